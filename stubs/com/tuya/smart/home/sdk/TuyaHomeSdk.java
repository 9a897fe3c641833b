package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.home.interior.presenter.TuyaHomeDataManager;
import com.tuya.smart.home.interior.presenter.TuyaHomeManager;
import com.tuya.smart.home.interior.presenter.TuyaHomeSceneManager;
import com.tuya.smart.home.interior.presenter.TuyaRoom;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaHomeScene;
import com.tuya.smart.home.sdk.api.ITuyaHomeSceneManager;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

import unnamed.GroupProxy;
import unnamed.HomeDelegate;
import unnamed.HomeMemberProxy;
import unnamed.MeshDelegate;
import unnamed.HomeSceneProxy;

/**
 * Stand-in for the vendor's home SDK entry point.
 */
public class TuyaHomeSdk {

    public static void init(Application application) {
        TuyaSdk.init(application);
    }

    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }

    private static final ITuyaHomeDataManager dataInstance = new TuyaHomeDataManager();

    /** What is held locally of the homes loaded. */
    public static ITuyaHomeDataManager getDataInstance() {
        return dataInstance;
    }

    /** The app's handle on one home (the tree's HomeDelegate). */
    public static ITuyaHome newHomeInstance(long homeId) {
        return new HomeDelegate(homeId);
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return new TuyaHomeManager();
    }

    public static ITuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    /** The members of a home (the id is the member's own for updateMember). */
    public static ITuyaHomeMember newMemberInstance(long id) {
        return new HomeMemberProxy(id);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    /** The app's handle on one group of a loaded home (the tree's GroupProxy). */
    public static ITuyaGroup newGroupInstance(long groupId) {
        return new GroupProxy(groupId);
    }

    /** The app's handle on one mesh of a loaded home (the tree's MeshDelegate). */
    public static ITuyaBlueMesh newBlueMeshInstance(String meshId) {
        return new MeshDelegate(meshId);
    }

    public static TuyaDeviceShare getDeviceShareInstance() {
        return TuyaDeviceShare.getInstance();
    }

    private static final ITuyaHomeSceneManager sceneManager = new TuyaHomeSceneManager();

    public static ITuyaHomeSceneManager getSceneManagerInstance() {
        return sceneManager;
    }

    /** One scene (the tree's HomeSceneProxy). */
    public static ITuyaHomeScene newSceneInstance(String sceneId) {
        return new HomeSceneProxy(sceneId);
    }
}
