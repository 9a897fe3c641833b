/*
 * Shared scene editor built around SceneAddPresenter, passing type 3 to the action chooser.
 */
package com.tuya.smart.scene.house.activity;

import unnamed.SceneAddPresenter;

/**
 * Adds a new automation: a scene that runs when its conditions are met.
 */
public class SmartAddActivity extends BaseSceneActivity {

    @Override
    protected void initPresenter() {
        mPresenter = new SceneAddPresenter(this, this);
    }

    @Override
    protected int getType() {
        return 3;
    }
}
