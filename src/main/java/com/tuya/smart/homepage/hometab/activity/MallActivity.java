/*
 * Opens the browser screen on the shop page by putting its extras on the intent before the base
 * screen starts.
 */
package com.tuya.smart.homepage.hometab.activity;

import android.os.Bundle;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.homepage.R;

/**
 * The shop tab's page ("mall_home"): the web page the cloud names as the shop.
 */
public class MallActivity extends BrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so both extras are already on the intent when the base
        // screen starts. "page" selects "mall", and "Title" is the shop tab's name.
        getIntent().putExtra("page", "mall").putExtra("Title", getString(R.string.home_nav_shop));
        super.onCreate(savedInstanceState);
    }
}
