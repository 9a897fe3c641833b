/*
 * Hosts the mesh add flow run by MeshBindPresenter, which gets the found devices and the type from
 * the intent and drives this screen through the IAddMeshDeviceView calls. Type 2 starts with the
 * presenter's Wi-Fi choice fragment in fl_mesh_config, while type 1 with devices goes straight to
 * getSubDevices. The rows mirror the presenter's MeshUiBean list as names, and taps lead to
 * renaming only after setRename(true). The result is set through finishActivity, and the back key
 * is handed to presenter.stop rather than closing the screen.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.MeshBindPresenter;

/**
 * Adds the mesh devices found by a scan to the home's mesh: plain devices are added together
 * (type 1), a gateway alone after its Wi-Fi settings (type 2). The rows show the devices found,
 * then those added, which can then be renamed; "Done" returns the first added device.
 */
public class AddMeshDeviceActivity extends BaseActivity implements IAddMeshDeviceView {
    /**
     * Intent keys read back in onCreate; both launch methods must use them.
     */
    private static final String EXTRA_FOUND_DEVICES = "extra_found_devices";
    private static final String EXTRA_DEVICE_TYPE = "extra_device_type";

    private MeshBindPresenter presenter;
    private TextView tipView;
    private View doneButton;
    private View configContainer;
    private final ArrayList<MeshUiBean> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set by the presenter; until it is true, taps on rows do nothing.
     */
    private boolean rename;
    private AlertDialog messageTip;

    /**
     * deviceType 1 adds plain devices, 2 a gateway; the result comes back under requestCode when
     * started from an activity.
     */
    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> foundDevices,
                                                 int deviceType, int requestCode, String helpUrl) {
        Intent intent = new Intent(context, AddMeshDeviceActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_FOUND_DEVICES, foundDevices);
        intent.putExtra(EXTRA_DEVICE_TYPE, deviceType);
        intent.putExtra("extra_help_url", helpUrl);
        // Only an Activity can receive a result. From any other context the result is lost, and
        // Android requires the new-task flag to start an activity at all.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * From the BLE scan list: data is one device picked (its JSON) or several (a JSON array of
     * their JSON texts); a gateway (vendor id ending in 08) is added alone.
     */
    public static void gotoAddMeshDeviceActivity(Context context, String data, String helpUrl) {
        ArrayList<SearchDeviceBean> devices = new ArrayList<>();
        // The first non-blank character decides: '[' means an array whose items are themselves
        // JSON texts, each parsed on its own; anything else is parsed as one device object.
        if (data.trim().startsWith("[")) {
            for (String item : JSON.parseArray(data, String.class)) {
                devices.add(JSON.parseObject(item, SearchDeviceBean.class));
            }
        } else {
            devices.add(JSON.parseObject(data, SearchDeviceBean.class));
        }
        // Only the first device is tested. Example: vendor id 0x1108 gives hex "1108", which ends
        // in 08, so type 2 is used; 0x1101 gives type 1.
        boolean gateway = Integer.toHexString(devices.get(0).getVendorId()).toUpperCase().endsWith("08");
        // Request code 2 is fixed here, so the caller's onActivityResult must look for 2.
        gotoAddMeshDeviceActivity(context, devices, gateway ? 2 : 1, 2, helpUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_mesh_device);
        initToolbar();
        setTitle(R.string.ty_mesh_ble_discover_device);
        tipView = (TextView) findViewById(R.id.tv_mesh_add_tip);
        doneButton = findViewById(R.id.btn_mesh_add_done);
        configContainer = findViewById(R.id.fl_mesh_config);
        ListView listView = (ListView) findViewById(R.id.lv_mesh_devices);
        // The adapter holds names only; rows keeps the matching MeshUiBean at the same index for
        // taps.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (rename) {
                    presenter.showRenameDialog(rows.get(position));
                }
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getMeshBean();
            }
        });

        ArrayList<SearchDeviceBean> found = getIntent().getParcelableArrayListExtra(EXTRA_FOUND_DEVICES);
        // A missing type defaults to 1, the plain devices.
        int deviceType = getIntent().getIntExtra(EXTRA_DEVICE_TYPE, 1);
        presenter = new MeshBindPresenter(this, this, found, deviceType);
        // With type 1 and no found devices, onCreate starts no step.
        if (deviceType == 2) {
            presenter.showWifiChooseFragment(TuyaConfigTypeEnum.EZ.getType());
        } else if (!presenter.getFoundDevices().isEmpty()) {
            presenter.getSubDevices();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen by itself; closing is left
        // to the presenter.
        presenter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateView(ArrayList<MeshUiBean> devices, String tip) {
        // A null list keeps the current rows but still redraws them, and a null or empty tip
        // leaves the old text.
        if (devices != null) {
            rows.clear();
            rows.addAll(devices);
        }
        List<String> names = new ArrayList<>();
        for (MeshUiBean bean : rows) {
            names.add(bean.getDeviceName());
        }
        adapter.clear();
        adapter.addAll(names);
        if (tip != null && !tip.isEmpty()) {
            tipView.setText(tip);
        }
    }

    /**
     * The home had no mesh: once it is made, the devices are added.
     */
    @Override
    public void createMeshResult(boolean success) {
        // On success the add carries on as it does from onCreate; on failure the screen ends
        // cancelled with an empty intent.
        if (success) {
            presenter.getSubDevices();
        } else {
            showToast(getString(R.string.ty_mesh_ble_add_failure));
            finishActivity(new Intent(), false);
        }
    }

    @Override
    public void localConfigFinish(ArrayList<DeviceBean> devices) {
        // Only reveals Done; the devices passed in are not used here.
        doneButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRename(boolean rename) {
        this.rename = rename;
    }

    @Override
    public void finishActivity(Intent data, boolean success) {
        setResult(success ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        // Allowing state loss lets the fragment be added even after the activity's state was
        // saved, but the change is lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.fl_mesh_config, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void showBgViewWithoutAnimation() {
        configContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageTip(final MessageTipRequestEventModel event) {
        // Any tip already open is dismissed first, so only one shows at a time.
        hideMessageTip();
        messageTip = new AlertDialog.Builder(this)
                .setMessage(event.getTip())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each button hands the same event back to the presenter together with the
                        // user's choice.
                        presenter.respondMessageTip(event, true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.respondMessageTip(event, false);
                    }
                })
                .create();
        messageTip.show();
    }

    @Override
    public void hideMessageTip() {
        if (messageTip != null && messageTip.isShowing()) {
            messageTip.dismiss();
        }
    }

    /**
     * Leaves the gateway's setting pages for the list of devices.
     */
    @Override
    public void cancelConfigFlow() {
        // Removes every fragment the manager holds, then hides their container so the list shows
        // again.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        configContainer.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(ArrayList<MeshUiBean> devices) {
        // The order matters: the setting pages close first, then the list and the success tip are
        // shown, then Done appears.
        cancelConfigFlow();
        updateView(devices, getString(R.string.success));
        doneButton.setVisibility(View.VISIBLE);
    }
}
