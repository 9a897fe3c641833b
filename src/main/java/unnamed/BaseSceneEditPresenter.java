/*
 * Subclasses supply the model through createModel and implement save; the constructor builds the
 * model before it subscribes to the event bus, so an event never arrives before a model exists.
 * Picks from other screens arrive as onEvent calls that change the model and then redraw the
 * condition list through refreshView. Model results come back as handler messages, which do one of
 * three things: ask other screens to refresh and close this one, show the model's error, or open
 * the gateway result screen. The flag read from the launching intent decides whether a created
 * scene is also announced through SceneBusiness, and onDestroy releases the model before the base
 * presenter.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.base.view.ISceneEditView;
import com.tuya.smart.scene.house.activity.SceneZigbeeActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.UpdateEvent;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.AddSceneTaskEventModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Base of the presenters that create or edit a scene: takes the actions, conditions and cover the
 * other screens send on the event bus, and answers the model's results (1102 created, 1104
 * deleted, 1106 changed, 1103 / 1105 / 1107 refused, 1108 - 1111 Zigbee gateway results).
 */
public abstract class BaseSceneEditPresenter extends BasePresenter implements UpdateEvent {

    protected Activity activity;
    protected ISceneEditView view;
    protected IBaseSceneModel model;
    /** Set when a device panel asked for the scene, so it hears whether one was created. */
    protected boolean shouldNotifyCreated;

    /**
     * createModel runs inside this constructor, so a subclass's own fields are not yet assigned
     * when its createModel is called.
     */
    public BaseSceneEditPresenter(Activity activity, ISceneEditView view) {
        this.activity = activity;
        this.view = view;
        this.model = createModel();
        // Defaults to false when the launching intent lacks the extra.
        shouldNotifyCreated = activity.getIntent().getBooleanExtra("extra_notify_created", false);
        initEventBus();
    }

    protected abstract IBaseSceneModel createModel();

    public abstract void save();

    /**
     * Only the condition list is pushed to the view here.
     */
    public void refreshView() {
        view.updateConditionList(model.getConditionWrappers());
    }

    /**
     * TextUtils.isEmpty treats a null name and an empty name alike, so both are refused with a
     * toast.
     */
    protected boolean isInputValid() {
        if (TextUtils.isEmpty(view.getSceneName())) {
            view.showToast(activity.getString(R.string.ty_scene_name_empty));
            return false;
        }
        return true;
    }

    public void deleteScene() {
        model.deleteScene();
    }

    public void removeTask(SceneDeviceTaskWapperBean task) {
        model.removeTask(task);
        refreshView();
    }

    public void removeCondition(SceneDeviceConditionWapperBean condition) {
        model.removeCondition(condition);
        refreshView();
    }

    public void setMatchType(int matchType) {
        model.setMatchType(matchType);
        view.updateConditionType(matchType);
    }

    public void setTop(boolean top) {
        model.setTop(top);
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return model.getSceneBeanMap();
    }

    public String getBackground() {
        return model.getBackground();
    }

    public List<SceneDeviceTaskWapperBean> getTaskWrappers() {
        return model.getTaskWrappers();
    }

    /**
     * An action or condition chosen on another screen.
     */
    public void onEvent(AddSceneTaskEventModel eventModel) {
        Object data = eventModel.getData();
        // Any type other than ADD is handled as an update of an item already in the model.
        boolean add = eventModel.getType() == AddSceneTaskEventModel.ADD;
        // Data of neither wrapper type leaves the model unchanged, but the view is still refreshed
        // below.
        if (data instanceof SceneDeviceTaskWapperBean) {
            if (add) {
                model.addTask((SceneDeviceTaskWapperBean) data);
            } else {
                model.updateTask((SceneDeviceTaskWapperBean) data);
            }
        } else if (data instanceof SceneDeviceConditionWapperBean) {
            if (add) {
                model.addCondition((SceneDeviceConditionWapperBean) data);
            } else {
                model.updateCondition((SceneDeviceConditionWapperBean) data);
            }
        }
        refreshView();
    }

    /**
     * Scenes chosen as actions while editing replace the actions on scenes of that type.
     */
    public void onEvent(SceneDeviceTaskEvent event) {
        model.replaceRuleTasks(event.getTasks(), event.getType());
        refreshView();
    }

    @Override
    public void onEventMainThread(SceneUpdateEvent event) {
        // Other update types are ignored; type 2000 carries the new cover address under the key
        // "cover".
        if (event.getType() == 2000) {
            view.setBgUrl((String) event.getMap().get("cover"));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1102:
                if (shouldNotifyCreated) {
                    new SceneBusiness().notifySceneCreated(true);
                }
                // falls through: a created scene is shown like a changed one
            case 1104:
            case 1106:
                // Other screens are asked to reload before this one closes, for creates, deletes
                // and changes alike.
                EventSender.sendUIUpdateRequest();
                view.finishActivity();
                break;
            case 1103:
            case 1105:
            case 1107:
                view.hideZigbeeValidateView();
                // For these codes msg.obj must be a Result, or the cast throws ClassCastException.
                view.showToast(((Result) msg.obj).getError());
                break;
            case 1108:
            case 1109:
            case 1110:
            case 1111:
                view.hideZigbeeValidateView();
                // The Result's payload is the map of gateway tasks handed on to the result screen.
                openZigbeeResult((Map) ((Result) msg.obj).getObj(), msg.what);
                break;
        }
        // Every message, handled or not, still reaches the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Shows what the gateways took; its buttons answer with a ZigbeeValidateEventModel: save (20
     * new scene, 30 changed scene) or retry (60 after a delete, else 40).
     */
    private void openZigbeeResult(Map tasks, int what) {
        Intent intent = new Intent(activity, SceneZigbeeActivity.class);
        intent.putExtra("zigbeeTask", (Serializable) tasks);
        // Example: editing with a SceneDetailModel sends finish type 30, any other model sends 20;
        // a 1110 or 1111 result sends retry type 60, while 1108 or 1109 sends 40.
        intent.putExtra("finishType", model instanceof SceneDetailModel ? 30 : 20);
        intent.putExtra("retryType", what == 1110 || what == 1111 ? 60 : 40);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
