package com.tuya.smart.scene.base.activity;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.List;

/**
 * Makes a condition of one device's data point: the scene runs when the point takes the chosen
 * value. Only the first value chosen is used.
 */
public class DevConditionCreateListActivity extends ActionCreateListActivity {

    @Override
    protected void onActionsChosen(List<ActionBeanWrapper> chosen) {
        ActionBeanWrapper action = chosen.get(0);
        SceneCondition condition = SceneCondition.createDevCondition(mDevice, String.valueOf(action.getDpId()),
                EnumRule.newInstance("dp" + action.getDpId(), action.getChooseKey()));
        condition.setExprDisplay(action.getName() + ": " + valueText(action));

        SceneDeviceConditionBean conditionBean = new SceneDeviceConditionBean();
        conditionBean.setDevId(mDevice.getDevId());
        conditionBean.setTitle(mDevice.getName());
        conditionBean.setSubTitle(condition.getExprDisplay());
        conditionBean.setIconUrl(mDevice.getIconUrl());

        SceneDeviceConditionWapperBean wapperBean = new SceneDeviceConditionWapperBean();
        wapperBean.setConditionReqBean(condition);
        wapperBean.setDeviceTaskBean(conditionBean);
        EventSender.addSceneTaskAction(wapperBean);
    }
}
