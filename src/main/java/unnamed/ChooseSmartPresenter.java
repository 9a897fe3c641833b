/*
 * Turns scenes picked in the manual or automation chooser into scene tasks whose executor is
 * ruleTrigger, ruleEnable or ruleDisable. Scene lists arrive as SceneUpdateEvent on the event bus
 * and go to the view. When the user confirms, buildSceneTasks wraps each chosen scene in a task
 * and hands the tasks on, either one by one or as a single SceneDeviceTaskEvent. It then posts a
 * refresh and closes the screen. postType announces on the bus which kind of scene the chooser
 * shows.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.UpdateEvent;
import com.tuya.smart.scene.house.view.IChooseSmartView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter implements UpdateEvent {
    private IChooseSmartView view;

    private Context context;

    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        this.context = context;
        this.view = view;
        initEventBus();
    }

    public void postType(int type) {
        TuyaSdk.getEventBus().post(new SceneTypeEvent(type));
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void onEventMainThread(SceneUpdateEvent updateModel) {
        // Type 2002 carries the list under manual and type 2003 the list under smart; any other
        // type is ignored.
        int type = updateModel.getType();
        if (type == 2002) {
            List<SmartSceneBean> manual = (List<SmartSceneBean>) updateModel.getMap().get("manual");
            view.updateData(manual);
        } else if (type == 2003) {
            List<SmartSceneBean> smart = (List<SmartSceneBean>) updateModel.getMap().get("smart");
            view.updateData(smart);
        }
    }

    /**
     * isEdit chooses how the tasks are sent. With false, each wrapper goes to
     * EventSender.addSceneTaskAction as soon as it is built. With true, the wrappers are collected
     * and posted once as a SceneDeviceTaskEvent tagged with type. Either way a refresh is posted
     * and the view is finished, even for an empty list.
     */
    public void buildSceneTasks(List<SmartSceneBean> list, boolean isEdit, int type) {
        List<SceneDeviceTaskWapperBean> tasks = new ArrayList<>();
        for (SmartSceneBean smartSceneBean : list) {
            SceneDeviceTaskWapperBean bean = new SceneDeviceTaskWapperBean();
            SceneDeviceTaskBean sceneDeviceTaskBean = new SceneDeviceTaskBean();
            sceneDeviceTaskBean.setIconUrl(smartSceneBean.getBackground());
            sceneDeviceTaskBean.setTitle(smartSceneBean.getName());

            // A scene with at least one condition gets the ty_automatic subtitle; otherwise it
            // gets ty_scene.
            sceneDeviceTaskBean.setSubTitle((smartSceneBean.getConditions() != null
                    && smartSceneBean.getConditions().size() != 0) ? context.getString(R.string.ty_automatic) : context.getString(R.string.ty_scene));

            bean.setDeviceTaskBean(sceneDeviceTaskBean);

            // The task map holds only the key -1 with value -1. The scene id goes to createDpTask
            // and is also set as the entity id.
            HashMap<String, Object> task = new HashMap<>();
            task.put("-1", "-1");
            SceneTask sceneTask = SceneTask.createDpTask(smartSceneBean.getId(), task);
            sceneTask.setExecutorProperty(null);
            sceneTask.setDevIcon(smartSceneBean.getBackground());
            sceneTask.setEntityId(smartSceneBean.getId());
            sceneTask.setEntityName(smartSceneBean.getName());

            // Example: an enabled scene with two conditions gets executor ruleEnable and status
            // ty_touch. A disabled one gets ruleDisable and ty_disable. A scene with null or empty
            // conditions gets ruleTrigger and ty_exe.
            if (smartSceneBean.getConditions() != null && smartSceneBean.getConditions().size() > 0) {
                sceneTask.setActionExecutor(smartSceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
                sceneDeviceTaskBean.setStatus(smartSceneBean.isEnabled() ? context.getString(R.string.ty_touch) : context.getString(R.string.ty_disable));
            } else {
                sceneTask.setActionExecutor("ruleTrigger");
                sceneDeviceTaskBean.setStatus(context.getString(R.string.ty_exe));
            }

            bean.setTask(sceneTask);
            tasks.add(bean);

            if (!isEdit) {
                EventSender.addSceneTaskAction(bean);
            }
        }

        if (isEdit) {
            TuyaSdk.getEventBus().post(new SceneDeviceTaskEvent(tasks, type));
        }

        SceneEventPoster.postRefresh();

        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
