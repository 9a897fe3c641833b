/*
 * Inflates a mesh scan header only when a resource flag, two Bluetooth permissions and BLE support
 * all allow it. It then stops any running search, creates a MeshViewPresenter and asks it to check
 * Bluetooth. The presenter later calls back through updateView to switch between the scanning and
 * scanned layouts, through showFoundDeviceDialog when devices are found, and through toastMessage.
 * A handler loop cycles the hint text through four dot frames until the onDestroy action clears
 * the loop and destroys the presenter.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.view.IMeshView;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;

/**
 * Header view for scanning nearby mesh devices. It is driven by string actions through the two
 * entry points (invoke, invokeForResult) and receives scan state back from MeshViewPresenter
 * through IMeshView.
 */
public class MeshViewManager implements IMeshView, TuyaProxy {
    private Activity activity;
    private View rootView;
    private TextView scanButton;
    private RelativeLayout scanningLayout;
    private RelativeLayout scannedLayout;
    private MeshViewPresenter scanPresenter;
    /**
     * Four frames of the hint, from three characters short up to the full text; dotIndex picks the
     * frame shown and cycles from 0 to 3.
     */
    private String[] dotTexts = new String[4];
    private TextView hintView;
    private int dotIndex = 0;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so this object must be
     * built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public Object invokeForResult(String action, final Object[] param) {
        return dispatchView(action, param);
    }
    public MeshViewManager(Activity mActivity) {
        activity = mActivity;
    }

    @Override
    public void invoke(final String action, final Object... param) {
        switch (action) {
            case "onDestroy": {
                // Passing null removes every pending callback, which stops the dot animation
                // before the presenter is released.
                handler.removeCallbacksAndMessages(null);
                releasePresenter();
                break;
            }
        }
    }

    public View dispatchView(final String action, final Object... param) {
        View view = null;
        switch (action) {
            case "getView":
                // param must hold a LayoutInflater, a ViewGroup and a Boolean, in that order; any
                // other action returns null.
                view = createView((LayoutInflater) param[0],(ViewGroup) param[1], (boolean) param[2]);
        }
        return view;
    }

    public View createView(LayoutInflater inflater, ViewGroup viewGroup, boolean isJustMesh) {
        View view = null;
        boolean isNeedBleMeshSupport = activity.getResources().getBoolean(R.bool.is_need_blemesh_support);
        // A failed check only logs and returns null, leaving rootView, the views and scanPresenter
        // unset.
        if (!isNeedBleMeshSupport) {
            L.e("MeshViewManager","mesh not support");
        } else if (!CheckPermissionUtils.checkIsRegistPer(activity, "android.permission.BLUETOOTH_ADMIN") || !CheckPermissionUtils.checkIsRegistPer(activity, "android.permission.BLUETOOTH")) {
            L.e("MeshViewManager","权限未定义");
        } else if (!BluetoothUtils2.isBluetoothLeSupported(activity)) {
            L.e("MeshViewManager","不支持 ble");
        } else {
            rootView = inflater.inflate(R.layout.bluemesh_include_mesh_scan_head_view, viewGroup, isJustMesh);
            bindViews();
            // Order matters: startSearch creates scanPresenter, which checkBluetoothState needs on
            // the next line; the click listener set in bindViews reads it only when clicked.
            startSearch();
            scanPresenter.checkBluetoothState();
            return rootView;
        }
        return view;
    }

    private void startSearch() {
        L.d("MeshViewManager","stopSearch");
        // Stops any search already running on the shared MeshManager before the new presenter is
        // created.
        MeshManager.getInstance().stopSearch();
        scanPresenter = new MeshViewPresenter(activity, this);
    }

    private void bindViews() {
        scanButton = (TextView) rootView.findViewById(R.id.btn_mesh_scan);
        hintView = (TextView) rootView.findViewById(R.id.tv_mash_hint2);
        scanningLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scaning);
        scannedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_mesh_scanned);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanPresenter.startScanFlow();
            }
        });
        // Measures the hint with no size limit and pins its width to the result. This happens
        // before setHintText changes the text, so the view keeps the layout text's width while the
        // dots change.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        hintView.measure(w, h);
        int textViewWidth = hintView.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = hintView.getLayoutParams();
        layoutParams.width = textViewWidth;
        hintView.setLayoutParams(layoutParams);
        setHintText(activity.getString(R.string.ty_mesh_ble_scan_device));
    }

    public void releasePresenter() {
        // scanPresenter is null when createView returned early, and this check lets the onDestroy
        // action run in that case.
        if (scanPresenter != null) {
            scanPresenter.onDestroy();
        }
    }

    @Override
    public void updateView(String action) {
        // Expects the views to be bound; they stay null until createView succeeds. Unknown actions
        // change nothing.
        switch (action) {
            // Shows the same layouts as mesh_scanned but leaves the button text as it is.
            case "mesh_scan_not_found":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                break;
            case "bluetooth_not":
                // Hides the whole header rather than switching layouts.
                rootView.setVisibility(View.GONE);
                break;
            case "mesh_scanning":
                scanningLayout.setVisibility(View.VISIBLE);
                scannedLayout.setVisibility(View.GONE);
                break;
            case "bluetooth_closed":
            case "mesh_scanned":
                scanningLayout.setVisibility(View.GONE);
                scannedLayout.setVisibility(View.VISIBLE);
                scanButton.setText(R.string.ty_mesh_ble_scan);
                break;
            default:
                break;
        }
    }

    @Override
    public void showFoundDeviceDialog(ArrayList<SearchDeviceBean> meshList) {

        String title = activity.getString(R.string.ty_mesh_ble_discover_device);
        // The device count is passed to the format as a string; for example, three devices fill
        // the placeholder with "3".
        String content = String.format(activity.getString(R.string.ty_mesh_ble_disvocer_success), String.valueOf(meshList.size()));
        String confirm = activity.getString(R.string.ty_ec_find_add_device);
        String cancel = activity.getString(R.string.action_cancel);
        Dialog showDialog = DialogUtil.createDialog(activity, title, content, confirm, cancel, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons first return the header to the scanned state, and only the positive
                // button also starts the add-device flow. The dialog is not cancelable, so one of
                // the buttons must close it.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    updateView("bluetooth_closed");
                    scanPresenter.gotoAddMeshDevice();
                } else {
                    updateView("bluetooth_closed");
                }
                Log.d("MeshViewManager", "onClick:" + which);
            }
        });
        showDialog.setCancelable(false);
        showDialog.show();
    }

    @Override
    public void toastMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void setHintText(String hint) {
        // hint must have at least three characters or substring throws; for "Scan..." the frames
        // are "Scan", "Scan.", "Scan.." and "Scan...".
        dotTexts[0] = hint.substring(0, hint.length() - 3);
        dotTexts[1] = hint.substring(0, hint.length() - 2);
        dotTexts[2] = hint.substring(0, hint.length() - 1);
        dotTexts[3] = hint.substring(0, hint.length());
        startDotAnimation();
    }

    /**
     * Reposts itself every 1000 ms until the onDestroy action removes the handler's callbacks.
     */
    private void startDotAnimation() {
        hintView.setText(dotTexts[dotIndex]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps after the last frame: when dotIndex goes from 3 to 4 it resets to 0, so
                // frames show in the order 0, 1, 2, 3, 0.
                dotIndex++;
                if (dotIndex == 4) {
                    dotIndex = 0;
                }
                startDotAnimation();
            }
        }, 1000);
    }
}
