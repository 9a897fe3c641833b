/*
 * Picks one presenter for the panel from the intent, then starts the script runtime with that
 * presenter as both its event source and the backing of the native module. A group id other than
 * -1 selects the group path, and a mesh id selects the mesh variant, fetched by name through the
 * mesh business; otherwise the plain device or group presenter is built. The more page's result
 * can close the screen or retitle it.
 */
package com.tuya.smart.panel.reactnative;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.base.activity.BaseActivity;

import standin.RnRuntime;
import unnamed.BaseMeshPresenter;
import unnamed.DevicePanelPresenter;
import unnamed.GroupPanelPresenter;
import unnamed.MeshManagerBusiness;

/**
 * A device's (devId) or group's (extra_group_id) React Native panel, from its bundle (uiPath):
 * the presenter for a Wi-Fi device, a group, a mesh node or a mesh group, whose events reach the
 * panel's script, and the native module the script calls. Leaves when the more page says the
 * device is gone.
 */
public class RNPanelActivity extends BaseActivity {
    private BaseMeshPresenter presenter;
    private RnRuntime runtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_rn);
        initToolbar();
        // If the base setup has already begun finishing the activity, nothing is built; runtime
        // stays null, which onDestroy checks.
        if (isFinishing()) {
            return;
        }
        String devId = getIntent().getStringExtra("devId");
        long groupId = getIntent().getLongExtra("extra_group_id", -1);
        // The device is looked up before the branch, even for a group, where devId is also handed
        // to the group presenter.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (groupId != -1) {
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            setTitle(group.getName());
            if (group.getMeshId() != null) {
                // invokeForResult returns a value that is cast here, so the named method must
                // yield a BaseMeshPresenter.
                presenter = (BaseMeshPresenter) new MeshManagerBusiness().newPanelManager(this)
                        .invokeForResult("getMeshGroupPanel", this, group.getMeshId(), devId, groupId);
            } else {
                presenter = new GroupPanelPresenter(this, groupId, devId);
            }
        } else {
            setTitle(device.getName());
            if (device.isBleMesh()) {
                presenter = (BaseMeshPresenter) new MeshManagerBusiness().newPanelManager(this)
                        .invokeForResult("getMeshPanel", this, device.getMeshId(), devId);
            } else {
                presenter = new DevicePanelPresenter(this, devId);
            }
        }
        runtime = new RnRuntime(this);
        // The presenter gets the runtime before the panel runs, so events it sends have somewhere
        // to go once the script starts.
        presenter.setReactContext(runtime);
        runtime.runPanel(getIntent().getStringExtra("uiPath"), new TYRCTPanelModule(runtime, presenter),
                (ViewGroup) findViewById(R.id.fl_panel_rn));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PanelMoreActivity.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // An exit request wins over a title change when both extras are set.
            if (data.getBooleanExtra("extra_result_need_exit", false)) {
                finish();
            } else if (data.hasExtra("extra_result_change_title")) {
                setTitle(data.getStringExtra("extra_result_change_title"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // runtime and presenter are set together in onCreate, so one null check covers both.
        if (runtime != null) {
            runtime.destroy();
            presenter.onDestroy();
        }
    }
}
