/*
 * Registers the panel module with the router under the key "PanelProvider". loadActivityRouter
 * maps route names to activities, so callers open panels by name. invokeAction answers the
 * "initFresco" action by initializing Fresco with the context the caller passes.
 */
package com.tuya.smart.panel;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.RNCameraPanelActivity;
import com.tuya.smart.panel.reactnative.RNPanelActivity;
import com.tuya.smart.personal.base.activity.share.SharedActivity;
import com.tuya.smart.router.Provider;

import unnamed.ActionParams;

/**
 * The panel module's entry in the router: the device and group panels (React Native, a
 * camera's, web), their more page, the device's information and its sharing; sets up the image
 * loader panels use.
 */
public class PanelProvider extends Provider {

    @Override
    public String getKey() {
        return "PanelProvider";
    }

    @Override
    protected void loadActivityRouter() {
        // Route names map to classes; the router opens the class registered for a name.
        addActivityRouter("panel_rn", RNPanelActivity.class);
        addActivityRouter("rn_camera_panel", RNCameraPanelActivity.class);
        addActivityRouter("panel_h5", BrowserActivity.class);
        // Group panels open in the same React Native panel activity as single devices.
        addActivityRouter("group", RNPanelActivity.class);
        addActivityRouter("panel_more", PanelMoreActivity.class);
        addActivityRouter("device_info", DevInfoActivity.class);
        addActivityRouter("dev_share_edit", SharedActivity.class);
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        // Any other action name is ignored.
        if ("initFresco".equals(actionParams.getActionName())) {
            // The caller must pass a Context under "context"; the cast fails for any other type.
            Fresco.initialize((Context) actionParams.getParam("context"));
        }
    }
}
