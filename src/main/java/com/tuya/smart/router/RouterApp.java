/*
 * The Application subclass that keeps a static handle to itself, set in onCreate(). initRoute()
 * creates one instance of every module's provider and registers each with the RouterManager passed
 * in. A provider's constructor fills its route map, so all routes exist once initRoute() returns.
 */
package com.tuya.smart.router;

import android.app.Application;

import com.tuya.smart.bluemesh.MeshProvider;
import com.tuya.smart.camera.CameraProvider;
import com.tuya.smart.family.FamilyProvider;
import com.tuya.smart.homepage.HomeProvider;
import com.tuya.smart.ble.SingleBleProvider;
import com.tuya.smart.bleconfig.BleConfigProvider;
import com.tuya.smart.location.provider.LocationProvider;
import com.tuya.smart.login.base.LoginProvider;
import com.tuya.smart.panel.PanelProvider;
import com.tuya.smart.personal.PersonalProvider;
import com.tuya.smart.push.FcmPushProvider;
import com.tuya.smart.push.UmengPushProvider;
import com.tuya.smart.push.pushmanager.PushProvider;
import com.tuya.smart.scene.SceneProvider;
import com.tuya.smart.splash.SplashProvider;
import com.tuya.smart.tuyaconfig.base.TuyaConfigProvider;

import unnamed.RouterManager;

/**
 * The application as the router sees it: the context that modules reach through getInstance(),
 * and the one place that registers every module's provider.
 */
public class RouterApp extends Application {

    /**
     * This stays null until onCreate() runs, so getInstance() returns null before then.
     */
    private static RouterApp instance;

    public static RouterApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // The handle is assigned before super.onCreate(), so it is already set for anything that
        // runs from there on.
        instance = this;
        super.onCreate();
    }

    /**
     * Called by the RouterManager while it is being built, so it registers with the manager it is
     * handed rather than with RouterManager.getInstance().
     */
    public void initRoute(RouterManager routerManager) {
        // Each new provider fills its route map in its constructor before it is registered.
        routerManager.registerProvider(new SplashProvider());
        routerManager.registerProvider(new LocationProvider());
        routerManager.registerProvider(new HomeProvider());
        routerManager.registerProvider(new LoginProvider());
        routerManager.registerProvider(new SceneProvider());
        routerManager.registerProvider(new PersonalProvider());
        routerManager.registerProvider(new FamilyProvider());
        routerManager.registerProvider(new PushProvider());
        routerManager.registerProvider(new UmengPushProvider());
        routerManager.registerProvider(new FcmPushProvider());
        routerManager.registerProvider(new CameraProvider());
        routerManager.registerProvider(new PanelProvider());
        routerManager.registerProvider(new TuyaConfigProvider());
        routerManager.registerProvider(new MeshProvider());
        routerManager.registerProvider(new SingleBleProvider());
        routerManager.registerProvider(new BleConfigProvider());
    }
}
