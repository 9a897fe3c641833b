/*
 * Activity that shows a web page in a WebView under a titled bar with a back arrow. When no "page"
 * extra is given, the "Uri" extra is loaded straight away. Otherwise the app config is fetched
 * from the cloud and the URL stored under that key is loaded. The sign-in check inherited from
 * BaseActivity reads the "Login" extra through needLogin.
 */
package com.syteno.stencil.base.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.R;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Shows a web page ("Uri", or the page the cloud's app config names under "page") under a title
 * bar ("Title"); "Login" says whether it needs a signed-in user (it does not unless told so).
 */
public class BrowserActivity extends BaseActivity {

    private final Business business = new Business();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initToolbar and setDisplayHomeAsUpEnabled, which need the
        // Toolbar it contains.
        setContentView(R.layout.stencil_activity_browser);
        initToolbar();
        setTitle(getIntent().getStringExtra("Title"));
        setDisplayHomeAsUpEnabled();
        final WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView instead of handing off to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        final String page = getIntent().getStringExtra("page");
        if (page == null) {
            webView.loadUrl(getIntent().getStringExtra("Uri"));
            return;
        }
        // The request is asynchronous, so the WebView stays empty until the answer arrives.
        business.asyncRequest(new ApiParams("app.common.config", "1.0"), JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject config, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject config, String apiName) {
                webView.loadUrl(config.getString(page));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Business instance is closed together with the screen.
        business.onDestroy();
    }

    @Override
    public boolean needLogin() {
        // Called from BaseActivity.onCreate, before this class's own onCreate body runs. The
        // intent is already available at that point.
        return getIntent().getBooleanExtra("Login", false);
    }
}
