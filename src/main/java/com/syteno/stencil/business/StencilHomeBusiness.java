/*
 * Wraps several cloud APIs of the app's home. Each method builds ApiParams from an API name and
 * version "1.0", marks the request as needing a signed-in session and adds its post fields.
 * asyncRequest then parses the answer into the class given and passes it to the listener. Results
 * come only through the listener, never as return values, so callers must wait for it.
 */
package com.syteno.stencil.business;

import com.syteno.stencil.bean.push.PushStatusBean;
import com.syteno.stencil.bean.DeviceListRespBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Cloud calls of the app's home: devices, the home screen's data.
 */
public class StencilHomeBusiness extends Business {

    /** Tells the cloud the firmware (soft) and protocol versions a device runs. */
    public void firmwareUpgradeInfoUpdate(String devId, String softVer, String pvVer,
                                          ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.version.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("softVer", softVer);
        params.putPostData("pvVer", pvVer);
        asyncRequest(params, Boolean.class, listener);
    }

    /** Turns push messages to this phone (deviceId) on (1) or off (0). */
    public void pushSwitch(String deviceId, int open, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.push.switch", "1.0");
        params.setSessionRequire(true);
        params.putPostData("deviceId", deviceId);
        // open is sent as an int, while pushStatusGet answers the same flag as a String inside
        // PushStatusBean.
        params.putPostData("isPushEnable", open);
        asyncRequest(params, Boolean.class, listener);
    }

    public void pushStatusGet(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.push.status", "1.0");
        params.setSessionRequire(true);
        params.putPostData("deviceId", deviceId);
        // The answer is parsed into PushStatusBean, whose flag comes back as "1" or "0" text.
        asyncRequest(params, PushStatusBean.class, listener);
    }

    /** The time of the user's newest message. */
    public void requestMsgStamp(ResultListener<Long> listener) {
        ApiParams params = new ApiParams("tuya.m.msg.list.stamp", "1.0");
        params.setSessionRequire(true);
        // Sends no fields besides the session, and the answer is parsed as a Long.
        asyncRequest(params, Long.class, listener);
    }

    /** The demo devices the cloud offers. */
    public void getTasteDevices(ResultListener<DeviceListRespBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.taste.list", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, DeviceListRespBean.class, listener);
    }

    /** The weather at the current home's place. */
    public void getWeatherData(ResultListener<WeatherBean> listener) {
        ApiParams params = new ApiParams("tuya.m.public.weather.get", "1.0");
        params.setSessionRequire(true);
        // The home id is read from FamilyManager when the call is made, so the weather is for
        // whichever home is current then, not when the listener fires.
        params.putPostData("gid", FamilyManager.getInstance().getCurrentHomeId());
        asyncRequest(params, WeatherBean.class, listener);
    }
}
