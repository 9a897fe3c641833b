package com.syteno.stencil.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.R;

/**
 * Shows a web page ("Uri") under a title bar ("Title"); "Login" says whether it needs a
 * signed-in user (it does not unless told so).
 */
public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stencil_activity_browser);
        initToolbar();
        setTitle(getIntent().getStringExtra("Title"));
        setDisplayHomeAsUpEnabled();
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("Uri"));
    }

    @Override
    public boolean needLogin() {
        return getIntent().getBooleanExtra("Login", false);
    }
}
