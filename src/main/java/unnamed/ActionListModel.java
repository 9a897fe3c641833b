/*
 * Fetches a device's operation list from the scene SDK and turns each TaskListBean into menu rows
 * for display and ActionBeanWrapper entries that hold the selectable values. loadActions asks for
 * condition or task operations depending on forCondition. On success it passes the menu rows to
 * resultSuccess with code 1201, refills the shared actionBeans list, then sends a bare 1201
 * message; errors go to resultError with 1202. loadActionsForTask always asks for task operations
 * and presets each action's chosen value from an existing SceneTask. getActions, findAction and
 * chooseAction then read and edit whatever the last successful load put into the list.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.model.IActionListModel;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionListModel extends BaseModel implements IActionListModel {

    /**
     * Keyed by task id and filled only by buildMenuBeans; entries are never removed, so a reload
     * overwrites entries with the same id and keeps the rest.
     */
    private Map<Long, TaskListBean> taskCache = new HashMap<>();

    /**
     * Only released in onDestroy.
     */
    private ActionListHelper helper = new ActionListHelper();

    /**
     * One list instance for the model's whole life; each successful load replaces its contents
     * rather than the reference.
     */
    private List<ActionBeanWrapper> actionBeans = new ArrayList<>();

    /** True when the operations are a condition's: read-only data points count too. */
    private boolean forCondition;

    /**
     * Leaves forCondition false, so loadActions requests task operations.
     */
    public ActionListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public ActionListModel(Context ctx, SafeHandler handler, boolean forCondition) {
        super(ctx, handler);
        this.forCondition = forCondition;
    }

    @Override
    public void onDestroy() {
        helper.onDestroy();
    }

    @Override
    public void loadActions(String devId) {
        ITuyaResultCallback<List<TaskListBean>> callback = new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> result) {
                handleTaskListBeans(result);
            }

            public void handleTaskListBeans(List<TaskListBean> result) {
                List<MenuBean> menuBeans = buildMenuBeans(result);
                resultSuccess(1201, menuBeans);
                // Built after the menu rows are handed to resultSuccess, so the list is still the
                // old one while that result is delivered.
                List<ActionBeanWrapper> actionBeans = buildActionBeans(result);
                // Replaces the list in place so that references returned earlier by getActions() see the
                // new content.
                ActionListModel.this.actionBeans.clear();
                ActionListModel.this.actionBeans.addAll(actionBeans);
                // Sent only after the list is refilled, so a handler reacting to this message
                // reads the new actions through getActions().
                mHandler.sendEmptyMessage(1201);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1202, errorCode, errorMsg);
            }
        };
        // Condition lists also include read-only data points, per the field's comment; otherwise
        // only task operations are fetched.
        if (forCondition) {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceConditionOperationList(devId, callback);
        } else {
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId, callback);
        }
    }

    /**
     * Produces one row per task in input order, with the id as a decimal string tag (id 7 gives
     * "7"); an empty input yields an empty list and leaves the cache untouched.
     */
    private List<MenuBean> buildMenuBeans(List<TaskListBean> result) {
        ArrayList<MenuBean> bizBeans = new ArrayList<MenuBean>();
        for (TaskListBean bean : result) {
            MenuBean menu = new MenuBean();
            menu.setTitle(bean.getName());
            menu.setUri("mock");
            menu.setTag("" + bean.getId());
            menu.setData(new IMenuBean());
            menu.setSubTitle(new SpannableString(""));
            menu.setData(new IMenuBean());
            bizBeans.add(menu);
            taskCache.put(bean.getId(), bean);

        }
        return bizBeans;
    }

    /**
     * For "bool" and "enum" types, each key of the tasks map and its label are appended together,
     * so index i of rangeKeys and rangeValues describes the same option; bool tasks {true:"On",
     * false:"Off"} give keys [true, false] and labels ["On", "Off"] in the map's iteration order.
     * Any other type, including a null type, leaves both lists empty and stores the value schema
     * as JSON text in actDetail instead.
     */
    private List<ActionBeanWrapper> buildActionBeans(List<TaskListBean> result) {
        List<ActionBeanWrapper> bizBeans = new ArrayList<ActionBeanWrapper>();
        for (TaskListBean bean : result) {
            ActionBeanWrapper menu = new ActionBeanWrapper();
            menu.setDpId(bean.getDpId());
            menu.setId(bean.getId());
            menu.setName(bean.getName());
            HashMap<Object, String> tasks = bean.getTasks();

            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            if (TextUtils.equals(type, "bool")) {
                Set<Object> objects = tasks.keySet();
                for (Object key : objects) {
                    rangeKeys.add(key);
                    rangeValues.add(tasks.get(key));
                }
            } else if (TextUtils.equals(type, "enum")) {
                for (Object enumKey : bean.getTasks().keySet()) {
                    rangeKeys.add(enumKey);
                    rangeValues.add(bean.getTasks().get(enumKey));
                }
            } else {
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                menu.setActDetail(actDetail);
            }
            menu.setType(type);
            menu.setRangeKeys(rangeKeys);
            menu.setRangeValues(rangeValues);
            bizBeans.add(menu);
        }
        return bizBeans;
    }

    /**
     * Same conversion as buildActionBeans, but also reads the scene task's executor properties to
     * mark which value is already chosen.
     */
    private List<ActionBeanWrapper> buildSceneActionBeans(List<TaskListBean> result, SceneTask sceneTask) {
        List<ActionBeanWrapper> bizBeans = new ArrayList<ActionBeanWrapper>();
        Map<String, Object> executorProperty = sceneTask.getExecutorProperty();
        for (TaskListBean bean : result) {
            ActionBeanWrapper menu = new ActionBeanWrapper();
            menu.setDpId(bean.getDpId());
            menu.setName(bean.getName());
            HashMap<Object, String> tasks = bean.getTasks();

            List<Object> rangeKeys = new ArrayList<>();
            List<String> rangeValues = new ArrayList<>();
            String type = bean.getType();
            if (TextUtils.equals(type, "bool")) {
                Set<Object> objects = tasks.keySet();
                for (Object key : objects) {
                    rangeKeys.add(key);
                    rangeValues.add(tasks.get(key));
                }
            } else if (TextUtils.equals(type, "enum")) {
                for (Object enumKey : bean.getTasks().keySet()) {
                    rangeKeys.add(enumKey);
                    rangeValues.add(bean.getTasks().get(enumKey));
                }
            } else {
                ValueSchemaBean valueSchemaBean = bean.getValueSchemaBean();
                String actDetail = JSON.toJSONString(valueSchemaBean);
                menu.setActDetail(actDetail);
            }
            // Properties are keyed by the dpId as a string, so dpId 1 looks up "1"; no entry
            // leaves chooseKey unset.
            Object chooseKey = executorProperty.get(String.valueOf(bean.getDpId()));
            if (chooseKey != null) {
                menu.setChooseKey(chooseKey);
            }
            menu.setType(type);
            menu.setId(bean.getId());
            menu.setRangeKeys(rangeKeys);
            menu.setRangeValues(rangeValues);
            bizBeans.add(menu);
        }
        return bizBeans;
    }

    @Override
    public void loadActionsForTask(String devId, SceneTask sceneTask) {
        TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskOperationList(devId, new ITuyaResultCallback<List<TaskListBean>>() {
            @Override
            public void onSuccess(List<TaskListBean> result) {
                handleTaskListBeans(result);
            }

            public void handleTaskListBeans(List<TaskListBean> result) {
                List<ActionBeanWrapper> actionBeans = buildSceneActionBeans(result, sceneTask);
                ActionListModel.this.actionBeans.clear();
                ActionListModel.this.actionBeans.addAll(actionBeans);
                mHandler.sendEmptyMessage(1201);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(1202, errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取已有的动作列表
     *
     * @return Action列表
     */
    @Override
    public List<ActionBeanWrapper> getActions() {
        // Returns the live list, not a copy, so a later load or chooseAction changes what callers
        // already hold.
        return actionBeans;
    }

    @Override
    public ActionBeanWrapper findAction(int id) {
        // A linear scan returns the first action with this id, or null when none matches or
        // nothing is loaded yet.
        ActionBeanWrapper result = null;
        for (ActionBeanWrapper bean : actionBeans) {
            if (id == bean.getId()) {
                result = bean;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean chooseAction(ActionBeanWrapper nowAction) {
        // Copies only the chosen key onto the stored action with the same id; returns false and
        // changes nothing when no stored action has that id.
        boolean result = false;
        for (ActionBeanWrapper action : actionBeans) {
            if (nowAction.getId() == action.getId()) {
                action.setChooseKey(nowAction.getChooseKey());
                result = true;
                break;
            }
        }
        return result;
    }
}
