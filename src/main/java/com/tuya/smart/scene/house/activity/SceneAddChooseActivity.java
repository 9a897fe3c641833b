/*
 * Two-button chooser that passes the default covers it received on to the chosen add screen, then
 * closes itself.
 */
package com.tuya.smart.scene.house.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.scene.R;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * Asks which kind of scene to add: tap-to-run or automation. The covers ("defaultBg") go on to
 * the editor.
 */
public class SceneAddChooseActivity extends BaseActivity implements View.OnClickListener {

    public static Intent getStartSceneAddIntent(Activity activity) {
        return new Intent(activity, SceneAddChooseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_add_choose);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene_add);
        findViewById(R.id.tv_add_manual).setOnClickListener(this);
        findViewById(R.id.tv_add_smart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the manual button opens the automation editor; only the two buttons
        // have this listener.
        Intent intent = v.getId() == R.id.tv_add_manual ? ManualAddActivity.getAddManualSceneIntent(this)
                : new Intent(this, SmartAddActivity.class);
        // Passed on even when null, in which case the editor relies on the presenter's cover
        // alone.
        intent.putStringArrayListExtra("defaultBg", getIntent().getStringArrayListExtra("defaultBg"));
        startActivity(intent);
        // Because this screen finishes here, going back from the editor skips the chooser.
        finish();
    }
}
