/*
 * Implements the SDK device interface for one device id. Data point writes and queries go to
 * BleLinkManager2, link events from the SDK event bus become online and offline reports, and
 * naming, removal and properties go to a cloud device instance. registerDevListener must come
 * first: it stores the single listener, attaches the link's notify callback and subscribes to the
 * bus, and until then nothing is reported. Each data point update carries the link's whole state
 * map, and onDestroy unsubscribes and releases the cloud instance.
 */
package unnamed;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.event.BLELinkEvent;
import com.syteno.stencil.event.type.BLELinkEventModel;

import java.util.Map;

/**
 * A single-point BLE device as the panels drive it: data points go over its BLE link and come
 * back from it, the link lost or made again is its online state; name, removal and properties go
 * to the cloud as for any device.
 */
public class BleTuyaDevice implements ITuyaDevice, BLELinkEvent {

    private final String devId;
    private final ITuyaDevice cloudDevice;
    /**
     * Only one listener is held: a new registration replaces the old one, and while it is null no
     * reports are made.
     */
    private IDevListener devListener;

    public BleTuyaDevice(String devId) {
        this.devId = devId;
        cloudDevice = TuyaHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        devListener = listener;
        listenToLink();
        // The check keeps repeated registrations from subscribing this object to the bus twice.
        if (!TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().register(this);
        }
    }

    /** A new link has a new presenter, so the data point listener is set again on each link. */
    private void listenToLink() {
        BleLinkManager2.getInstance().setNotifyListener(devId, new BLELinkBean.OnBLENotifyListener() {
            @Override
            public void onDpsReport(String id) {
                reportDps();
            }
        });
    }

    @Override
    public void onEvent(BLELinkEventModel model) {
        // Events for other devices, or events that arrive with no listener set, are ignored.
        if (devId.equals(model.getDevId()) && devListener != null) {
            if (model.isOnline()) {
                // The notify callback is reattached before online is reported, so data points from
                // the new link reach the listener.
                listenToLink();
            }
            devListener.onStatusChanged(devId, model.isOnline());
        }
    }

    private void reportDps() {
        if (devListener != null) {
            // The listener gets the full state map BleLinkManager2 holds for this device, not only
            // the changed points.
            devListener.onDpUpdate(devId, BleLinkManager2.getInstance().getLinkState(devId));
        }
    }

    @Override
    public void unRegisterDevListener() {
        devListener = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        // A device missing from the cache is published with a null uuid.
        String uuid = deviceBean == null ? null : deviceBean.getUuid();
        // When publishDps returns false the callback gets error 11001 "device offline"; when it
        // returns true, answering the callback is left to BleLinkManager2.
        if (!BleLinkManager2.getInstance().publishDps(devId, dps, uuid, callback) && callback != null) {
            callback.onError("11001", "device offline");
        }
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        // The publish mode is ignored; every write goes over the link.
        publishDps(dps, callback);
    }

    /** The device reports all its data points; the listener hears them again. */
    @Override
    public void getDp(String dpId, IResultCallback callback) {
        queryData(dpId, callback);
    }

    @Override
    public void queryData(String data, IResultCallback callback) {
        // Only link status 12 answers with a report and success; any other status answers 11001
        // without reporting.
        if (BleLinkManager2.getInstance().getLinkStatus(devId) == 12) {
            reportDps();
            if (callback != null) {
                callback.onSuccess();
            }
        } else if (callback != null) {
            callback.onError("11001", "device offline");
        }
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        cloudDevice.renameDevice(name, callback);
    }

    @Override
    public void removeDevice(final IResultCallback callback) {
        // Fetched before the cloud removal so the uuid is at hand in the success path, even if the
        // cache no longer holds the device by then.
        final DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
        cloudDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (deviceBean != null) {
                    // The local link record is dropped only after the cloud confirms; on error it
                    // stays.
                    BleLinkManager.getInstance().removeLinkDevice(devId, deviceBean.getUuid());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        // A factory reset is handled exactly as a removal: the cloud removal plus dropping the
        // link.
        removeDevice(callback);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        cloudDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        cloudDevice.saveDeviceProperty(key, value, callback);
    }

    @Override
    public void onDestroy() {
        // Clears the listener and the bus subscription before releasing the cloud instance.
        unRegisterDevListener();
        cloudDevice.onDestroy();
    }
}
