/*
 * Holds the editable state of one smart scene and sends create, modify and delete requests for it
 * through TuyaHomeSdk. That state is the scene bean plus rows for its actions (task wrappers) and
 * its conditions (condition wrappers). Subclasses supply the starting data through the four create
 * methods, which field initialization calls. The add, update, remove and replace methods set
 * modified, and the task ones also set changed; getTasks and getConditions then flatten the rows
 * for saving. The Zigbee methods push task lists to a local scene through ZigbeeLocalSceneHolder
 * and keep the success and fail lists that handleZigbeeValidate retries, with results going out
 * through resultSuccess and resultError codes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SceneModelBase extends BaseModel implements IBaseSceneModel {
    /**
     * Set by every task and condition edit and by updateScene. Being private with no other
     * assignment, it never returns to false.
     */
    private boolean modified = false;
    /**
     * Within this class it is set only by markChanged, which the task edit methods call, and
     * cleared by resetTasks.
     */
    protected boolean changed = false;

    /**
     * Outcome of the last Zigbee local scene run. These same lists are put into each result map
     * and reused by later runs, so a later run or retry changes lists a listener already got.
     */
    private List<SceneTask> successTasks = new ArrayList<>();
    private List<SceneTask> failTasks = new ArrayList<>();
    /**
     * Returned by getOldTasks and emptied by resetTasks; nothing in this class fills it.
     */
    protected List<SceneTask> sceneTasks = new ArrayList<>();

    /**
     * These initializers call abstract methods while the base part is built, before any subclass
     * field initializer or constructor body runs. Implementations therefore can't rely on subclass
     * fields.
     */
    protected SmartSceneBean sceneBean = createSceneBean();
    protected Map<String, SmartSceneBean> sceneBeanMap = createSceneBeanMap();

    protected ActionListHelper helper= new ActionListHelper();
    private List<SceneDeviceTaskWapperBean> taskWrappers = createTaskWrappers();
    private List<SceneDeviceConditionWapperBean> conditionWrappers = createConditionWrappers();

    public SceneModelBase(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void markChanged() {
        changed = true;
    }

    protected abstract SmartSceneBean createSceneBean();

    protected abstract List<SceneDeviceConditionWapperBean> createConditionWrappers();

    protected abstract List<SceneDeviceTaskWapperBean> createTaskWrappers();

    protected abstract Map<String, SmartSceneBean> createSceneBeanMap();

    @Override
    public boolean isTaskChanged() {
        return changed;
    }

    /**
     * Returns the live list, so changes made through it skip the modified and changed flags.
     */
    @Override
    public List<SceneDeviceTaskWapperBean> getTaskWrappers() {
        return this.taskWrappers;
    }

    /**
     * Replaces the first row whose task id and tempId both match, carrying the stored row's room
     * name onto the incoming bean. With no match the list is left unchanged.
     */
    @Override
    public void updateTask(SceneDeviceTaskWapperBean sceneDeviceTaskWapperBean) {
        markChanged();
        modified = true;
        int len = this.taskWrappers.size();
        for (int i = 0; i < len; i++) {
            SceneDeviceTaskWapperBean deviceTaskWapperBean = this.taskWrappers.get(i);
            if (TextUtils.equals(sceneDeviceTaskWapperBean.getTask().getId(), deviceTaskWapperBean.getTask().getId())) {
                if (sceneDeviceTaskWapperBean.getTempId() == deviceTaskWapperBean.getTempId()) {
                    sceneDeviceTaskWapperBean.getDeviceTaskBean().setRoomName(deviceTaskWapperBean.getDeviceTaskBean().getRoomName());
                    this.taskWrappers.set(i, sceneDeviceTaskWapperBean);
                    break;
                }
            }
        }
    }


    /**
     * flag ends true, meaning the whole row goes, in three cases: rule executors, no row for the
     * device and tempId, or a stored row whose actions all match the incoming ones. If the
     * incoming row has fewer actions than the stored one, only a matching action leaves the stored
     * row and flag becomes false.
     */
    @Override
    public void removeTask(SceneDeviceTaskWapperBean deviceTaskWapperBean) {
        markChanged();
        modified = true;
        boolean flag = true;
        String actionExecutor = deviceTaskWapperBean.getTask().getActionExecutor();
        // Executors starting with "rule" skip the per-action matching and go straight to whole-row
        // removal.
        if (TextUtils.isEmpty(actionExecutor) || !actionExecutor.startsWith("rule")) {
            for (SceneDeviceTaskWapperBean wapperBean : taskWrappers) {
                if (TextUtils.equals(wapperBean.getDeviceTaskBean().getDevId(), deviceTaskWapperBean.getDeviceTaskBean().getDevId())) {
                    if (deviceTaskWapperBean.getTempId() == wapperBean.getTempId()) {
                        // Fewer incoming actions means a partial removal. Example: stored {a, b}
                        // and incoming {a} with equal lists for a. Key a leaves both
                        // actionDisplayNew and executorProperty of the stored row, flag turns
                        // false and the row stays with {b}. An empty incoming map skips the block,
                        // so flag stays true and the whole row goes.
                        if (deviceTaskWapperBean.getTask().getActionDisplayNew().size() < wapperBean.getTask().getActionDisplayNew().size()) {
                            //移除部分
                            if (deviceTaskWapperBean.getTask().getActionDisplayNew().size() > 0) {
                                Iterator iterator = deviceTaskWapperBean.getTask().getActionDisplayNew().entrySet().iterator();
                                boolean flag1 = true;
                                while (iterator.hasNext()) {
                                    Map.Entry<String, List<String>> entry = (Map.Entry) iterator.next();
                                    // Entries whose lists differ are skipped, and only the first
                                    // equal one is removed before the inner loop stops. flag1
                                    // stays true only if both maps returned a value for that key,
                                    // and then the outer loop stops as well.
                                    if (!entry.getValue().equals(wapperBean.getTask().getActionDisplayNew().get(entry.getKey()))) {
                                        flag1 = false;
                                        continue;
                                    } else {
                                        List<String> codeRemove = wapperBean.getTask().getActionDisplayNew().remove(entry.getKey());
                                        Object entryRemove = wapperBean.getTask().getExecutorProperty().remove(entry.getKey());
                                        flag = false;
                                        if (codeRemove == null || codeRemove.size() <= 0 || entryRemove == null) {
                                            flag1 = false;
                                            break;
                                        } else {
                                            flag1 = true;
                                            break;
                                        }
                                    }
                                }
                                if (flag1) {
                                    break;
                                }
                            }
                        } else {
                            // With as many or more actions, flag stays true only if every stored
                            // key appears in the incoming map with an equal list. Any mismatch
                            // sets it false, but a later matching row sets it back to true.
                            Map<String, List<String>> deviceTaskWapperBeanData = deviceTaskWapperBean.getTask().getActionDisplayNew();
                            Iterator<String> iterator = wapperBean.getTask().getActionDisplayNew().keySet().iterator();
                            flag = true;
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (deviceTaskWapperBeanData.containsKey(key)) {
                                    if (!deviceTaskWapperBeanData.get(key).equals(wapperBean.getTask().getActionDisplayNew().get(key))) {
                                        flag = false;
                                    }
                                } else {
                                    flag = false;
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // ArrayList.remove uses equals, so nothing is removed unless a stored row equals the
        // passed bean.
        if (flag) {
            //移除全部
            this.taskWrappers.remove(deviceTaskWapperBean);
        }
        Log.i("HHH", "hhh");
    }


    @Override
    public void addTask(SceneDeviceTaskWapperBean deviceTaskWapperBean) {
        markChanged();
        modified = true;
        this.taskWrappers.add(deviceTaskWapperBean);
    }

    /**
     * Type 1 drops every "ruleTrigger" row, and any other type drops every "ruleEnable" and
     * "ruleDisable" row; the given rows are then appended. Rows are collected first because
     * removing during the for-each would throw ConcurrentModificationException. It sets modified
     * but leaves changed as it is.
     */
    @Override
    public void replaceRuleTasks(List<SceneDeviceTaskWapperBean> deviceTaskWapperBeen, int type) {
        modified = true;
        List<SceneDeviceTaskWapperBean> removeCaches = new ArrayList<>();
        for (SceneDeviceTaskWapperBean sceneDeviceTaskWapperBean : this.taskWrappers) {
            switch (type) {
                case 1:
                    if (TextUtils.equals(sceneDeviceTaskWapperBean.getTask().getActionExecutor(), "ruleTrigger")) {
                        removeCaches.add(sceneDeviceTaskWapperBean);
                    }
                    break;
                default:
                    if (TextUtils.equals(sceneDeviceTaskWapperBean.getTask().getActionExecutor(), "ruleEnable") ||
                            TextUtils.equals(sceneDeviceTaskWapperBean.getTask().getActionExecutor(), "ruleDisable")) {
                        removeCaches.add(sceneDeviceTaskWapperBean);
                    }
                    break;

            }
        }
        this.taskWrappers.removeAll(removeCaches);
        this.taskWrappers.addAll(deviceTaskWapperBeen);
    }

    @Override
    public String getBackground() {
        return sceneBean.getBackground();
    }

    /**
     * Deletes by the cached bean's id. Success reports 1104 with that bean, failure 1105.
     */
    @Override
    public void deleteScene() {
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1104, sceneBean);
            }
        });
    }

    @Override
    public String getSceneName() {
        return sceneBean.getName() == null ? "" : sceneBean.getName();
    }


    @Override
    public void addScene(final SmartSceneBean smartSceneBean) {
        // Success reports 1102 with the bean passed in, not the SceneBean from the callback, and
        // failure reports 1103.
        TuyaHomeSdk.getSceneManagerInstance().createScene(HomeIdProvider.getHomeId(), smartSceneBean.getName(), smartSceneBean.isTop(), smartSceneBean.getBackground(), smartSceneBean.getConditions(), smartSceneBean.getActions(), smartSceneBean.getMatchType(), new ITuyaResultCallback<SceneBean>() {

            @Override
            public void onSuccess(SceneBean result) {
                onSceneCreated(result);
            }

            public void onSceneCreated(SceneBean sceneBean) {
                resultSuccess(1102, smartSceneBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1103, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateScene(final SmartSceneBean smartSceneBean) {
        // Copies the editable fields into a SceneBean for the modify request. This local shadows
        // the field, which is why the callback writes SceneModelBase.this.sceneBean.
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(smartSceneBean.getActions());
        sceneBean.setBackground(smartSceneBean.getBackground());
        sceneBean.setCode(smartSceneBean.getCode());
        sceneBean.setConditions(smartSceneBean.getConditions());
        sceneBean.setEnabled(smartSceneBean.isEnabled());
        sceneBean.setStickyOnTop(smartSceneBean.isTop());
        sceneBean.setId(smartSceneBean.getId());
        sceneBean.setName(smartSceneBean.getName());
        sceneBean.setMatchType(smartSceneBean.getMatchType());
        sceneBean.setBoundForPanel(smartSceneBean.isBoundForPanel());

        // Set before the request returns, so it stays true even if the request fails.
        modified = true;
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).modifyScene(sceneBean, new ITuyaResultCallback<SceneBean>
                () {
            @Override
            public void onSuccess(SceneBean result) {
                onSceneModified(result);
            }

            public void onSceneModified(SceneBean result) {
                // The cached bean is replaced only on success and after the result is sent; on
                // failure (1107) the old bean stays.
                resultSuccess(1106, smartSceneBean);
                SceneModelBase.this.sceneBean = smartSceneBean;
            }

            @Override
            public void onError(String code, String error) {
                resultError(1107, code, error);
            }
        });
    }

    @Override
    public List<SceneTask> getTasks() {
        // Sets the id to null on each task that getTask returns before collecting it.
        List<SceneTask> tasks = new ArrayList<>();
        for (SceneDeviceTaskWapperBean wapperBean : taskWrappers) {
            SceneTask sceneTask=wapperBean.getTask();
            sceneTask.setId(null);
            tasks.add(sceneTask);
        }
        return tasks;
    }

    @Override
    public void removeCondition(SceneDeviceConditionWapperBean deviceConditionWapperBean) {
        modified = true;
        this.conditionWrappers.remove(deviceConditionWapperBean);
    }

    @Override
    public void addCondition(SceneDeviceConditionWapperBean deviceConditionWapperBean) {
        modified = true;
        this.conditionWrappers.add(deviceConditionWapperBean);
    }

    /**
     * Replaces the first row whose condition id matches. When both ids are empty, meaning both
     * null or both "" since TextUtils.equals must hold first, the entity ids must also match.
     * Otherwise an id match alone is enough. Example: two new conditions with null ids on
     * different devices are told apart by entity id.
     */
    @Override
    public void updateCondition(SceneDeviceConditionWapperBean deviceConditionWapperBean) {
        modified = true;
        int len = this.conditionWrappers.size();
        for (int i = 0; i < len; i++) {
            SceneDeviceConditionWapperBean wapperBean = this.conditionWrappers.get(i);
            if (TextUtils.equals(wapperBean.getConditionReqBean().getId(), deviceConditionWapperBean.getConditionReqBean().getId())) {
                if (TextUtils.isEmpty(wapperBean.getConditionReqBean().getId()) && TextUtils.isEmpty(deviceConditionWapperBean.getConditionReqBean().getId())) {
                    if (TextUtils.equals(wapperBean.getConditionReqBean().getEntityId(), deviceConditionWapperBean.getConditionReqBean().getEntityId())) {
                        this.conditionWrappers.set(i, deviceConditionWapperBean);
                        break;
                    }
                } else {
                    this.conditionWrappers.set(i, deviceConditionWapperBean);
                    break;
                }
            }
        }
    }

    @Override
    public List<SceneCondition> getConditions() {
        List<SceneCondition> conditions = new ArrayList<>();
        for (SceneDeviceConditionWapperBean wapperBean : this.conditionWrappers) {
            SceneCondition condition = wapperBean.getConditionReqBean();
            conditions.add(condition);
        }
        return conditions;
    }

    @Override
    public SmartSceneBean getSceneBean() {
        return this.sceneBean;
    }

    @Override
    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return this.sceneBeanMap;
    }




    /**
     * Returns the live list, so changes made through it skip the modified flag.
     */
    @Override
    public List<SceneDeviceConditionWapperBean> getConditionWrappers() {
        return conditionWrappers;
    }


    @Override
    public boolean isModified() {
        return modified;
    }


    @Override
    public void onDestroy() {
        helper.onDestroy();
        ZigbeeLocalSceneHolder.clearLocalScene();
    }




    @Override
    public boolean isTop() {
        return sceneBean.isTop();
    }

    @Override
    public void setTop(boolean isChecked) {
        sceneBean.setTop(isChecked);
    }

    @Override
    public int getMatchType() {
        return sceneBean.getMatchType();
    }

    @Override
    public void setMatchType(int id) {
        sceneBean.setMatchType(id);
    }







    @Override
    public List<SceneTask> getOldTasks() {
        return sceneTasks;
    }

    @Override
    public void resetTasks() {
        // Rebuilds the action rows from the scene as it was loaded, dropping the task edits.
        changed = false;
        // Both lists are cleared and refilled in place, so lists taken earlier from
        // getTaskWrappers or getOldTasks show the reset state.
        sceneTasks.clear();
        taskWrappers.clear();
        taskWrappers.addAll(createTaskWrappers());
    }

    @Override
    public void validateZigbeeTasks(final List<SceneTask> addTasks, final List<SceneTask> deleteTasks) {
        // The holder gets copies, so the removals in the callback change the caller's lists but
        // not the ones handed over.
        List<SceneTask> add = new ArrayList<>();
        add.addAll(addTasks);

        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);

        ZigbeeLocalSceneHolder.createLocalScene(add, delete);

        ITuyaZigBeeLocalScene localScene = ZigbeeLocalSceneHolder.getLocalScene();
        localScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> resultTasks) {
                // Example: add [A, B], delete [C] and result [A, C]. addTasks becomes [B], the
                // fails, and resultTasks becomes [A], the successes. Returned deletions are not
                // counted as successes.
                Map<String, List<SceneTask>> resultMap = new HashMap<>();
                //添加成功或者失败的区分
                addTasks.removeAll(resultTasks);
                //去除delete
                resultTasks.removeAll(deleteTasks);
                successTasks.clear();
                failTasks.clear();

                successTasks.addAll(resultTasks);
                failTasks.addAll(addTasks);

                resultMap.put("sucTasks", successTasks);
                resultMap.put("failTasks", failTasks);

                resultSuccess(1108, resultMap);
            }
        });
    }

    @Override
    public void deleteLocalScene(final List<SceneTask> deleteTasks) {
        List<SceneTask> delete = new ArrayList<>();
        delete.addAll(deleteTasks);
        // Only deletions are configured here; an empty add list is passed.
        ZigbeeLocalSceneHolder.createLocalScene(new ArrayList<SceneTask>(), delete);
        ITuyaZigBeeLocalScene localScene = ZigbeeLocalSceneHolder.getLocalScene();
        localScene.startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> resultTasks) {
                // Returned tasks count as successes, and deleteTasks not returned count as fails.
                // Example: delete [A, B] with result [A] gives success [A] and fail [B]. The
                // removal changes the caller's deleteTasks.
                Map<String, List<SceneTask>> resultMap = new HashMap<>();
                //添加成功或者失败的区分
                deleteTasks.removeAll(resultTasks);
                successTasks.clear();
                failTasks.clear();

                successTasks.addAll(resultTasks);
                failTasks.addAll(deleteTasks);

                resultMap.put("sucTasks", successTasks);
                resultMap.put("failTasks", failTasks);

                resultSuccess(1110, resultMap);
            }
        });
    }

    @Override
    public void handleZigbeeValidate(final int type) {
        // Retries a copy of the fails from the last validateZigbeeTasks or deleteLocalScene;
        // before either has run the list is empty. Returned tasks join successTasks without
        // duplicates and leave failTasks.
        List<SceneTask> fail = new ArrayList<>();
        fail.addAll(failTasks);
        ZigbeeLocalSceneHolder.getLocalScene().retrySendCommandTask(fail, new ITuyaZigBeeConfigLocalSceneCallback() {
            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> resultTasks) {
                for (SceneTask sceneTask : resultTasks) {
                    if (!successTasks.contains(sceneTask)) {
                        successTasks.add(sceneTask);
                    }
                }

                failTasks.removeAll(resultTasks);
                Map<String, List<SceneTask>> resultMap = new HashMap<>();
                resultMap.put("sucTasks", successTasks);
                resultMap.put("failTasks", failTasks);
                // Type 60 reports code 1111 and any other type 1109, each with the same shared
                // success and fail lists.
                if (type == 60) {
                    resultSuccess(1111, resultMap);
                } else {
                    resultSuccess(1109, resultMap);
                }
            }
        });

    }


}
