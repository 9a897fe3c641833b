/*
 * Every entry point ignores its activity, intents and id and only sends the device-list update
 * event, so all three outcomes have the same effect.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.event.EventSender;

/**
 * Hands the outcome of an add-device flow on: the home's device list reloads.
 */
public class DeviceConfigResultHelper {

    public static void onConfigSuccess(Activity activity, Intent intent, Intent data) {
        EventSender.updateDeviceList();
    }

    public static void onConfigSuccessNoData(Intent intent, Activity activity) {
        EventSender.updateDeviceList();
    }

    public static void onDeviceIdResult(Intent intent, String devId) {
        EventSender.updateDeviceList();
    }
}
