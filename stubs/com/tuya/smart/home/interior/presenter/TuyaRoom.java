package com.tuya.smart.home.interior.presenter;

import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.RoomModel;

/**
 * Stand-in for the vendor home SDK's handle on one room: hands the calls to the app's RoomModel.
 */
public class TuyaRoom implements ITuyaRoom {

    private final RoomModel model;

    public TuyaRoom(long roomId) {
        model = new RoomModel(roomId);
    }

    @Override
    public void updateRoom(String name, IResultCallback callback) {
        model.a(name, callback);
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        model.b(devId, callback);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        model.c(devId, callback);
    }

    @Override
    public void addGroup(long groupId, IResultCallback callback) {
        model.a(Long.valueOf(groupId), callback);
    }

    @Override
    public void removeGroup(long groupId, IResultCallback callback) {
        model.b(Long.valueOf(groupId), callback);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
    }
}
