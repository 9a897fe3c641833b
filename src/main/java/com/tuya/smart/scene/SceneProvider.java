package com.tuya.smart.scene;

import com.tuya.smart.router.Provider;

/**
 * The scene module's entry in the router: the home screen asks it for the scene tab
 * ("newHouseSceneFragment") and the scene strip of the device list ("newHouseSceneViewManager").
 */
public class SceneProvider extends Provider {

    @Override
    public String getKey() {
        return "SceneProvider";
    }
}
