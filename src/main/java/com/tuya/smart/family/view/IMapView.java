/*
 * Callbacks that report whether saving the address picked on the map worked.
 */
package com.tuya.smart.family.view;

/**
 * The map screen.
 */
public interface IMapView {

    void saveAddressSuc();

    void saveAddressFail(String error, String errorCode);
}
