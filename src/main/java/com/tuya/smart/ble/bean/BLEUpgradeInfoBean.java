/*
 * Plain mutable holder for a firmware upgrade answer. Every field keeps its Java default (false,
 * null or 0) until a setter runs, so a reader must check needUpgrade and a null gw before using
 * the image details.
 */
package com.tuya.smart.ble.bean;

/**
 * The cloud's answer on a BLE device's firmware: whether an upgrade is due, and the firmware
 * image (gw) with its address, size, MD5 and versions.
 */
public class BLEUpgradeInfoBean {

    private boolean needUpgrade;
    /**
     * Stays null unless setGw runs; needUpgrade and gw are set independently, so neither one
     * implies the other.
     */
    private GwBean gw;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public GwBean getGw() {
        return gw;
    }

    public void setGw(GwBean gw) {
        this.gw = gw;
    }

    public static class GwBean {
        private String url;
        /**
         * Held in a long, so sizes beyond the int range still fit.
         */
        private long fileSize;
        private String md5;
        private String desc;
        /**
         * Both versions are kept as plain strings, and nothing here orders or compares them.
         */
        private String version;
        private String currentVersion;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        /** The image's MD5, Base64 encoded. */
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

        public String getCurrentVersion() {
            return currentVersion;
        }

        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }
    }
}
