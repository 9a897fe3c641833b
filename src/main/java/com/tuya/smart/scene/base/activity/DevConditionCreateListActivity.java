/*
 * Reuses the action screen to build one device condition. Enum and bool points use the base choice
 * dialog and become an EnumRule. Number points ask for an operator and a value, and become a
 * ValueRule. The condition, with its display text, is wrapped with a row bean and posted as a new
 * entry.
 */
package com.tuya.smart.scene.base.activity;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.house.activity.ConditionListActivity;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes a condition of one device's data point, read-only ones included: the scene runs when the
 * point takes the chosen value, or when a number point compares to the chosen number as the
 * chosen operator says. Only the first value chosen is used.
 */
public class DevConditionCreateListActivity extends ActionCreateListActivity {

    /** The operator chosen for each number point, by data point id. */
    private final Map<Integer, String> mOperators = new HashMap<>();

    @Override
    protected boolean isCondition() {
        // The base model is built with this flag set to true.
        return true;
    }

    @Override
    protected void chooseValue(final ActionBeanWrapper action) {
        // Points with choices never get an operator stored, so they always end up as an EnumRule.
        if (action.getRangeKeys() != null && !action.getRangeKeys().isEmpty()) {
            super.chooseValue(action);
            return;
        }
        // Number points offer "<", "==" or ">" together with the value.
        ConditionListActivity.askComparison(this, action.getName(), Arrays.asList("<", "==", ">"),
                new ConditionListActivity.OnComparisonListener() {
                    @Override
                    public void onComparison(String operator, int value) {
                        // The operator is keyed by point id, so choosing again for the same point
                        // overwrites it.
                        mOperators.put(action.getDpId(), operator);
                        action.setChooseKey(value);
                        mModel.chooseAction(action);
                        showActions();
                    }
                });
    }

    @Override
    protected void onActionsChosen(List<ActionBeanWrapper> chosen) {
        ActionBeanWrapper action = chosen.get(0);
        // The rule's type is "dp" plus the point id, for example "dp3".
        String type = "dp" + action.getDpId();
        // No stored operator means an enum rule. With one, the chosen key is cast to Integer for
        // the value rule. For example, ">" with 30 gives ValueRule("dp3", ">", 30).
        String operator = mOperators.get(action.getDpId());
        SceneCondition condition = SceneCondition.createDevCondition(mDevice, String.valueOf(action.getDpId()), operator == null
                ? EnumRule.newInstance(type, action.getChooseKey())
                : ValueRule.newInstance(type, operator, (Integer) action.getChooseKey()));
        // For example, "Temp: >30°C" with an operator, or "Mode: Auto" without one.
        condition.setExprDisplay(action.getName() + ": " + (operator == null ? "" : operator) + valueText(action));

        SceneDeviceConditionBean conditionBean = new SceneDeviceConditionBean();
        conditionBean.setDevId(mDevice.getDevId());
        conditionBean.setTitle(mDevice.getName());
        conditionBean.setSubTitle(condition.getExprDisplay());
        conditionBean.setIconUrl(mDevice.getIconUrl());

        SceneDeviceConditionWapperBean wapperBean = new SceneDeviceConditionWapperBean();
        wapperBean.setConditionReqBean(condition);
        wapperBean.setDeviceTaskBean(conditionBean);
        // This always posts as a new entry. The base class's edit path with a temp id is not used
        // here.
        EventSender.addSceneTaskAction(wapperBean);
    }
}
