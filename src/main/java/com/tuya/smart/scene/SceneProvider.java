/*
 * Gives out the scene module's UI pieces by action name through getInstance(). Any other name
 * falls through to Provider's default.
 */
package com.tuya.smart.scene;

import android.app.Activity;

import com.tuya.smart.router.Provider;
import com.tuya.smart.scene.house.fragment.HouseSceneFragment;

import unnamed.ActionParams;
import unnamed.HomeSceneView;

/**
 * The scene module's entry in the router: the home screen asks it for the scene tab
 * ("newHouseSceneFragment") and the scene strip of the device list ("newHouseSceneViewManager").
 */
public class SceneProvider extends Provider {

    @Override
    public String getKey() {
        return "SceneProvider";
    }

    @Override
    public Object getInstance(ActionParams actionParams) {
        if ("newHouseSceneFragment".equals(actionParams.getActionName())) {
            // Each request builds a new fragment.
            return HouseSceneFragment.newInstance();
        } else if ("newHouseSceneViewManager".equals(actionParams.getActionName())) {
            // The context is cast to Activity, so this name needs an ActionParams made with an
            // Activity context.
            return HomeSceneView.getInstance((Activity) actionParams.getContext());
        }
        // Names not handled here get null from Provider.
        return super.getInstance(actionParams);
    }
}
