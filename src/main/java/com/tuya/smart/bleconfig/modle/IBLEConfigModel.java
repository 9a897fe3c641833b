/*
 * Declares the model side of BLE setup: the scanned device list, adding devices, starting scans,
 * reporting errors and the scanning flag.
 */
package com.tuya.smart.bleconfig.modle;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

import java.util.List;

public interface IBLEConfigModel {

    List<ScanDeviceBean> getDeviceList();

    void setDeviceList(List<ScanDeviceBean> parmList);

    void addDevice(ScanDeviceBean parmId);

    void startScan();

    void showError(String errorInfo);

    void setScanning(boolean scanning);
}
