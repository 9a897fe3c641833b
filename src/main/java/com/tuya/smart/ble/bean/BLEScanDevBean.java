/*
 * Holds what one parsed advertisement yields: the device's address, name and signal strength, plus
 * a nested value with the uuid, product id and bound flag read from its manufacturer data. Address
 * and rssi are public and mutable, while the name and the nested value are set once in the
 * constructor.
 */
package com.tuya.smart.ble.bean;

/**
 * One single-point BLE device heard in a scan: its address, name, signal and what its
 * advertisement carries.
 */
public class BLEScanDevBean {

    public String address;
    public int rssi;
    private String deviceName;
    private ScanDataBean scanDataBean;

    public BLEScanDevBean(String address, String deviceName, int rssi, ScanDataBean scanDataBean) {
        this.address = address;
        this.deviceName = deviceName;
        this.rssi = rssi;
        this.scanDataBean = scanDataBean;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ScanDataBean getScanDataBean() {
        return scanDataBean;
    }

    /**
     * The advertisement's device part: uuid, product and whether the device is bound already.
     */
    public static class ScanDataBean {
        /**
         * BLEScanner compares this string with equals to find earlier entries of the same device,
         * so it serves as the device's identity from one scan to the next.
         */
        private final String devUuId;
        private final String productId;
        private final boolean bound;

        public ScanDataBean(String devUuId, String productId, boolean bound) {
            this.devUuId = devUuId;
            this.productId = productId;
            this.bound = bound;
        }

        public String getDevUuIdString() {
            return devUuId;
        }

        public String getProductId() {
            return productId;
        }

        public boolean isBound() {
            return bound;
        }
    }
}
