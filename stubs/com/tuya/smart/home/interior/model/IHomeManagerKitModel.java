package com.tuya.smart.home.interior.model;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;

/**
 * Stand-in for the vendor home SDK's home-list model type (unnamed.HomeManagerModelImpl
 * implements it): a(callback) lists the homes, a(name, lon, lat, geoName, rooms, callback) makes one.
 */
public interface IHomeManagerKitModel {

    void onDestroy();

    void a(ITuyaGetHomeListCallback callback);

    void a(String homeName, double longitude, double latitude, String geoName, List<String> rooms, ITuyaHomeResultCallback callback);
}
