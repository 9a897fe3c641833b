/*
 * Serves a gateway screen. It loads the sub-devices and pairs each with its room name from home
 * data, registers a listener for sub-device changes, starts the child-config screen, and sends an
 * event to open a device panel. Each call makes a new TuyaGateway for the id, so nothing is kept
 * between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaGateway;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.DeviceGWChildConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A gateway's page: its sub-devices with their rooms, adding one through it, opening one.
 */
public class SmartGatewayPresenter extends BasePresenter {

    private final Activity activity;
    private final ISmartGateway.ISmartGatewayView view;

    public SmartGatewayPresenter(Activity activity, ISmartGateway.ISmartGatewayView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
    }

    public void loadSubDevices(String gwId) {
        new TuyaGateway(gwId).getSubDevList(new ITuyaResultCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> list) {
                // Keyed by device id. A device with no room gets "", so every listed device has an
                // entry.
                Map<String, String> roomMap = new HashMap<>();
                for (DeviceBean bean : list) {
                    // The room name comes from cached home data, not from the gateway's answer.
                    RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDevId());
                    roomMap.put(bean.getDevId(), room == null ? "" : room.getName());
                }
                view.updateList(list, roomMap);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.getDevListFail(errorCode, errorMessage);
            }
        });
    }

    /** The listener hears of the gateway's sub-devices joining and leaving. */
    public void attachView(String gwId, ISubDevListener listener) {
        // Registers on a fresh TuyaGateway instance; nothing here unregisters the listener.
        new TuyaGateway(gwId).registerSubDevListener(listener);
    }

    public void addSubDevice(String gwId, int capability) {
        Intent intent = new Intent(activity, DeviceGWChildConfigActivity.class);
        // The gateway id goes under "devid", with the capability beside it, for the child-config
        // screen.
        intent.putExtra("devid", gwId);
        intent.putExtra("extra_device_type_capability", capability);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    public void onItemSelected(DeviceBean bean) {
        // Only sends an event with the device id; no screen is started here.
        EventSender.sendDevControlPanelOpenedEvent(bean.getDevId());
    }
}
