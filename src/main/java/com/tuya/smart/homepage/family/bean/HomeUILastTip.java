package com.tuya.smart.homepage.family.bean;

/**
 * Row of the home device list: the closing row at the end of a room's list.
 */
public class HomeUILastTip implements IHomeUIItem {
}
