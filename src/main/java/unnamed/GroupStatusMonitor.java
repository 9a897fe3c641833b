/*
 * Tracks one device group by following a single online member device and relaying its state to an
 * IGroupListener. It registers on the SDK event bus at construction and receives network, MQTT,
 * device, data-point and group-membership events. Every event funnels into refreshOnlineDevice,
 * notifyDpsChanged or updateNetworkStatus, which share the currentDevId field. The group is
 * reported online while a tracked member exists, data-point updates come only from that member,
 * and network status counts as up when that member is locally online or both network and MQTT are
 * up. Callers must call unregisterEventBus when done.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.event.DevUpdateEvent;
import com.tuya.smart.android.device.event.DevUpdateEventModel;
import com.tuya.smart.android.device.event.DeviceUpdateEvent;
import com.tuya.smart.android.device.event.DeviceUpdateEventModel;
import com.tuya.smart.android.device.event.DpUpdateEvent;
import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.device.event.GroupDeviceUpdateEvent;
import com.tuya.smart.android.device.event.GroupDevicesUpdateModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public class GroupStatusMonitor implements MqttStatusEvent, NetWorkStatusEvent, DevUpdateEvent,
        DeviceUpdateEvent, DpUpdateEvent, GroupDeviceUpdateEvent {

    private final long groupId;
    private final IGroupListener groupListener;
    /**
     * Id of the member device standing in for the group: null before any online member has been
     * chosen, and empty after the group has been found offline.
     */
    private String currentDevId;

    GroupStatusMonitor(long groupId, IGroupListener groupListener) {
        if (groupListener == null) {
            // A listener is required, because every status change is reported through it.
            throw new IllegalArgumentException();
        }

        this.groupId = groupId;
        TuyaSdk.getEventBus().register(this);
        this.groupListener = groupListener;

        // init status
        refreshNetworkStatus();
        // Both initial refreshes run after groupListener is assigned, since each reports through
        // it. Network status is computed before currentDevId is set, so no tracked device counts
        // yet.
        refreshOnlineDevice();
    }

    private void refreshNetworkStatus() {
        updateNetworkStatus(
                NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication()),
                TuyaSmartDevice.getInstance().isMqttConnect());
    }

    @Override
    public void onEventMainThread(DevUpdateEventModel event) {
        if (TextUtils.equals(currentDevId, event.getDevId())) {
            DeviceBean device = TuyaUser.getDeviceInstance().getDev(currentDevId);
            if (device == null || !device.getIsOnline()) {
                // The tracked device is no longer known or has gone offline, so another online
                // member is chosen or the group is reported offline.
                refreshOnlineDevice();
            } else if (groupListener != null) {
                groupListener.onStatusChanged(device.getIsOnline());
            }
        }
    }

    @Override
    public void onEventMainThread(DpUpdateEventModel event) {
        // Only non-empty data-point payloads from the tracked member are forwarded; updates from
        // other group members are ignored.
        if (TextUtils.equals(currentDevId, event.getDevId()) && !TextUtils.isEmpty(event.getDp())) {
            if (groupListener != null) {
                groupListener.onDpUpdate(event.getDp());
            }
        }
    }

    private void notifyDpsChanged() {
        // Sends the tracked member's full data-point map as JSON to sync the listener after a
        // member change or an MQTT reconnect. If the device can no longer be found, another member
        // is looked up instead.
        DeviceBean device = TuyaSmartDevice.getInstance().getDev(currentDevId);
        if (device == null) {
            refreshOnlineDevice();
        } else if (groupListener != null) {
            groupListener.onDpUpdate(JSON.toJSONString(device.getDps()));
        }
    }

    @Override
    public void onEvent(final NetWorkStatusEventModel eventModel) {
        // MQTT state is read fresh here because this event carries only network availability.
        updateNetworkStatus(eventModel.isAvailable(), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    @Override
    public void onEvent(final MqttStatusEventModel mqttStatusEventModel) {
        updateNetworkStatus(
                NetworkUtil.isNetworkAvailable(TuyaSdk.getApplication()),
                mqttStatusEventModel.isAvailable());
        // After an MQTT reconnect the listener also gets the member's current data points.
        if (mqttStatusEventModel.isAvailable()) {
            notifyDpsChanged();
        }
    }

    private void refreshOnlineDevice() {
        String device = findOnlineDevice();
        if (!TextUtils.isEmpty(device)) {
            // Status and a data-point sync are sent only when the chosen member changes; choosing
            // the same device again sends nothing.
            if (!TextUtils.equals(device, currentDevId)) {
                currentDevId = device;
                if (groupListener != null) {
                    groupListener.onStatusChanged(true);
                }

                // sync current status
                notifyDpsChanged();
            }
        } else {
            // With no online member, the group is reported offline, and this is repeated on every
            // refresh that finds none.
            onDeviceOffline();
        }
    }

    /**
     * Prefers the tracked device while it is online; otherwise takes the last online member in
     * list order. Example: with A online, B offline and C online, a currentDevId of A returns A at
     * once, while a currentDevId of B or null returns C.
     */
    private String findOnlineDevice() {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        String result = null;
        if (groupBean != null) {
            List<DeviceBean> deviceBeans = groupBean.getDeviceBeans();
            if (deviceBeans != null) {
                for (DeviceBean device : deviceBeans) {
                    if (device != null && device.getIsOnline()) {
                        if (TextUtils.equals(currentDevId, device.getDevId())) {
                            return device.getDevId();
                        }
                        result = device.getDevId();
                    }
                }
            }
        }
        return result;
    }

    private void onDeviceOffline() {
        // Emptying the id makes the next online member found count as a change, so it triggers
        // notification.
        currentDevId = "";
        if (groupListener != null) {
            groupListener.onStatusChanged(false);
        }
    }

    @Override
    public void onEventMainThread(GroupDevicesUpdateModel event) {
        L.d("TuyaGroupMonitorManager", "GroupDevicesUpdateModel");
        refreshOnlineDevice();
    }

    private void updateNetworkStatus(boolean isNetOk, boolean isMqttOk) {
        final DeviceBean dev = TuyaSmartDevice.getInstance().getDev(currentDevId);
        // Example: with the network up but MQTT down, the result is true only if the tracked
        // device is locally online. With both up, it is true whatever the device's state.
        if ((dev != null && dev.getIsLocalOnline()) || (isNetOk && isMqttOk)) {
            if (groupListener != null) {
                groupListener.onNetworkStatusChanged(true);
            }
        } else {
            if (groupListener != null) {
                groupListener.onNetworkStatusChanged(false);
            }
        }
    }

    /**
     * Must be called when the monitor is discarded, because the constructor registered it and the
     * bus keeps delivering events until it is unregistered.
     */
    public void unregisterEventBus() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DeviceUpdateEventModel deviceUpdateEventModel) {
        // Only mode 1 updates are handled, and only to replace the tracked member when it can no
        // longer be found.
        if (deviceUpdateEventModel.getMode() == 1) {
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(currentDevId);
            if (deviceBean == null) {
                refreshOnlineDevice();
            }
        }
    }
}
