/*
 * Calls a presenter makes on the config screen: radar on or off, replacing the whole list, and a
 * loading state opened by loadStart and closed by loadFinish.
 */
package com.tuya.smart.bleconfig.view;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

import java.util.List;

/**
 * The BLE config screen: radar animation, the scanned list and a loading state.
 */
public interface IBLEConfigView {

    void operateRadarAni(boolean start);

    void updateList(List<ScanDeviceBean> scanResults);

    void loadStart();

    void loadFinish();
}
