/*
 * Router provider for the home page module: it registers string keys against activity classes,
 * turns named actions into activity launches, and builds a device-list fragment when asked for one
 * by name. loadActivityRouter fills the key table, invokeAction handles the three known action
 * names before delegating to the base class, and getInstance answers one instance name before
 * falling back to the base class.
 */
package com.tuya.smart.homepage;

import android.app.Activity;

import com.tuya.smart.homepage.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.homepage.family.fragment.FamilyMistDeviceListFragment;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.homepage.hometab.activity.MallActivity;
import com.tuya.smart.router.Provider;
import com.syteno.stencil.utils.ActivityUtils;

import unnamed.ActionParams;

public class HomeProvider extends Provider{

    public static final String ACTIVITY_DOORBELL_CAMERA_PANEL = "doorbell_camera_panel";

    public static final String ACTIVITY_TOCO_CAMERA_PANEL = "toco_camera_panel";

    private static final String TAG = "HomeProvider";
    @Override
    protected void loadActivityRouter() {
        // Five separate keys all resolve to FamilyHomeActivity, so each of them opens the same
        // screen.
        addActivityRouter("devList", FamilyHomeActivity.class);
        addActivityRouter("profiles", FamilyHomeActivity.class);
        addActivityRouter("smartScene", FamilyHomeActivity.class);
        addActivityRouter("panel", FamilyHomeActivity.class);
        addActivityRouter("home", FamilyHomeActivity.class);
        // Keys routed to screens other than the home activity.
        addActivityRouter("match", MatchActivity.class);
        addActivityRouter("device_details", DeviceDetailsActivity.class);
        addActivityRouter("mall_home", MallActivity.class);
    }

    @Override
    public String getKey() {
        return "HomeProvider";
    }

    @Override
    public void invokeAction(ActionParams params) {
        // Unknown action names match no case and only reach the base class; known names also reach
        // it, because the super call follows the switch rather than sitting in a default branch.
        switch (params.getActionName()){
            case "loginSuccess":
                // The context is cast to Activity, so a caller passing any other Context type gets
                // a ClassCastException here; the same holds for the two cases below.
                ActivityUtils.gotoActivity((Activity) params.getContext(), FamilyHomeActivity.class, 0, true);
                break;
            case "gotoHomeActivity":
                ActivityUtils.gotoActivity((Activity) params.getContext(), FamilyHomeActivity.class, 0, true);
                break;
            case "gotoDeviceDetails":
                // Unlike the two home cases, this launch passes false as the last argument.
                ActivityUtils.gotoActivity((Activity) params.getContext(), DeviceDetailsActivity.class, 0, false);
                break;
        }
        super.invokeAction(params);
    }

    @Override
    public Object getInstance(ActionParams params) {
        // Comparing from the literal side keeps a null action name from throwing and lets it fall
        // through to the base class.
        if ("newHomePageListFragmentInstance".equals(params.getActionName())) {
           return FamilyMistDeviceListFragment.newInstance();
        }
        return super.getInstance(params);
    }
}
