package com.tuya.smart.tuyaconfig.base.activity;

/**
 * All the categories, for the choice screen's "all devices".
 */
public class DeviceAllTypeActivity extends DeviceTypeActivity {
}
