package com.tuya.smart.sdk.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor SDK's device bean: one device as the app sees it, with its data points
 * (dps) and its product (capability, panel, schema). Capability bits of the stand-in: 1 Wi-Fi,
 * 1024 Bluetooth LE, 2048 BLE mesh, 4096 Zigbee. The ability is the device's kind as the cloud
 * gives it: 5 a single-point Bluetooth LE device, 0 any other.
 */
public class DeviceBean {

    public static final int CAP_WIFI = 1;
    public static final int CAP_BLE = 1024;
    public static final int CAP_MESH = 2048;
    public static final int CAP_ZIGBEE = 4096;

    public String devId;
    public String name;
    private String productId;
    private String iconUrl;
    private String uuid;
    private String localKey;
    private String meshId;
    private String nodeId;
    private String category;
    private String timezoneId;
    private String runtimeEnv = "prod";
    private String bv;
    private String pv;
    private String verSw;
    private String cadv;
    private String gwType;
    private String appRnVersion;
    private Boolean isOnline = false;
    private Boolean isLocalOnline = false;
    private Boolean isShare = false;
    private long homeId;
    private long time;
    private int displayOrder;
    private int ability;
    private Map<String, Object> dps = new HashMap<>();
    private ProductBean productBean;
    private HgwBean hgwBean;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCategory() {
        return category != null || productBean == null ? category : productBean.getCategory();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getCadv() {
        return cadv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    /** Online as the SDK gives it: in the cloud or heard locally (mesh, BLE). */
    public Boolean getIsOnline() {
        return isCloudOnline() || Boolean.TRUE.equals(isLocalOnline);
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }

    private int capability() {
        return productBean == null ? 0 : productBean.getCapability();
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public int getAttribute() {
        return productBean == null ? 0 : productBean.getAttribute();
    }

    public long getI18nTime() {
        return productBean == null ? 0 : productBean.getI18nTime();
    }

    public Map<String, SchemaBean> getSchemaMap() {
        if (productBean == null || productBean.getSchemaInfo() == null) {
            return Collections.emptyMap();
        }
        return productBean.getSchemaInfo().getSchemaMap();
    }

    public Map<String, Object> getPanelConfig() {
        return productBean == null ? null : productBean.getPanelConfig();
    }

    public String getUi() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getUi();
    }

    public String getUiName() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getName();
    }

    public String getUiPhase() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getPhase();
    }

    public String getUiType() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getType();
    }

    public boolean getRnFind() {
        return productBean != null && productBean.getUiInfo() != null && productBean.getUiInfo().isRnFind();
    }

    public Map<String, Object> getUiConfig() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getUiConfig();
    }

    public boolean isWifiDevice() {
        return (capability() & CAP_WIFI) != 0;
    }

    public boolean isBluetooth() {
        return (capability() & CAP_BLE) != 0 && (capability() & CAP_MESH) == 0;
    }

    public boolean isBleMesh() {
        return (capability() & CAP_MESH) != 0;
    }

    public boolean isBleMeshWifi() {
        return isBleMesh() && isWifiDevice();
    }

    public boolean isZigBeeWifi() {
        return (capability() & CAP_ZIGBEE) != 0 && isWifiDevice();
    }

    public boolean isZigBeeSubDev() {
        return (capability() & CAP_ZIGBEE) != 0 && !isWifiDevice();
    }

    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(isOnline);
    }

    public boolean isSupportGroup() {
        return isWifiDevice() || isBleMesh();
    }
}
