/*
 * Shows a toolbar with a back arrow and the account-termination title above a WebView that loads
 * the address from the "Uri" extra.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;

/**
 * Shows the page that explains how to terminate the account (the "Uri" extra).
 */
public class TerminateHybridBrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes first, so that findViewById below finds the web view.
        setContentView(R.layout.personal_activity_browser);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.personal_terminate_account);
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("Uri"));
    }
}
