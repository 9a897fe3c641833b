/*
 * Shared scene editor for an existing automation. SceneEditPresenter makes the delete button
 * visible, and type 3 goes to the action chooser.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.io.Serializable;
import java.util.Map;

import unnamed.SceneEditPresenter;

/**
 * Edits an automation; it takes the scene as ManualEditActivity does.
 */
public class SmartEditActivity extends BaseSceneActivity {

    public static Intent getEditSmartActivityIntent(Activity activity, SmartSceneBean smartSceneBean, Map<String, SmartSceneBean> smartSceneBeanMap) {
        Intent intent = new Intent(activity, SmartEditActivity.class);
        // The scene travels as a JSON string. The map must be a Serializable implementation, or
        // the cast below throws.
        intent.putExtra("scene_data", JSONObject.toJSONString(smartSceneBean));
        intent.putExtra("scene_map_data", (Serializable) smartSceneBeanMap);
        return intent;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    protected int getType() {
        return 3;
    }
}
