package com.tuya.smart.homepage.family.bean;

/**
 * One row of the home device list: a device or group, a line of them, or a tip.
 */
public interface IHomeUIItem {
}
