/*
 * Loads the scene list and keeps the list view in step with model results and bus events. The
 * constructor registers on the SDK event bus, and onDestroy unregisters and destroys the model, so
 * each presenter must be destroyed once. Model answers arrive as handler messages: 1235 delivers
 * scenes grouped by a string key, 1234 and 1238 carry errors, 1239 removes a scene, 20003 reports
 * a failed update at a list position, and 20005 delivers background codes. Scene-list
 * modifications, scene refreshes, temperature updates and switches to a nonzero family id all
 * trigger a reload.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.device.event.DeviceListChangeEvent;
import com.tuya.smart.android.device.event.DeviceListChangeEventModel;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.model.ISceneListModel;
import com.tuya.smart.scene.base.view.ISceneListView;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.SceneListModifyEvent;
import com.syteno.stencil.event.SceneRefreshEvent;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.SceneListModifyEventModel;
import com.syteno.stencil.event.type.SceneRefreshModel;
import com.syteno.stencil.event.type.TemperatureUpdateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneListPresenter extends BasePresenter implements DeviceListChangeEvent, FamilyShiftEvent, SceneListModifyEvent, SceneRefreshEvent {

    protected ISceneListModel sceneModel;
    protected ISceneListView view;
    private final Activity activity;

    public SceneListPresenter(Activity activity, ISceneListView view) {
        super(activity);
        this.activity = activity;
        sceneModel = new SceneListModel(activity, mHandler);
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    public void reloadScenes() {
        // Reloads without showing the loading indicator.
        loadScenes(false);
    }

    public void loadScenes(boolean isNeedRefresh) {
        sceneModel.requestSceneList();
        // The request is sent first; the loading indicator starts only when the caller asks for
        // it.
        if (isNeedRefresh) {
            view.loadStart();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1234:
                view.loadFinish();
                // falls through: a failed request also shows its error
            case 1238:
                // Both codes must carry a Result, whose error text is shown.
                Result errorResult = (Result) msg.obj;
                view.showToast(errorResult.getError());
                break;
            case 1235:
                Result result = (Result) msg.obj;
                Map<String, List<SmartSceneBean>> sceneBeans = (Map<String, List<SmartSceneBean>>) result.getObj();
                view.updateSceneList(sceneBeans);
                view.loadFinish();
                // After the view updates, a scene-list update event is sent with a null argument.
                EventSender.sendUpdateSceneList(null);
                break;
            case 1237:
                view.showToast(R.string.ty_smart_scene_start_succ);
                break;
            case 1239:
                // The message object must be the SceneMenuBean of the removed scene.
                view.removeScene((SceneMenuBean) msg.obj);
                view.loadFinish();
                break;
            case 20003:
                Result updateResult = (Result) msg.obj;
                Map<String, Object> map = (Map<String, Object>) updateResult.getObj();
                if (map != null) {
                    String error = (String) map.get("error");
                    // Both position keys must be present as Integers, or unboxing throws a
                    // NullPointerException.
                    int groupPosition = (Integer) map.get("groupPosition");
                    int position = (Integer) map.get("position");
                    view.updateFail(groupPosition, position, error);
                }
                break;
            case 20005:
                Result resultBgCode = (Result) msg.obj;
                //成功或者失败给一个默认的值
                ArrayList<String> strs = (ArrayList<String>) resultBgCode.getObj();
                // A null list becomes an empty one, so the view always receives a list.
                if (strs == null) {
                    strs = new ArrayList<>();
                }
                view.setBgs(strs);
                break;
            default:
                // Unhandled codes go to the base handler and return its result; handled codes
                // return true.
                return super.handleMessage(msg);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further bus events from reaching a destroyed presenter.
        TuyaSdk.getEventBus().unregister(this);
        sceneModel.onDestroy();
    }

    /**
     * Device list changes are received but ignored.
     */
    @Override
    public void onEventMainThread(DeviceListChangeEventModel model) {

    }

    @Override
    public void onEvent(SceneListModifyEventModel model) {
        // Requests the list directly, so no loading indicator is shown.
        sceneModel.requestSceneList();
    }

    @Override
    public void onEventMainThread(FamilyShiftModel model) {
        // A family id of 0 is ignored.
        if (model.getFamilyId() != 0) {
            reloadScenes();
        }
    }

    @Override
    public void onEvent(SceneRefreshModel model) {
        reloadScenes();
    }

    /** Temperature conditions read in the user's unit, so a new unit reloads them. */
    public void onEvent(TemperatureUpdateModel model) {
        reloadScenes();
    }
}
