/*
 * Checks that a Bluetooth device is reachable before a click chain goes on. With Bluetooth off or
 * coarse location missing, handle shows an error and returns 4. A linked device returns 2 so the
 * chain carries on. Otherwise the handler subscribes to the SDK event bus, shows a connecting
 * dialog and returns 0. onEvent resumes the chain from here once this device links, and onCancel2
 * drops the subscription.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.BLELinkEvent;
import com.syteno.stencil.event.type.BLELinkEventModel;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class BleOnlineCheck extends ClickDealChain<DeviceBean> implements BLELinkEvent {
    private Activity activity;

    private SingleBleBusiness bleHelper;

    private CheckPermissionUtils permissionChecker;

    /**
     * Device from the last handle call; onEvent matches link events against its id and forwards
     * this bean down the chain.
     */
    private DeviceBean currentDevice;

    public BleOnlineCheck(Activity activity, CheckPermissionUtils permissionUtils) {
        this.activity = activity;
        bleHelper = new SingleBleBusiness();
        permissionChecker = permissionUtils;
    }

    @Override
    int handle(DeviceBean deviceBean) {
        currentDevice = deviceBean;
        // 4: bluetooth or location permission missing, 2: go on with the next handler, 0: waiting for the link
        int result = 4;

        if (!ActivityPermissionHelper.isBluetoothEnabled(activity)) {

            ToastUtil.showErrorToast(activity, R.string.bluetooth_off_ex);

        } else if (!permissionChecker.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 222)) {

            ToastUtil.showErrorToast(activity, R.string.ty_add_device_nopositioning);

        } else {

            boolean bleOnline = false;
            // Status 10 asks for the device to be linked and then falls through to 11's break, so
            // both leave bleOnline false and wait; every other status counts as already online.
            switch (bleHelper.queryOnlineStatus(deviceBean.getDevId())) {
                case 10:

                    List<String> data = new ArrayList<>();
                    data.add(deviceBean.getDevId());
                    String devIds = JSONArray.toJSONString(data);
                    bleHelper.addLinkDevices(devIds);

                case 11:
                    break;
                default:
                    bleOnline = true;
            }

            result = 2;

            if (!bleOnline) {
                // Registered before returning 0, so the chain stays paused until onEvent sees this
                // device link.
                TuyaSdk.getEventBus().register(this);
                result = 0;
                LoadingDialogUtil.showLoading(activity, activity.getString(R.string.ty_ez_connecting_devicei_note1), new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            }

        }

        return result;
    }

    @Override
    public void onEvent(BLELinkEventModel bleLinkEventModel) {
        // Link events for other devices are ignored and keep the subscription in place.
        if (bleLinkEventModel.getDevId().equals(currentDevice.getDevId())) {
            unregisterBleEvent();
            if (getNext() != null) {
                getNext().dispatch(currentDevice);
            }
        }
    }

    private void unregisterBleEvent() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    void onCancel2() {
        unregisterBleEvent();
    }
}
