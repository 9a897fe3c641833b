/*
 * Wraps a device id and online flag in a BLELinkEventModel, posts it on the SDK event bus, and
 * logs it only after posting.
 */
package unnamed;

import android.util.Log;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.syteno.stencil.event.type.BLELinkEventModel;

public class BleEventSender {

    public static void sendOnlineEvent(String devId,boolean online){
        BLELinkEventModel event = new BLELinkEventModel();
        event.setDevId(devId);
        event.setOnline(online);
        postEvent(event);
        Log.d("BLEEventSender","send a " + event);
    }
    private static void postEvent(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }

}
