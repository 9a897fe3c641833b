/*
 * Scan-screen presenter built on BleConfigPresenter2. It forwards each found device to the view
 * one at a time. It checks Bluetooth and location permissions, adapter and GPS state before
 * starting the radar scan. It also starts config in single or together mode from the selection the
 * view passes in.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Message;
import android.provider.Settings;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.view.IBLEScanView;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.List;

public class BleScanPresenter extends BleConfigPresenter2 {

    private IBLEScanView scanView;
    /**
     * Checks runtime permissions against this activity, using request code 222 for location.
     */
    public CheckPermissionUtils permissionUtils;

    public BleScanPresenter(Activity context, IBLEScanView view) {
        super(context, view);
        scanView = view;
        permissionUtils = new CheckPermissionUtils(context);
    }

    /**
     * Single mode configures only the first element; together mode passes the whole list to the
     * model in one request.
     */
    public void startConfig(String configType, List<ScanDeviceBean> datas) {
        if ("config_type_single".equals(configType)) {
            // datas must be non-empty, or get(0) throws.
            selectedDevice = datas.get(0);
            // SingleBleProvider devices show the loading view. Any other provider instead clears
            // the model's list and scanned ids before the request.
            if (selectedDevice.getProviderName().equals("SingleBleProvider")) {
                scanView.loadStart();
            } else {
                model.startScan();
            }
            model.addDevice(selectedDevice);
        } else if ("config_type_together".equals(configType)) {
            model.setDeviceList(datas);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1013:
                // The model's resultSuccess(1013, bean) wraps the bean in a Result, so getObj
                // returns the ScanDeviceBean. This override replaces the parent's full-list reload
                // with a single-row add.
                Result deviceInfoUpdateResult = (Result) msg.obj;
                ScanDeviceBean deviceBean = (ScanDeviceBean) deviceInfoUpdateResult.getObj();
                scanView.addScanDeviceBean(deviceBean);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    //检查蓝牙和定位权限，是否打开
    public boolean checkBluetoothAndLocation() {
        //检查蓝牙权限
        boolean isAgree = false;
        // Both Bluetooth permissions must be declared; otherwise a toast is shown and false is
        // returned.
        if (CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH_ADMIN) &&
                CheckPermissionUtils.checkIsRegistPer(activity, Manifest.permission.BLUETOOTH)) {
            //检查蓝牙是否打开
            if (getBluetoothState() == 2) {
                L.d("BLEDevScanPresenter", "openBluetooth");
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(enableBtIntent, 1234);
            } else {
                L.d("BLEDevScanPresenter", "check location permission");
                //检查定位权限
                if (permissionUtils.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, 222) &&
                        permissionUtils.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, 222)) {
                    L.d("BLEDevScanPresenter", "check location gps");
                    //检查定位是否打开
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                    // With the GPS provider off, the user is offered the location settings screen
                    // (request code 223), and the method still returns false.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                                activity.getString(R.string.bleconfig_open_gps_tip),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            Intent intent = new Intent(
                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            activity.startActivityForResult(intent, 223);
                                        }
                                    }
                                });
                    } else {
                        // The only path that starts scanning and returns true.
                        startRadarScan();
                        isAgree = true;
                    }
                } else {
                    //没有定位权限，提示
                    ToastUtil.showToast(activity, R.string.ty_add_device_nopositioning);
                }
            }
        } else {
            ToastUtil.showToast(activity, "This version not support bluetooth");
        }

        return isAgree;
    }

    /**
     * Returns 0 without an activity, -1 without BLE support, 1 when the adapter is enabled and 2
     * when it is disabled.
     */
    public int getBluetoothState() {
        if (activity == null) {
            return 0;
        } else if (!BluetoothUtils2.isBluetoothLeSupported(activity)) {
            return -1;
        } else {
            return BluetoothUtils2.isBluetoothEnabled()
                    ? 1 : 2;
        }
    }

    /**
     * Clears the model's list and scanned ids without starting the scanner.
     */
    public void resetScan() {
        model.startScan();
    }
}
