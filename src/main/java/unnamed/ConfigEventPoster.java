/*
 * Wraps scan results and configuration progress in event objects and posts them on the SDK's
 * shared event bus, where subscribers receive them by event type.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;

/**
 * 配置有关的事件发送
 */
public class ConfigEventPoster {

    public static void postScanDevice(ScanDeviceBean scanDevice) {
        postEvent(new ScanDeviceEvent(scanDevice));
    }

    public static void postConfigProcess(String devId, String uuid, int eventType, String errorMsg) {
        // The int eventType is mapped to a status by ConfigProcessEventModel.toConfigStatus before
        // the event is posted.
        postEvent(new ConfigProcessEventModel(devId, uuid, ConfigProcessEventModel.toConfigStatus(eventType), errorMsg));
    }

    private static void postEvent(Object event) {
        TuyaSmartSdk.getEventBus().post(event);
    }
}
