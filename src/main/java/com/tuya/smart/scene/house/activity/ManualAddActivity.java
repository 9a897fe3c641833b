/*
 * Scene editor screen for adding a manual scene; it gives the base class a SceneAddPresenter and
 * reports type 0, and its intent builder adds no extras.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.SceneAddPresenter;

public class ManualAddActivity extends BaseSceneActivity {

    public static Intent getAddManualSceneIntent(Activity activity) {
        Intent intent = new Intent(activity, ManualAddActivity.class);
        return intent;
    }



    @Override
    protected void initPresenter() {
        mPresenter = new SceneAddPresenter(this, this);
    }

    @Override
    protected int getType() {
        return 0;
    }
}
