package com.tuya.smart.home.interior.presenter;

import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

import unnamed.HomeManagerModelImpl;

/**
 * Stand-in for the vendor home SDK's home manager: hands the calls to the app's
 * HomeManagerModelImpl.
 */
public class TuyaHomeManager implements ITuyaHomeManager {

    private final HomeManagerModelImpl model = new HomeManagerModelImpl(TuyaSdk.getApplication(), null);

    @Override
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        model.a(callback);
    }

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        model.a(name, lon, lat, geoName, rooms, callback);
    }
}
