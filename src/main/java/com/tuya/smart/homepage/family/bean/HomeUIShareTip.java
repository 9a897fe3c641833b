package com.tuya.smart.homepage.family.bean;

/**
 * Row of the home device list: the row that heads the devices shared with the user.
 */
public class HomeUIShareTip implements IHomeUIItem {
}
