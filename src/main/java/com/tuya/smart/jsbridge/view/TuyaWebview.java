/*
 * A web view that turns on JavaScript and DOM storage from both constructors, so every instance
 * runs page scripts and keeps local storage.
 */
package com.tuya.smart.jsbridge.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view: pages run their scripts and keep their local storage.
 */
public class TuyaWebview extends WebView {

    public TuyaWebview(Context context) {
        super(context);
        init();
    }

    public TuyaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Both settings go to this view's own WebSettings, so other web views keep their own
        // defaults.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
