/*
 * Router provider under the key "LocationProvider" that exposes the location manager singleton to
 * other modules by action name. "getLocationBean" returns the current location wrapped in an
 * ActionResponse. "updateLocation" starts a location update and returns nothing.
 */
package com.tuya.smart.location.provider;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.router.Provider;
import com.tuya.smart.router.RouterApp;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import com.syteno.stencil.location.TuyaLocationManager;

public class LocationProvider extends Provider {

    private static final String TAG = "LocationProvider";

    @Override
    public String getKey() {
        return "LocationProvider";
    }

    @Override
    public ActionResponse invokeActionWithResult(ActionParams actionParams) {
        // Any other action name leaves this as null, so the caller receives null rather than a
        // response object.
        ActionResponse response = null;
        switch (actionParams.getActionName()) {
            case "getLocationBean":
                response = ActionResponse.fromObject(TuyaLocationManager.getInstance(RouterApp.getInstance()).getLocation(), actionParams);
                break;
        }
        return response;
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        // Every action name is logged at debug level before dispatch. Names other than
        // "updateLocation" do nothing.
        L.d(TAG, actionParams.getActionName());
        switch (actionParams.getActionName()) {
            case "updateLocation":
                TuyaLocationManager.getInstance(RouterApp.getInstance()).updateLocaltion();
                break;
        }
    }
}
