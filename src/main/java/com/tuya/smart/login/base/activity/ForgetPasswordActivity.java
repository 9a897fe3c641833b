/*
 * Page activity that sizes its toolbar from a "style" intent extra and sets its title from a
 * "_title_" extra. It forwards activity results to the page item's controller when that controller
 * implements ILoginHelperView.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.login.base.view.ILoginHelperView;
import com.tuya.smart.mistbase.MistReactPageActivity;

import unnamed.DensityUtil;
import unnamed.StatusBarUtils;

public class ForgetPasswordActivity extends MistReactPageActivity {
    private String mTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        String style = getIntent().getStringExtra("style");
        // A missing or empty "style" extra counts as "style1", so the toolbar resize below applies
        // by default.
        if (TextUtils.isEmpty(style)){
            style = "style1";
        }
        if (style.equals("style1")){
            // toolbar 高度
            ViewGroup.LayoutParams params = mToolBar.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this.getApplicationContext());
            // The height is 54dp converted to pixels minus the status bar height. For example, if
            // 54dp converts to 162px and the status bar is 72px, the toolbar gets 90px.
            params.height = DensityUtil.dip2px(this.getApplicationContext(), 54.0F) - statusBarHeight;
            mToolBar.setLayoutParams(params);
        }
        setDisplayHomeAsUpEnabled();
        // The title changes only when the "_title_" extra is non-empty. Otherwise the activity
        // keeps its current title.
        mTitle = getIntent().getStringExtra("_title_");
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ItemController controller = mMistItem.getController();
        // Results reach the controller only when it exists and implements ILoginHelperView.
        // Otherwise this method does nothing with them.
        if (controller != null && controller instanceof ILoginHelperView){
            ((ILoginHelperView)controller).onActivityResult(requestCode, resultCode, data);
        }
    }
}
