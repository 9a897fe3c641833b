/*
 * An event wrapper holding one ScanDeviceBean, set in the constructor, so bus subscribers can
 * receive scan results by this type.
 */
package unnamed;

import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

/**
 * 搜索设备的事件包装类
 */

public class ScanDeviceEvent {
    private ScanDeviceBean scanDevice;

    public ScanDeviceEvent(ScanDeviceBean scanDevice) {
        this.scanDevice = scanDevice;
    }

    public ScanDeviceBean getScanDevice() {
        return scanDevice;
    }
}
