/*
 * Saves edits to an existing scene. When ZigBee sub-device tasks are involved, it works out which
 * tasks on online devices were added or removed, so that only those go through validation. save
 * checks the conditions (only in SmartEditActivity) and the tasks. It then builds a SmartSceneBean
 * that keeps the scene's id, panel binding and top flag, and either calls updateScene or stores
 * the bean as pendingSceneBean and asks the model to validate addedTasks and removedTasks. onEvent
 * handles the outcome and relies on the values left by the last save.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.scene.house.activity.SmartEditActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.ZigbeeValidateEvent;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneEditPresenter extends BaseSceneEditPresenter implements ZigbeeValidateEvent {

    /**
     * Filled by the diff in save and read by onEvent; both lists are cleared at the start of each
     * diff.
     */
    private List<SceneTask> addedTasks = new ArrayList<>();
    private List<SceneTask> removedTasks = new ArrayList<>();
    private SmartSceneBean pendingSceneBean;

    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel createModel() {
        return new SceneDetailModel(activity, mHandler);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        //update name
        view.showSceneName(model.getSceneName());
        // update top
        view.isTop(model.isTop());
        // update task & condition list
        view.updateTaskList(model.getTaskWrappers());
        view.updateConditionList(model.getConditionWrappers());
        view.updateConditionType(model.getMatchType());
    }

    @Override
    public void save() {
        if (isInputValid()) {
            SmartSceneBean sceneDetailBean = new SmartSceneBean();
            sceneDetailBean.setName(view.getSceneName());
            List<SceneCondition> allSceneConditionList = model.getConditions();
            // The empty-condition check applies only when this presenter is hosted by
            // SmartEditActivity.
            if (activity instanceof SmartEditActivity && (allSceneConditionList == null || allSceneConditionList.isEmpty())) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
                mHandler.sendMessage(message);
            } else {
                List<SceneTask> allSceneTaskList = model.getTasks();
                List<SceneTask> oldSceneTaskList = model.getOldTasks();
                if (allSceneTaskList == null || allSceneTaskList.isEmpty()) {
                    Message message = mHandler.obtainMessage(1107);
                    message.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
                    mHandler.sendMessage(message);
                } else {
                    boolean containZigbeeAction = false;
                    // Current tasks are scanned first for a known device that is a ZigBee
                    // sub-device.
                    for (SceneTask addedTask : allSceneTaskList) {
                        DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(addedTask.getEntityId());
                        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                            containZigbeeAction = true;
                            break;
                        }
                    }
                    // Old tasks are checked only when no current task matched, so removing the
                    // last ZigBee task still leads to the validation path.
                    if (!containZigbeeAction) {
                        for (SceneTask removeTask : oldSceneTaskList) {
                            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(removeTask.getEntityId());
                            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                                containZigbeeAction = true;
                                break;
                            }
                        }
                    }

                    // Panel binding and id come from the scene being edited, and the top flag
                    // comes from the model rather than the view.
                    sceneDetailBean.setBoundForPanel(model.getSceneBean().isBoundForPanel());
                    sceneDetailBean.setConditions(allSceneConditionList);
                    sceneDetailBean.setActions(allSceneTaskList);
                    sceneDetailBean.setBackground(view.getBgUrl());
                    sceneDetailBean.setTop(model.isTop());
                    sceneDetailBean.setId(model.getSceneBean().getId());
                    // A match type of 0 is stored as 1, as in the add flow.
                    sceneDetailBean.setMatchType(model.getMatchType() == 0 ? 1 : model.getMatchType());

                    if (containZigbeeAction) {

                        // With unchanged tasks no diff is needed, and the scene is updated
                        // directly.
                        if (model.isTaskChanged()) {
                            removedTasks.clear();
                            addedTasks.clear();
                            //get delete actions
                            for (SceneTask removeTask : oldSceneTaskList) {
                                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(removeTask.getEntityId());
                                if (deviceBean != null && deviceBean.getIsOnline()) {
                                    boolean isDelete = true;
                                    for (SceneTask sceneTask : allSceneTaskList) {
                                        // Current tasks without an entity id can't match any old
                                        // task.
                                        if (TextUtils.isEmpty(sceneTask.getEntityId())) {
                                            continue;
                                        }
                                        if (sceneTask.getEntityId().equals(removeTask.getEntityId())) {
                                            Map<String, Object> map1 = removeTask.getExecutorProperty();
                                            Map<String, Object> map2 = sceneTask.getExecutorProperty();
                                            // Maps of different sizes never keep the old task, for
                                            // example {a:1} against {a:1,b:2}.
                                            if (map1.size() != map2.size()) {
                                                continue;
                                            }

                                            boolean exist = false;
                                            for (Map.Entry<String, Object> entry : map1.entrySet()) {
                                                Object value1 = entry.getValue();
                                                Object value2 = map2.get(entry.getKey());
                                                // Values are compared by value, and one matching
                                                // entry is enough to treat the old task as kept.
                                                if (value1 == null ? value2 == null : value1.equals(value2)) {
                                                    exist = true;
                                                }
                                            }
                                            if (exist) {
                                                isDelete = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (isDelete) {
                                        removedTasks.add(removeTask);
                                    }
                                }
                            }
                            //get add actions
                            for (SceneTask addedTask : allSceneTaskList) {
                                DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(addedTask.getEntityId());
                                if (deviceBean != null && deviceBean.getIsOnline()) {
                                    boolean isAdd = true;
                                    for (SceneTask oldTask : oldSceneTaskList) {
                                        if (TextUtils.equals(oldTask.getEntityId(), addedTask.getEntityId())) {
                                            Map<String, Object> oldMap = oldTask.getExecutorProperty();
                                            Map<String, Object> newMap = addedTask.getExecutorProperty();
                                            if (oldMap == null ? newMap == null : oldMap.equals(newMap)) {
                                                isAdd = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (isAdd) {
                                        addedTasks.add(addedTask);
                                    }
                                }
                            }

                            // The bean is kept as pending even when no diff is found, so a later
                            // type 30 event has a bean to work on.
                            pendingSceneBean = sceneDetailBean;
                            // When both lists are empty, for example when only tasks on offline
                            // devices changed, no validation is needed.
                            if (addedTasks.isEmpty() && removedTasks.isEmpty()) {
                                model.updateScene(sceneDetailBean);
                            } else {
                                view.showZigbeeValidateView();
                                model.validateZigbeeTasks(addedTasks, removedTasks);
                            }
                        } else {
                            model.updateScene(sceneDetailBean);
                        }
                    } else {
                        model.updateScene(sceneDetailBean);
                    }
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(ZigbeeValidateEventModel eventModel) {
        // Type 30 ends validation; with no pending bean, the screen closes after 100 ms without
        // saving.
        if (eventModel.getType() == 30) {
            if (pendingSceneBean == null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                    }
                }, 100);
            } else {
                // A null or empty result counts every added task as failed: with actions [A,B,C]
                // and added [C], the scene is updated with [A,B], and if nothing remains the
                // screen just closes.
                if (eventModel.getTasks() == null || eventModel.getTasks().isEmpty()) {
                    List<SceneTask> actions = pendingSceneBean.getActions();
                    actions.removeAll(addedTasks);
                    if (actions.isEmpty()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.finishActivity();
                            }
                        }, 100);
                    } else {
                        pendingSceneBean.setActions(actions);
                        model.updateScene(pendingSceneBean);
                    }
                } else {
                    // Returned tasks count as successes; an added task fails when no returned task
                    // shares its entity id. For example, with added tasks on dev1 and dev2 and a
                    // result for dev1 only, the dev2 task is dropped.
                    if (!addedTasks.isEmpty()) {
                        List<SceneTask> addFail = new ArrayList<>();
                        for (SceneTask sceneTask : addedTasks) {
                            boolean isFail = true;
                            for (SceneTask successTask : eventModel.getTasks()) {
                                if (sceneTask.getEntityId().equals(successTask.getEntityId())) {
                                    isFail = false;
                                    break;
                                }
                            }
                            if (isFail) {
                                addFail.add(sceneTask);
                            }
                        }
                        pendingSceneBean.getActions().removeAll(addFail);
                    }

                    // If the failures leave no actions, the screen closes instead of saving an
                    // empty scene.
                    if (pendingSceneBean.getActions().isEmpty()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.finishActivity();
                            }
                        }, 100);
                    } else {
                        model.updateScene(pendingSceneBean);
                    }
                }
            }

        } else if (eventModel.getType() == 40
                || eventModel.getType() == 60) {
            // Types 40 and 60 reopen the validation view and let the model act on the type.
            view.showZigbeeValidateView();
            model.handleZigbeeValidate(eventModel.getType());
        } else if (eventModel.getType() == 50) {
            // Type 50 makes the model reset its tasks.
            model.resetTasks();
        }

    }
}
