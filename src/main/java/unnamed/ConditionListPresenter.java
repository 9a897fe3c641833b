/*
 * The model loads the condition types and answers through the presenter's handler: message 2
 * redraws the list from the model, message 1 shows its error. After openCityChooser, the city
 * arrives as a PlaceChooseEventModel on the event bus and is kept. chooseValue and chooseEnum both
 * build a rule and go through addCondition, which wraps a weather condition for the scene editor,
 * sends it with EventSender, posts a refresh and closes the screen. Choosing before any city
 * arrives yields a condition whose place has no city set.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.base.activity.CityChooseActivity;
import com.tuya.smart.scene.house.view.IConditionListView;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.PlaceChooseEventModel;

/**
 * Presenter of the weather condition screen: lists the cloud's condition types in the user's
 * temperature unit, keeps the city picked, and hands the condition set (a value with its operator,
 * or an enum choice) to the scene being edited.
 */
public class ConditionListPresenter extends BasePresenter {

    private final Activity activity;
    private final IConditionListView view;
    private final ConditionListModel model;
    /**
     * Null until the city chooser answers; once set, its id is passed back to the chooser on the
     * next launch.
     */
    private com.syteno.stencil.bean.PlaceFacadeBean place;

    public ConditionListPresenter(Activity activity, IConditionListView view) {
        this.activity = activity;
        this.view = view;
        model = new ConditionListModel(activity, mHandler);
        initEventBus();
    }

    public void loadConditionList() {
        model.loadConditionList();
    }

    /** The unit of a value condition ("°C"...), or null. */
    public static String getUnit(ConditionBeanWrapper wrapper) {
        // Only "value" conditions carry a unit, read from the "unit" key of their JSON detail;
        // every other type gives null.
        return "value".equals(wrapper.getType()) ? JSONObject.parseObject(wrapper.getActDetail()).getString("unit") : null;
    }

    public void openCityChooser() {
        Intent intent = new Intent(activity, CityChooseActivity.class);
        if (place != null) {
            intent.putExtra("intent_select_city_index", String.valueOf(place.getCityId()));
        }
        activity.startActivity(intent);
    }

    public void onEvent(PlaceChooseEventModel event) {
        place = event.getPlace();
        view.showCity(place.getCity());
    }

    public void chooseValue(ConditionBeanWrapper wrapper, String operator, int value) {
        String unit = getUnit(wrapper);
        // Example: operator ">" and value 25 with unit "°C" display as ">25°C"; without a unit,
        // just ">25".
        addCondition(wrapper, ValueRule.newInstance(wrapper.getActionRespBean().getEntitySubId(), operator, value),
                operator + value + (unit == null ? "" : unit));
    }

    public void chooseEnum(ConditionBeanWrapper wrapper, int index) {
        // One index picks both the stored key and the shown text, so the two range lists must line
        // up.
        addCondition(wrapper, EnumRule.newInstance(wrapper.getActionRespBean().getEntitySubId(), wrapper.getRangeKeys().get(index)),
                wrapper.getRangeValues().get(index));
    }

    /** The condition keeps the city and the temperature unit its value is in. */
    private void addCondition(ConditionBeanWrapper wrapper, Rule rule, String valueText) {
        PlaceFacadeBean placeBean = new PlaceFacadeBean();
        if (place != null) {
            // The city id is stored as text.
            placeBean.setCityId(String.valueOf(place.getCityId()));
            placeBean.setCity(place.getCity());
        }
        SceneCondition condition = SceneCondition.createWeatherCondition(placeBean, wrapper.getActionRespBean().getEntitySubId(), rule);
        // Shown as the condition type's name, a colon and the value text.
        condition.setExprDisplay(wrapper.getActionRespBean().getProperty().getName() + ": " + valueText);
        ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
        // The unit is copied from the listed type, so the stored value and its unit agree.
        extraInfo.setTempUnit(wrapper.getExtraInfo().getTempUnit());
        extraInfo.setCityName(placeBean.getCity());
        condition.setExtraInfo(extraInfo);

        SceneDeviceConditionBean conditionBean = new SceneDeviceConditionBean();
        conditionBean.setTitle(condition.getEntityName());
        conditionBean.setSubTitle(condition.getExprDisplay());
        SceneDeviceConditionWapperBean wapperBean = new SceneDeviceConditionWapperBean();
        wapperBean.setConditionReqBean(condition);
        wapperBean.setDeviceTaskBean(conditionBean);
        EventSender.addSceneTaskAction(wapperBean);
        SceneEventPoster.postRefresh();
        view.finishActivity();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            view.updateConditionList(model.getConditionWrappers());
        } else if (msg.what == 1) {
            view.showToast(((Result) msg.obj).getError());
        }
        // All messages still reach the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter's own cleanup.
        model.onDestroy();
        super.onDestroy();
    }
}
