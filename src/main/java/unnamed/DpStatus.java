/*
 * Wraps either one device or one group from the SDK, chosen by the constructor used, and registers
 * a listener that passes the row's uiId to the caller on each data point report or online change.
 * publish sends data points to whichever is wrapped. cancel unregisters the listener and destroys
 * the wrapped instance, after which this object reports nothing more.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;

/**
 * The data points of one row of the home list: publishes to its device or group and reports back
 * when they change, until cancelled.
 */
public class DpStatus {

    /**
     * Told when the device or group of a row reports data points or its online state.
     */
    public interface OnStatusChangedListener {
        void onStatusChanged(String uiId);
    }

    private final String uiId;
    /**
     * Exactly one of device and group is set, depending on the constructor; publish and cancel
     * choose between them by whether device is non-null.
     */
    private ITuyaDevice device;
    private ITuyaGroup group;

    public DpStatus(String uiId, String devId, final OnStatusChangedListener listener) {
        this.uiId = uiId;
        device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                // Reports the row id rather than the device id, so the owner finds the row without
                // any mapping.
                listener.onStatusChanged(DpStatus.this.uiId);
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                listener.onStatusChanged(DpStatus.this.uiId);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    public DpStatus(String uiId, long groupId, final OnStatusChangedListener listener) {
        this.uiId = uiId;
        group = TuyaHomeSdk.newGroupInstance(groupId);
        group.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(String dpStr) {
                listener.onStatusChanged(DpStatus.this.uiId);
            }

            @Override
            public void onStatusChanged(boolean online) {
                listener.onStatusChanged(DpStatus.this.uiId);
            }

            @Override
            public void onNetworkStatusChanged(boolean status) {
            }
        });
    }

    /**
     * The callback gets the SDK's success or failure for the send; nothing is kept here.
     */
    public void publish(String dps, IResultCallback callback) {
        if (device != null) {
            device.publishDps(dps, callback);
        } else {
            group.publishDps(dps, callback);
        }
    }

    public void cancel() {
        if (device != null) {
            device.unRegisterDevListener();
            device.onDestroy();
        } else {
            group.unRegisterGroupListener();
            group.onDestroy();
        }
    }
}
