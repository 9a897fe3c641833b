package com.tuya.smart.homepage.family.bean;

/**
 * Row of the home device list: the tip shown when a room holds no device.
 */
public class HomeUIEmpty implements IHomeUIItem {
}
