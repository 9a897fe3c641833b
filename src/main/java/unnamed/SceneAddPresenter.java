/*
 * Builds a new scene from the model's conditions and tasks and saves it, adding a validation round
 * when a task targets a ZigBee sub-device. save rejects an empty condition list (only when hosted
 * by SmartAddActivity) or an empty task list by posting message 1107 with an error Result.
 * Otherwise it fills a SmartSceneBean and either adds it at once or holds it in pendingSceneBean
 * while the model validates the tasks. onEvent receives the validation outcome: it adds the
 * pending bean with the surviving tasks, closes the screen, or restarts validation.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.scene.house.activity.SmartAddActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.ZigbeeValidateEvent;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.AddSceneTaskEvent;

import java.util.ArrayList;
import java.util.List;

public class SceneAddPresenter extends BaseSceneEditPresenter
        implements ZigbeeValidateEvent, AddSceneTaskEvent {


    private SmartSceneBean pendingSceneBean;

    public SceneAddPresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    @Override
    protected IBaseSceneModel createModel() {
        // Model results are delivered to this presenter's handler.
        return new SmartSceneModel(activity, mHandler);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // The add screen refreshes only the task list on top of the base refresh.
        view.updateTaskList(model.getTaskWrappers());
    }

    @Override
    public void save() {
        if (isInputValid()) {
            SmartSceneBean sceneDetailBean = new SmartSceneBean();
            List<SceneCondition> allSceneConditionList = model.getConditions();
            List<SceneTask> allSceneTaskList = model.getTasks();
            // 添加情景时,不能没有条件
            if (activity instanceof SmartAddActivity && (allSceneConditionList == null || allSceneConditionList.size() == 0)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
                // Errors go through the handler as message 1107 carrying a Result with a code and
                // a localized text.
                mHandler.sendMessage(message);
            } else if (allSceneTaskList == null || allSceneTaskList.size() == 0) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
            } else {
                boolean isContainZigbee = false;
                // The scan stops at the first task whose device is known and is a ZigBee
                // sub-device; tasks whose entity id matches no device are ignored.
                for (SceneTask sceneTask : allSceneTaskList) {
                    DeviceBean dev = TuyaUser.getDeviceInstance().getDev(sceneTask.getEntityId());
                    if (dev != null) {
                        if (dev.isZigBeeSubDev()) {
                            isContainZigbee = true;
                            break;
                        }
                    }
                }
                sceneDetailBean.setName(view.getSceneName());
                sceneDetailBean.setConditions(allSceneConditionList);
                sceneDetailBean.setActions(allSceneTaskList);
                sceneDetailBean.setBackground(view.getBgUrl());
                sceneDetailBean.setTop(view.getSwitchTop());
                // A match type of 0 is stored as 1; any other value is kept unchanged.
                sceneDetailBean.setMatchType(model.getMatchType() == 0 ? 1 : model.getMatchType());
                if (isContainZigbee) {
                    pendingSceneBean = sceneDetailBean;
                    view.showZigbeeValidateView();
                    // Every task is passed as added and an empty list as removed.
                    model.validateZigbeeTasks(allSceneTaskList, new ArrayList<SceneTask>());
                } else {
                    model.addScene(sceneDetailBean);
                }
            }
        }
    }

    @Override
    public void onEvent(ZigbeeValidateEventModel eventModel) {
        // Type 20: a null or empty task list means no task survived validation, so no scene is
        // added; the screen closes after 100 ms and notifySceneCreated(false) runs only when
        // shouldNotifyCreated is set.
        if (eventModel.getType() == 20) {
            if (eventModel.getTasks() == null || eventModel.getTasks().isEmpty()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                        if (shouldNotifyCreated) {
                            new SceneBusiness().notifySceneCreated(false);
                        }
                    }
                }, 100);
            } else {
                // The pending bean's actions are replaced with the returned tasks before adding;
                // without a pending bean the event is ignored.
                if (pendingSceneBean != null) {
                    pendingSceneBean.setActions(eventModel.getTasks());
                    model.addScene(pendingSceneBean);
                }
            }
        } else if (eventModel.getType() == 40) {
            // Type 40 reopens the validation view and hands the type back to the model.
            view.showZigbeeValidateView();
            model.handleZigbeeValidate(eventModel.getType());
        }
    }
}
