package com.tuya.smart.home.interior.model;

/**
 * Stand-in for the vendor home SDK's per-home model type (unnamed.HomeKitModelImpl implements it).
 */
public interface IHomeKitModel {

    void onDestroy();
}
