/*
 * Shows the mesh scan on a screen of its own. onCreate asks the mesh module's view manager, built
 * for this activity, for a header view and places it in the fl_mesh_scan container. The same
 * manager is told "onDestroy" when the screen goes. When a screen started from here ends with
 * RESULT_OK, this screen ends too and passes that screen's data up unchanged.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.router.TuyaProxy;
import com.syteno.stencil.base.activity.BaseActivity;

import unnamed.MeshBusiness;

/**
 * The mesh scan on a screen of its own: the mesh module's scan header; the devices added there
 * end it with their result.
 */
public class MeshScanActivity extends BaseActivity {
    /**
     * Set once in onCreate and used again in onDestroy, so both calls reach the same manager
     * instance.
     */
    private TuyaProxy meshViewManager;

    public static void startMeshScanActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MeshScanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_mesh_scan);
        initToolbar();
        setTitle(R.string.ty_mesh_ble_discover_device);
        ViewGroup container = (ViewGroup) findViewById(R.id.fl_mesh_scan);
        meshViewManager = new MeshBusiness().getMeshViewManager(this);
        // The inflater, the container and false are passed on by name to the manager. The view it
        // returns is added by hand below, and only when it is not null.
        View header = (View) meshViewManager.invokeForResult("getView", getLayoutInflater(), container, false);
        if (header != null) {
            container.addView(header);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, keeps this screen open so the scan can go on.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        meshViewManager.invoke("onDestroy");
    }
}
