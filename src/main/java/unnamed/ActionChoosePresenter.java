/*
 * Drives the screen where the user picks a device, manual scene or automation to add to a scene.
 * loadData and loadSubDevices ask ActionChooseModel for devices. The model answers through this
 * presenter's handler, and handleMessage passes either the rooms and devices or the error to the
 * view. The open methods start the next screen, and a PageCloseEvent2 from the event bus finishes
 * the hosting activity. The context given to the constructor must be an Activity, because several
 * methods cast it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.house.activity.ChooseManualActivity;
import com.tuya.smart.scene.house.activity.ChooseSmartActivity;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.tuya.smart.scene.house.event.ScenePageCloseEvent;
import com.tuya.smart.scene.house.model.IActionChooseModel;
import com.tuya.smart.scene.house.view.IActionChooseView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionChoosePresenter extends BasePresenter implements ScenePageCloseEvent {
    private IActionChooseModel ttyaActionChooseMode;
    private IActionChooseView view;

    private Context context;

    public ActionChoosePresenter(Context context, IActionChooseView view) {
        this.context = context;
        this.view = view;
        // The model gets mHandler, so its resultSuccess and resultError calls arrive in
        // handleMessage below.
        this.ttyaActionChooseMode = new ActionChooseModel(this.context, mHandler);
        // Registers on the event bus so that onEvent receives PageCloseEvent2.
        initEventBus();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                // Case 0 carries the map built by assembleRoomDevices; the unchecked casts rely on
                // its rooms and devices keys.
                Result obj = (Result) msg.obj;

                Map map = (Map) obj.getObj();
                List<RoomUIBean> rooms = (List<RoomUIBean>) map.get("rooms");
                List<SceneDeviceBean> devices = (List<SceneDeviceBean>) map.get("devices");

                view.updateData(rooms, devices);
                break;
            // Case 1 is any failed device request, whether for the full list or for a gateway's
            // sub-devices.
            case 1:
                obj = (Result) msg.obj;
                view.getDataFail(obj.error);
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Opens the manual-scene chooser, handing over the given tasks under the key scenes.
     */
    public void openManualChooser(List<SceneTask> mManualTask) {
        Map map = new HashMap();
        map.put("scenes", mManualTask);

        ActivityNavigator.navigate(ChooseManualActivity.class, (Activity) context, "scene_choose_manual.mist", map, "family");
    }

    /**
     * Same as openManualChooser, but for automations, with ChooseSmartActivity.
     */
    public void openSmartChooser(List<SceneTask> mSmartTask) {
        Map map = new HashMap();
        map.put("scenes", mSmartTask);

        ActivityNavigator.navigate(ChooseSmartActivity.class, (Activity) context, "scene_choose_smart.mist", map, "family");
    }

    public void loadData(int type) {
        ttyaActionChooseMode.getDevList(type);
    }

    public void openActionCreate(String devId, String roomName) {
        Intent intent = new Intent(context, ActionCreateListActivity.class);
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        if (dev != null) {

            // An offline ZigBee sub-device only raises a toast and no screen opens. An unknown
            // devId does nothing at all.
            if (dev.isZigBeeSubDev() && !dev.getIsOnline()) {
                ToastUtil.showToast(context, com.tuya.smart.scene.R.string.scene_zigbee_offline);
            } else {
                intent.putExtra("extra_dev_id", devId);
                intent.putExtra("extra_room_name", roomName);
                ActivityUtils.startActivity((Activity) context, intent, 0, false);
            }
        }
    }

    /**
     * Unlike openActionCreate, this does not check whether the device is online; only an unknown
     * devId stops it.
     */
    public void openConditionCreate(String devId, String roomName) {
        Intent intent = new Intent(context, DevConditionCreateListActivity.class);
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        if (dev != null) {
            intent.putExtra("extra_dev_id", devId);
            intent.putExtra("extra_room_name", roomName);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        }
    }

    @Override
    public void onEvent(PageCloseEvent2 pageCloseEventModel) {
        ((Activity) context).finish();
    }

    @Override
    public void onDestroy() {
        // loadData and loadSubDevices must not be called after this, because the model reference
        // is cleared.
        ttyaActionChooseMode = null;
        context = null;
        super.onDestroy();
    }

    public void loadSubDevices(String mGatewayId) {
        ttyaActionChooseMode.getSubDevList(mGatewayId);
    }
}
