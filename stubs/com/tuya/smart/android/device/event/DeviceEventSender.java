package com.tuya.smart.android.device.event;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

import unnamed.MeshOnlineStatusEvent;

/**
 * Stand-in for the vendor SDK's poster of device events on the SDK bus.
 */
public class DeviceEventSender {

    public static void groupDeviceListChanged() {
        TuyaSdk.getEventBus().post(new GroupDevicesUpdateModel());
    }

    public static void devInfoUpdate(String devId) {
        TuyaSdk.getEventBus().post(new DevUpdateEventModel(devId));
    }

    public static void dpUpdate(String devId, String dps) {
        TuyaSdk.getEventBus().post(new DpUpdateEventModel(devId, dps));
    }

    public static void deviceListUpdate(int mode) {
        TuyaSdk.getEventBus().post(new DeviceUpdateEventModel(mode));
        TuyaSdk.getEventBus().post(new DeviceListChangeEventModel());
    }

    public static void dataReceived(String devId, String data) {
        TuyaSdk.getEventBus().post(new DataRecieveEventModel(devId, data));
    }

    /** Which nodes of a mesh a gateway (or, with no gateway id, the cloud) hears: the app's event. */
    public static void meshOnlineStatusUpdate(String meshId, String gwId, List<String> online, List<String> offline) {
        TuyaSdk.getEventBus().post(new MeshOnlineStatusEvent(meshId, online, offline));
    }
}
