/*
 * Shows a config help page in a WebView and lets the page's script steer this screen. An object
 * registered as "navigator" drives the IHyBridBrowserView methods to set the title, show or hide
 * the toolbar, colour it and close the screen. A SmartConfigWebPresenter is built with the
 * activity as both context and view, and it is destroyed with the activity.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.jsbridge.IHyBridBrowserView;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;

import unnamed.NavigatorJsApi;
import unnamed.SmartConfigWebPresenter;

/**
 * A config help page ("Uri" extra); the page drives the title bar ("navigator") and asks the
 * app about the phone's network ("TYSmartConfig").
 */
public class ConfigDeviceWebViewActivity extends BaseActivity implements IConfigDeviceWebViewView, IHyBridBrowserView {
    private WebView mWebView;
    private SmartConfigWebPresenter mPresenter;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_web);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mWebView = (WebView) findViewById(R.id.webview);
        mPresenter = new SmartConfigWebPresenter(this, this);
        // Registered before loadUrl so that the page's script finds "navigator" from the first
        // load.
        mWebView.addJavascriptInterface(new NavigatorJsApi(this), "navigator");
        String uri = getIntent().getStringExtra("Uri");
        // Without a "Uri" extra, nothing is loaded and the view stays blank.
        if (uri != null) {
            mWebView.loadUrl(uri);
        }
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void setTopTitle(Object title) {
        // String.valueOf accepts any value from the page, so a null title arrives as the text
        // "null".
        setTitle(String.valueOf(title));
    }

    @Override
    public void hideTopBar() {
        setViewGone(mToolBar);
    }

    @Override
    public void showTopBar() {
        setViewVisible(mToolBar);
    }

    @Override
    public void topBarBgColor(Object color) {
        // Color.parseColor accepts forms such as "#FF8800" or a colour name and throws
        // IllegalArgumentException for anything else.
        setToolBarColor(Color.parseColor(String.valueOf(color)));
    }

    @Override
    public void startFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
