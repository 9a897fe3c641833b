/*
 * Drives the screen that scans for Bluetooth mesh devices. The constructor creates a MeshScanner
 * that posts its results to this presenter's handler, and it registers a receiver for adapter
 * state changes. handleMessage turns scanner messages into view updates, and the receiver restarts
 * the scan flow when Bluetooth turns on. startScanFlow checks, in order, the Bluetooth
 * permissions, the adapter state, the location permissions and GPS before scanning. onDestroy
 * unregisters the receiver and releases the scanner.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class MeshViewPresenter extends BasePresenter {
    private IMeshView meshView;
    private Context appContext;
    private MeshScanner meshScanner;
    private CheckPermissionUtils permissionChecker;

    public MeshViewPresenter(Context context, IMeshView view) {
        super(context);
        appContext = context;
        meshView = view;
        meshScanner = new MeshScanner(context, mHandler);
        // The context must be an Activity, because both the permission checker and the GPS
        // settings request cast it.
        permissionChecker = new CheckPermissionUtils((Activity) context);
        registerStateReceiver();
    }

    private void registerStateReceiver() {
        IntentFilter statusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        appContext.registerReceiver(bluetoothStateReceiver, statusFilter);
    }

    @Override
    public boolean handleMessage(Message msg) {

        L.d("MeshViewPresenter jdoe", "msg what:" + msg.what);
        switch (msg.what) {
            case 16:
                L.d("MeshViewPresenter jdoe", "showFoundDeviceDialog");
                // Code 16 carries a Result whose object is the list of found devices. The view
                // shows that list and switches to the scanned state.
                ArrayList<SearchDeviceBean> devices = (ArrayList<SearchDeviceBean>) ((Result) msg.obj).getObj();
                meshView.showFoundDeviceDialog(devices);
                meshView.updateView("mesh_scanned");
                break;
            // Code 17 calls startScan directly, skipping the permission and GPS checks of
            // startScanFlow.
            case 17:
                startScan();
                break;
            case 18:
                meshView.toastMessage(appContext.getString(R.string.ty_mesh_ble_add_failure));
                break;
            case 21:
                meshView.updateView("mesh_scan_not_found");
                break;
        }
        // Every message is still passed to the base presenter after it is handled here.
        return super.handleMessage(msg);
    }

    public void checkBluetoothState() {
        // Status -1 shows the no-Bluetooth state and status 2 shows the closed state. With status
        // 1 the flow starts only if GPS is on; otherwise the closed state is shown. Other values
        // change nothing.
        switch (meshScanner.getBluetoothStatus()) {
            case -1:
                meshView.updateView("bluetooth_not");
                break;
            case 1:
                if (isGpsEnabled()) {
                    startScanFlow();
                } else {
                    meshView.updateView("bluetooth_closed");
                }
                break;
            case 2:
                meshView.updateView("bluetooth_closed");
                break;
            default:
                break;
        }
    }

    public boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean startScanFlow() {
        // Both Bluetooth permissions must pass checkIsRegistPer; otherwise a toast is shown and
        // the flow stops.
        if (!CheckPermissionUtils.checkIsRegistPer(appContext, "android.permission.BLUETOOTH_ADMIN")
                || !CheckPermissionUtils.checkIsRegistPer(appContext, "android.permission.BLUETOOTH")) {
            ToastUtil.showToast(appContext, "This version not support bluetooth");
            return false;
        }

        // Status 2 asks the system to enable Bluetooth and stops here. The receiver below runs the
        // flow again once the adapter reports STATE_ON.
        if (meshScanner.getBluetoothStatus() == 2) {
            L.d("MeshViewPresenter jdoe", "openBluetooth");
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            appContext.startActivity(enableBtIntent);
            return false;
        }

        L.d("MeshViewPresenter jdoe", "check location permission");
        // Each check is given request code 222. When either check fails, the flow returns false
        // without scanning.
        if (!permissionChecker.checkSinglePermission("android.permission.ACCESS_COARSE_LOCATION", 222)
                || !permissionChecker.checkSinglePermission("android.permission.ACCESS_FINE_LOCATION", 222)) {
            return false;
        }

        L.d("MeshViewPresenter jdoe", "check location gps");
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            DialogUtil.showConfirmDialog(appContext, "Tip", "Please Open GPS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Only the positive button opens the location settings, with request code 223.
                    // Either way the flow returns false, and scanning waits for a later call.
                    if (i == DialogInterface.BUTTON_POSITIVE) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity) appContext).startActivityForResult(intent, 223);
                    }
                }
            });
            return false;
        }

        startScan();
        return true;
    }

    public void startScan() {
        L.d("MeshViewPresenter jdoe", "mModel.doScan()");
        // The current home must exist. If it holds no mesh, a mesh named from the current time is
        // created instead of scanning.
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(appContext, "home is not exist");
            return;
        }
        List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
        if (meshList.size() == 0) {
            meshScanner.createMesh(createMeshName());
            return;
        }
        meshView.updateView("mesh_scanning");
        meshScanner.startSearch();
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only STATE_OFF and STATE_ON cause any action; the in-between turning-on and
                    // turning-off states are ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d("MeshViewPresenter jdoe", "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_OFF:
                            meshView.updateView("bluetooth_closed");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            startScanFlow();
                            break;
                    }
                default:
                    break;
            }
        }
    };

    private String createMeshName() {
        // The name uses whole seconds; for example, 1700000000123 ms gives tymesh1700000000.
        return "tymesh" + System.currentTimeMillis() / 1000;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered from the same context that the constructor registered it
        // on.
        if (appContext != null && bluetoothStateReceiver != null) {
            appContext.unregisterReceiver(bluetoothStateReceiver);
        }
        meshScanner.onDestroy();
    }

    public void gotoAddMeshDevice() {
        ArrayList<SearchDeviceBean> searchBeanList = new ArrayList<>();
        // Devices are collected in scan order until one whose upper-case hex vendor id ends in 08
        // appears. That device is then launched alone with first argument 2, and the devices
        // collected before it are dropped. For example, vendor id 0x1008 gives "1008" and sends
        // only that device. If no such device appears, all devices are launched together with
        // argument 1.
        for (SearchDeviceBean bean : meshScanner.getSearchDevices()) {
            String venderId = Integer.toHexString(bean.getVendorId()).toUpperCase();
            L.e("MeshViewPresenter jdoe", "bean.getVendorId():" + venderId);
            // a device whose vendor id ends in "08" is added on its own
            if (venderId.endsWith("08")) {
                searchBeanList.clear();
                searchBeanList.add(bean);
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(appContext, searchBeanList, 2, 2, "");

                return;
            } else {
                searchBeanList.add(bean);
            }
        }
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(appContext, searchBeanList, 1, 2, "");
    }
}
