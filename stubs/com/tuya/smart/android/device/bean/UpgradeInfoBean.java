package com.tuya.smart.android.device.bean;

/**
 * Stand-in for the vendor SDK's firmware state of one module of a device (type, typeDesc): the
 * version it runs, the one offered with what it brings, and upgradeStatus 0 (current), 1 (an
 * upgrade is offered) or 2 (upgrading); upgradeType 2 is a forced upgrade.
 */
public class UpgradeInfoBean {
    private int type;
    private String typeDesc;
    private String currentVersion;
    private String version;
    private String desc;
    private int upgradeStatus;
    private int upgradeType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}
