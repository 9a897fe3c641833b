/*
 * Holds one firmware check result for a mesh node: an upgrade flag, the version the node runs, and
 * a nested GwBean that describes the image. Plain getter and setter pairs let it be filled field
 * by field. getVersionHintMessage builds the label for the version the node runs.
 */
package com.tuya.smart.bluemesh.bean;

/**
 * The cloud's answer on a mesh node's firmware: whether an upgrade is due and the image (gw):
 * type 0 is upgraded by the cloud through a gateway, type 1 is sent by the phone over BLE.
 */
public class BLEUpgradeInfoBean {
    private boolean needUpgrade;
    private String currentVersion;
    private GwBean gw;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public GwBean getGw() {
        return gw;
    }

    public void setGw(GwBean gw) {
        this.gw = gw;
    }

    /**
     * The version the node runs, e.g. "V1.0".
     */
    public String getVersionHintMessage() {
        // Nothing checks for null, so an unset version reads as "Vnull".
        return "V" + currentVersion;
    }

    /**
     * Describes the image itself: the url it is fetched from, its md5 digest, a description, its
     * version, and the type that picks how it is delivered.
     */
    public static class GwBean {
        private int type;
        private String url;
        private String md5;
        private String desc;
        private String version;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
