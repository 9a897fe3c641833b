package com.tuya.smart.android.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.device.event.DeviceUpdateEventModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Cloud;

/**
 * Stand-in for the vendor SDK's device cache: the devices of the homes loaded, as the cloud
 * reported them, kept up to date by what the devices report (the MQTT channel of the stand-in
 * cloud calls dpReport / onlineReport on the main thread).
 */
public class TuyaSmartDevice {

    private static TuyaSmartDevice instance = new TuyaSmartDevice();

    /** The cloud this cache was filled from; a fresh cloud (tests) starts a fresh cache. */
    private final Cloud cloud = Cloud.get();
    private final Map<String, DeviceRespBean> devices = new LinkedHashMap<>();
    private final Map<String, DeviceBean> beans = new HashMap<>();

    public static TuyaSmartDevice getInstance() {
        if (instance.cloud != Cloud.get()) {
            instance = new TuyaSmartDevice();
        }
        return instance;
    }

    /**
     * The device as the app sees it, or null if no home loaded holds it: one bean a device, which
     * follows what the device reports.
     */
    public DeviceBean getDev(String devId) {
        DeviceRespBean resp = devId == null ? null : devices.get(devId);
        if (resp == null) {
            return null;
        }
        DeviceBean bean = beans.get(devId);
        if (bean == null) {
            bean = new DeviceBean();
            beans.put(devId, bean);
        }
        bean.setDevId(resp.getDevId());
        bean.setName(resp.getName());
        bean.setProductId(resp.getProductId());
        bean.setIconUrl(resp.getIconUrl());
        bean.setUuid(resp.getUuid());
        bean.setLocalKey(resp.getLocalKey());
        bean.setMeshId(resp.getMeshId());
        bean.setNodeId(resp.getNodeId());
        bean.setCategory(resp.getCategory());
        bean.setTimezoneId(resp.getTimezoneId());
        if (resp.getRuntimeEnv() != null) {
            bean.setRuntimeEnv(resp.getRuntimeEnv());
        }
        bean.setBv(resp.getBv());
        bean.setPv(resp.getPv());
        bean.setVerSw(resp.getVerSw());
        bean.setCadv(resp.getCadv());
        bean.setGwType(resp.getGwType());
        bean.setAppRnVersion(resp.getAppRnVersion());
        bean.setIsOnline(Boolean.TRUE.equals(resp.getIsOnline()));
        bean.setIsShare(Boolean.TRUE.equals(resp.getIsShare()));
        bean.setIsLocalOnline(Boolean.TRUE.equals(resp.getIsLocalOnline()));
        bean.setHomeId(resp.getHomeId());
        bean.setTime(resp.getTime());
        bean.setDisplayOrder(resp.getDisplayOrder());
        bean.setAbility(resp.getAbility());
        bean.setDps(resp.getDps());
        bean.setProductBean(resp.getProductBean());
        return bean;
    }

    public DeviceRespBean getDevRespBean(String devId) {
        return devices.get(devId);
    }

    public List<DeviceBean> getDevList() {
        List<DeviceBean> list = new ArrayList<>();
        for (String devId : devices.keySet()) {
            list.add(getDev(devId));
        }
        return list;
    }

    /** Puts (or replaces) devices in the cache; a device heard locally stays so. */
    public void addDevList(List<DeviceRespBean> list) {
        for (DeviceRespBean bean : list) {
            if (bean.getDps() == null) {
                bean.setDps(new HashMap<String, Object>());
            }
            DeviceRespBean known = devices.get(bean.getDevId());
            if (known != null && Boolean.TRUE.equals(known.getIsLocalOnline())) {
                bean.setIsLocalOnline(true);
            }
            devices.put(bean.getDevId(), bean);
        }
    }

    public void removeDev(String devId) {
        beans.remove(devId);
        if (devices.remove(devId) != null) {
            DeviceEventSender.deviceListUpdate(DeviceUpdateEventModel.REMOVE);
        }
    }

    /** The stand-in's MQTT link is up while someone is signed in. */
    public boolean isMqttConnect() {
        return Cloud.get().getCurrentUser() != null;
    }

    /** A device reported data points (JSON object of dp id to value). */
    public void dpReport(String devId, String dps) {
        DeviceRespBean bean = devices.get(devId);
        if (bean == null) {
            return;
        }
        JSONObject values = JSON.parseObject(dps);
        bean.getDps().putAll(values);
        DeviceEventSender.dpUpdate(devId, dps);
    }

    /** A device went on or off line. */
    public void onlineReport(String devId, boolean online) {
        DeviceRespBean bean = devices.get(devId);
        if (bean == null) {
            return;
        }
        bean.setIsOnline(online);
        getDev(devId);
        DeviceEventSender.devInfoUpdate(devId);
    }

    /** A device was heard, or lost, locally (mesh, BLE); a change is told. */
    public void localOnlineReport(String devId, boolean online) {
        DeviceRespBean bean = devices.get(devId);
        if (bean == null || Boolean.valueOf(online).equals(bean.getIsLocalOnline())) {
            return;
        }
        bean.setIsLocalOnline(online);
        getDev(devId);
        DeviceEventSender.devInfoUpdate(devId);
    }

    /** A device answered a data query. */
    public void dataReport(String devId, String data) {
        DeviceEventSender.dataReceived(devId, data);
    }

    private final List<com.tuya.smart.sdk.api.ITuyaSearchDeviceListener> lanListeners = new ArrayList<>();
    private final android.os.Handler lanHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * LAN discovery: each second the stand-in devices within reach (standin.Air) are told to the
     * listener, a gateway waiting to be added by its uuid, an added device by its id.
     */
    public void discoveredLanDevice(final com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
        lanListeners.add(listener);
        lanHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!lanListeners.contains(listener)) {
                    return;
                }
                for (standin.PairingDevice device : standin.Air.get().getDevices()) {
                    if (device.getDevId() != null) {
                        listener.onDeviceFind(device.getDevId(), com.tuya.smart.sdk.enums.DeviceActiveEnum.ACTIVE);
                    } else if (device.getMode() == standin.PairingDevice.Mode.GATEWAY) {
                        listener.onDeviceFind(device.getUuid(), com.tuya.smart.sdk.enums.DeviceActiveEnum.INACTIVE);
                    }
                }
                lanHandler.postDelayed(this, 1000);
            }
        });
    }

    public void unRegisterDiscoveredLanDeviceListener(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
        lanListeners.remove(listener);
    }
}
