/*
 * Forwards scene sort and delete requests to SceneSortModel and turns the model's handler messages
 * into view updates. The constructor registers on the event bus so that scene update events
 * refresh the list, and onDestroy unregisters before the base teardown. A successful sort or
 * delete also sends a UI update request through EventSender.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.house.event.UpdateEvent;
import com.tuya.smart.scene.house.model.ISceneSortModel;
import com.tuya.smart.scene.house.view.ISceneSortView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class SceneSortPresenter extends BasePresenter implements UpdateEvent{

    private ISceneSortModel sceneSortModel;

    private ISceneSortView sceneSortView;

    public SceneSortPresenter(Context context, ISceneSortView sceneSortView) {
        sceneSortModel = new SceneSortModel(context, mHandler);
        this.sceneSortView = sceneSortView;
        initEventBus();
    }

    public void sortScenes(List<SmartSceneBean> list) {
        sceneSortModel.sortScenes(list);
    }

    public void deleteScene(SmartSceneBean sceneMenu) {
        sceneSortModel.deleteScene(sceneMenu);
    }

    public void postUpdate(int type) {
        TuyaSdk.getEventBus().post(new SceneTypeEvent(type));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // 1500 means a finished sort, so the screen closes; 1501 means a failed sort; 1502
            // means a finished delete, so the view removes the item; 1503 carries a Result whose
            // error text is shown as it is.
            case 1500:
                sceneSortView.finishActivity();
                EventSender.sendUIUpdateRequest();
                break;
            case 1501:
                sceneSortView.showToast(R.string.ty_sort_fail);
                break;
            case 1502:
                sceneSortView.showToast(R.string.ty_del_scene_succ);
                sceneSortView.removeSuc();
                EventSender.sendUIUpdateRequest();
                break;
            case 1503:
                Result result = (Result)msg.obj;
                sceneSortView.showToast(result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        unRegisterEventBus();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(SceneUpdateEvent event) {
        int type = event.getType();
        // Type 2002 carries the list under "manual" and type 2003 the list under "smart"; any
        // other type is ignored.
        if (type == 2002) {
            List<SmartSceneBean> list3d = (List<SmartSceneBean>)event.getMap().get("manual");
            sceneSortView.updateData(list3d);

        }else if (type == 2003) {
            List<SmartSceneBean> listAuto = (List<SmartSceneBean>)event.getMap().get("smart");
            sceneSortView.updateData(listAuto);
        }
    }
}
