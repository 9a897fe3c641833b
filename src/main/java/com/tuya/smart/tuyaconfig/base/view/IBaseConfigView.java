/*
 * Shared by IDeviceConfigView, INewDeviceTypeView and IZigbeeConfigView: hide the tip, cancel the
 * flow.
 */
package com.tuya.smart.tuyaconfig.base.view;

public interface IBaseConfigView {
    void hideMessageTip();

    void cancelConfigFlow();
}
