/*
 * Scene editor screen for editing an existing manual scene, reporting type 1 and using a
 * SceneEditPresenter. The intent builder puts the scene as JSON under "scene_data" and the map
 * under "scene_map_data"; with a null scene it adds neither extra.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.io.Serializable;
import java.util.Map;

import unnamed.SceneEditPresenter;

public class ManualEditActivity extends BaseSceneActivity {

    public static Intent getEditManualActivityIntent(Activity activity, SmartSceneBean smartSceneBean,Map<String,SmartSceneBean> smartSceneBeanMap) {
        Intent intent = new Intent(activity, ManualEditActivity.class);
        if(smartSceneBean!=null){
            String data = JSONObject.toJSONString(smartSceneBean);
            intent.putExtra("scene_data", data);
            // The map is added only together with the scene, and it must be Serializable at
            // runtime or this cast throws.
            intent.putExtra("scene_map_data", (Serializable) smartSceneBeanMap);
        }
        return intent;
    }


    @Override
    protected void initPresenter() {
        mPresenter = new SceneEditPresenter(this, this);
    }

    @Override
    protected int getType() {
        return 1;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected String getPageName() {
        return "ManualEditActivity";
    }


}
