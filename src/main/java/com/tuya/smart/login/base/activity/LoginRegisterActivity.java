/*
 * Hosts the guide, sign-in and register templates on top of the template page activity. Before the
 * base class starts, it makes sure a template id is set, falling back to the guide named in the
 * app config. After that, it shows the toolbar only when a title was passed. Activity results go
 * to the base class first, then to the page's controller.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.mistbase.MistReactPageActivity;

import unnamed.AppConfigManager;

/**
 * The guide, sign-in and register pages. Opened without a template (as from the launcher) it
 * shows the guide, without a title bar.
 */
public class LoginRegisterActivity extends MistReactPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default is written before super.onCreate, so the id is on the intent when the base
        // class starts. An id the caller already passed is kept.
        if (!getIntent().hasExtra("_template_id_")) {
            getIntent().putExtra("_template_id_", AppConfigManager.getInstance().getConfig().getGuide().getName());
        }
        super.onCreate(savedInstanceState);
        initToolbar();
        String title = getIntent().getStringExtra("_title_");
        if (TextUtils.isEmpty(title)) {
            mToolBar.setVisibility(View.GONE);
        } else {
            setTitle(title);
            setDisplayHomeAsUpEnabled();
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "LoginRegisterActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a controller that implements ILoginHelperView gets the result; any other controller
        // is skipped.
        ItemController controller = mMistItem.getController();
        if (controller instanceof ILoginHelperView) {
            ((ILoginHelperView) controller).onActivityResult(requestCode, resultCode, data);
        }
    }
}
