/*
 * Holds one mesh scan result as plain fields and copies them through an Android Parcel, reading
 * them back in the order writeToParcel writes them.
 */
package com.tuya.smart.tuyamesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the vendor mesh library's scan result: one mesh device heard advertising, with the
 * fields its advertisement carries.
 */
public class SearchDeviceBean implements Parcelable {
    private String meshName;
    private String macAdress;
    private int vendorId;
    private int meshAddress;
    private byte[] productId;
    private String version;
    private byte[] sessionKey;
    private byte[] scanRecord;
    private int rssi;

    public SearchDeviceBean() {
    }

    protected SearchDeviceBean(Parcel in) {
        meshName = in.readString();
        macAdress = in.readString();
        vendorId = in.readInt();
        meshAddress = in.readInt();
        productId = in.createByteArray();
        version = in.readString();
        sessionKey = in.createByteArray();
        scanRecord = in.createByteArray();
        rssi = in.readInt();
    }

    public static final Creator<SearchDeviceBean> CREATOR = new Creator<SearchDeviceBean>() {
        @Override
        public SearchDeviceBean createFromParcel(Parcel in) {
            return new SearchDeviceBean(in);
        }

        @Override
        public SearchDeviceBean[] newArray(int size) {
            return new SearchDeviceBean[size];
        }
    };

    public String getMeshName() {
        return meshName;
    }

    public void setMeshName(String meshName) {
        this.meshName = meshName;
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public byte[] getProductId() {
        return productId;
    }

    public void setProductId(byte[] productId) {
        this.productId = productId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meshName);
        dest.writeString(macAdress);
        dest.writeInt(vendorId);
        dest.writeInt(meshAddress);
        dest.writeByteArray(productId);
        dest.writeString(version);
        dest.writeByteArray(sessionKey);
        dest.writeByteArray(scanRecord);
        dest.writeInt(rssi);
    }
}
