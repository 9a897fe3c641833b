package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A device category offered on the add-device screens.
 */
public class DeviceTypeBeanWrapper {
}
