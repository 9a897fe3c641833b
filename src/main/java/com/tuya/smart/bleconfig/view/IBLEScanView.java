/*
 * Adds a call that appends one device at a time, alongside updateList, which replaces the whole
 * list.
 */
package com.tuya.smart.bleconfig.view;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

/**
 * The BLE scan screen: devices are added one by one as they are heard.
 */
public interface IBLEScanView extends IBLEConfigView {

    void addScanDeviceBean(ScanDeviceBean bean);
}
