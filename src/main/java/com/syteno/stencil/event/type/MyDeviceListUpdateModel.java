package com.syteno.stencil.event.type;

/**
 * Asks the home's device list to reload.
 */
public class MyDeviceListUpdateModel {
}
