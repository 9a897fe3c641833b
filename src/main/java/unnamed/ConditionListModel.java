/*
 * Fetches the condition types a scene can use from the TuyaHomeSdk scene manager and turns each
 * one into a ConditionBeanWrapper. Each wrapper holds the type's property as JSON, its enum
 * choices, its operators and a temperature unit. wrapConditionList does the conversion. When the
 * given SceneCondition's expression already refers to a type, it also copies in the operator and
 * value chosen there. loadConditionList asks in the app's unit and appends to the inherited
 * conditionBeanWrappers list, while refreshConditionList asks in the condition's own unit and
 * replaces that list; both report resultSuccess code 2 or resultError code 1.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.IProperty;
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.model.IConditionListModel;
import com.syteno.stencil.bean.ConditionActionRespBean;
import com.syteno.stencil.bean.ConditionBeanWrapper;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionListModel extends ConditionModelBase implements IConditionListModel {
    /**
     * Asks in Fahrenheit only when TemperatureUtils.isFahrenheit() is true. It wraps the result
     * against an empty SceneCondition, so no wrapper gets a preselected operator or value.
     */
    public void loadConditionList() {
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(TemperatureUtils.isFahrenheit(), new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> conditionListBeen) {
                handleConditionList(conditionListBeen);
            }

            public void handleConditionList(List<ConditionListBean> conditionListBeen) {
                List<ConditionBeanWrapper> actionWrappList = wrapConditionList(conditionListBeen, new SceneCondition());
                // Appends without clearing, so each call adds the whole list again;
                // refreshConditionList is the path that replaces it.
                conditionBeanWrappers.addAll(actionWrappList);
                resultSuccess(2, null);
            }

            @Override
            public void onError(String code, String error) {
                resultError(1, code, error);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public ConditionListModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }
    /**
     * Takes the unit from the condition being edited, so values come back in the unit it was saved
     * with. It also passes the condition on, so matching types get its operator and value
     * preselected.
     */
    public void refreshConditionList(final SceneCondition mTaskDataCache) {
        String tempUnit;
        ConditionExtraInfoBean conditionExtraInfoBean = mTaskDataCache.getExtraInfo();
        if (conditionExtraInfoBean != null && conditionExtraInfoBean.getTempUnit() != null) {
            tempUnit = conditionExtraInfoBean.getTempUnit();
        } else {
            // With no stored unit, Celsius is used and written back into the condition, creating
            // its extra info if needed. This keeps mTaskDataCache and the request in the same
            // unit. It also lets wrapConditionList read condition.getExtraInfo() without it being
            // null.
            tempUnit = TemperatureUtils.TEMPER_CELSIUS;
            if (conditionExtraInfoBean == null) conditionExtraInfoBean = new ConditionExtraInfoBean();
            conditionExtraInfoBean.setTempUnit(tempUnit);
            mTaskDataCache.setExtraInfo(conditionExtraInfoBean);
        }

        // Example: a condition with no extra info ends up with Celsius, TextUtils.equals gives
        // false and the list comes back in Celsius. Only a stored unit equal to TEMPER_FAHRENHEIT
        // asks for Fahrenheit.
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(TextUtils.equals(TemperatureUtils.TEMPER_FAHRENHEIT, tempUnit), new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> beenList) {
                handleConditionList(beenList);
            }

            public void handleConditionList(List<ConditionListBean> beenList) {
                List<ConditionBeanWrapper> conditionListWrapList = wrapConditionList(beenList, mTaskDataCache);
                // Clearing after wrapping keeps the old rows until the new ones are built, then
                // swaps them into the same list object.
                conditionBeanWrappers.clear();
                conditionBeanWrappers.addAll(conditionListWrapList);
                resultSuccess(2, null);
            }

            @Override
            public void onError(String code, String error) {
                resultError(1, code, error);
            }
        });
    }
    /**
     * Builds one wrapper per condition type, in list order; a null list gives an empty list.
     * condition and its expression list must be non-null. Its extra info must be non-null whenever
     * an expression entry matches a type.
     */
    protected static List<ConditionBeanWrapper> wrapConditionList(List<ConditionListBean> actBeen, SceneCondition condition) {
        List<ConditionBeanWrapper> actionBeanWrappers = new ArrayList<>();
        if (actBeen != null) {
            for (ConditionListBean bean : actBeen) {
                ConditionActionRespBean actionRespBean = new ConditionActionRespBean();
                IProperty property = bean.getProperty();
                SchemaBean schemaBean = new SchemaBean();
                String actDetail = "";
                String type = "";
                List<Object> rangeKeys = new ArrayList<Object>();
                List<String> rangeValues = new ArrayList<>();
                // Only ValueProperty and EnumProperty are handled. For any other property, or
                // none, type and actDetail stay empty, no schema is attached and both range lists
                // stay empty.
                if (property instanceof ValueProperty) {
                    ValueProperty valueProperty = (ValueProperty) property;
                    actDetail = JSON.toJSONString(valueProperty);
                    schemaBean.setProperty(actDetail);
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "value";
                } else if (property instanceof EnumProperty) {
                    EnumProperty enumProperty = (EnumProperty) property;
                    actDetail = JSON.toJSONString(enumProperty);
                    schemaBean.setProperty(actDetail);
                    schemaBean.setCode(bean.getType());
                    schemaBean.setName(bean.getName());
                    actionRespBean.setProperty(schemaBean);
                    type = "enum";
                    // Keys and values are added in the same loop, so index i of rangeKeys pairs
                    // with index i of rangeValues. Their order is whatever the HashMap iterates
                    // in.
                    HashMap<Object, String> map = enumProperty.getEnums();
                    for (Map.Entry<Object, String> entry : map.entrySet()) {
                        rangeKeys.add(entry.getKey());
                        rangeValues.add(entry.getValue());
                    }
                }
                actionRespBean.setEntitySubId(bean.getType());


                actionRespBean.setEntityType(bean.getEntityType());
                actionRespBean.setEntityName(bean.getEntityName());
                ConditionBeanWrapper conditionBeanWrapper = new ConditionBeanWrapper(actionRespBean);
                conditionBeanWrapper.setType(type);
                conditionBeanWrapper.setActDetail(actDetail);
                conditionBeanWrapper.setRangeKeys(rangeKeys);
                conditionBeanWrapper.setRangeValues(rangeValues);
                // The wrapper was just created, so this reads the extra info its constructor
                // leaves. If there is none, the app's unit is used, and if it has no unit, Celsius
                // is used. Otherwise the new bean is set with no unit. A matching expression entry
                // below replaces it anyway.
                com.syteno.stencil.bean.ConditionExtraInfoBean conditionExtraInfoBean = new com.syteno.stencil.bean.ConditionExtraInfoBean();
                if (conditionBeanWrapper.getExtraInfo() == null) {
                    conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
                } else if (conditionBeanWrapper.getExtraInfo().getTempUnit() == null) { //为摄制
                    conditionExtraInfoBean.setTempUnit(TemperatureUtils.TEMPER_CELSIUS);
                }
                conditionBeanWrapper.setId(bean.getId());
                conditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
                conditionBeanWrapper.setOperators(bean.getOperators());
                // Each entry is read as a list whose first item names the type, the second the
                // operator and the third the chosen key. Example: for ["$temp", ">", 20] the "$"
                // is stripped and "temp" is compared with bean.getType(). On a match the wrapper
                // gets operator ">" and key 20. Only the first match is used.
                for (Object obj : condition.getExpr()) {
                    List<Object> objects = (List) obj;
                    String entityType = String.valueOf(objects.get(0)).replace("$", "");
                    if (!TextUtils.equals(String.valueOf(bean.getType()), entityType)) continue;
                    conditionBeanWrapper.setEntityId(condition.getEntityId());
                    conditionBeanWrapper.setEntityName(condition.getEntityName());
                    conditionBeanWrapper.setChoosedOperator(String.valueOf(objects.get(1)));
                    conditionBeanWrapper.setChooseKey(objects.get(2));
                    // The condition's city name and unit replace the extra info set above, so a
                    // preselected row keeps the unit it was saved with.
                    com.syteno.stencil.bean.ConditionExtraInfoBean extraInfo = new com.syteno.stencil.bean.ConditionExtraInfoBean();
                    extraInfo.setCityName(condition.getExtraInfo().getCityName());
                    extraInfo.setTempUnit(condition.getExtraInfo().getTempUnit());
                    conditionBeanWrapper.setExtraInfo(extraInfo);
                    break;
                }
                actionBeanWrappers.add(conditionBeanWrapper);
            }
        }
        return actionBeanWrappers;
    }
}
