/*
 * Shared state for one device being linked: the scan that gives its address, its uuid, and the
 * devId and key the cloud assigns, plus the listeners told of link progress. When a key is already
 * set, the presenter pairs at once instead of registering.
 */
package com.tuya.smart.ble.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One device to link: the scan it was found in, its uuid, and once added its devId and the key
 * it pairs with.
 */
public class BLELinkBean {

    /**
     * Link progress: success with the device's devId and key, an error, or the link dropped.
     */
    public interface OnBLEConfigListener {
        void onConfigSuccess(String id, String uuid, String localKey);

        void onError(String id, String uuid, String localKey, String code, String msg);

        void onDisConnect(String id, String uuid, String localkey, boolean isgattNull);
    }

    /**
     * The linked device reported its data points.
     */
    public interface OnBLENotifyListener {
        void onDpsReport(String devId);
    }

    private BLEScanDevBean devBean;
    private String uuid;
    private String virtualDevId;
    private String loginKey;
    private final List<OnBLEConfigListener> configListeners = new ArrayList<>();

    public BLEScanDevBean getConfigBean() {
        return devBean;
    }

    public void setDevBean(BLEScanDevBean devBean) {
        this.devBean = devBean;
    }

    /** Forgets the scan, so the device must be heard again before it is linked. */
    public void resetScanInfo() {
        // After this, getConfigBean is null and startLink fails with device not scanned until
        // setDevBean is called again.
        devBean = null;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVirtualDevId() {
        return virtualDevId;
    }

    public void setVirtualDevId(String virtualDevId) {
        this.virtualDevId = virtualDevId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void registerOnBLEConfigListener(OnBLEConfigListener listener) {
        // A listener that is already present (by equals) is skipped, so each listener hears each
        // event once.
        if (!configListeners.contains(listener)) {
            configListeners.add(listener);
        }
    }

    public void unregisterOnBLEConfigListener(OnBLEConfigListener listener) {
        // Removing a listener that is not there does nothing.
        configListeners.remove(listener);
    }

    public List<OnBLEConfigListener> getConfigListeners() {
        // Returns a copy, so a listener can unregister while being notified without disturbing the
        // loop.
        return new ArrayList<>(configListeners);
    }

    @Override
    public String toString() {
        // Leaves the key out of the text.
        return "BLELinkBean{uuid=" + uuid + ", devId=" + virtualDevId + "}";
    }
}
