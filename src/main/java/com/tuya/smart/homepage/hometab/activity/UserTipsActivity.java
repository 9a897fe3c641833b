/*
 * Shows a single notice: a title and a confirm button around a web view that loads the notice URL
 * taken from the intent. A domain whitelist is applied in two places: shouldOverrideUrlLoading
 * blocks top-level navigation and shouldInterceptRequest blocks each subresource. The whitelist is
 * loaded from preferences at start and refreshed from the server config afterwards, and changed
 * values are written back to preferences. The back key is swallowed, so the screen closes only
 * through the confirm button, which reports the notice id first.
 */
package com.tuya.smart.homepage.hometab.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.homepage.R;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.component.webview.UrlFormator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import unnamed.ConfigBusiness;
import unnamed.NoticeBusiness;
import unnamed.PreferenceStore;
import unnamed.ResourceUtils;
import unnamed.StatusBarUtils;
import unnamed.WhiteListHelper;

/**
 * 用户消息页面
 */
public class UserTipsActivity extends AppCompatActivity {

    /**
     * Key used both in the server config JSON and in the preference store named by
     * SHARE_PREFRENCE_WHITE_LIST.
     */
    public static final String DOMAIN_WHITE_LIST = "domainWhiteList";
    public static final String SHARE_PREFRENCE_WHITE_LIST = "whiteList";
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_ID = "notice id";
    public static final String EXTRA_TITLE = "notice title";
    public static final String EXTRA_BUTTON_TEXT = "notice button text";

    protected String mUrl;
    /**
     * Defaults to -1 when the intent has no EXTRA_ID; this value is what confirmNotice receives.
     */
    protected long noticeId;
    public TuyaWebview mTuyaWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_user_tips);
        // init must run before loadWebUrl to set mUrl, and initView must run before it to find
        // mTuyaWebview. requestWhiteList comes first so the cached list is in place before the
        // first request is filtered.
        init();
        initView();
        requestWhiteList();
        loadWebUrl();
        setFinishOnTouchOutside(false);
        Constant.attachActivity(this);
    }

    public void loadWebUrl() {
        Map<String, String> event = new HashMap<>();
        // Sends the app language as the Accept-Language header with the first page load.
        event.put("Accept-Language", TyCommonUtil.getLang(this));
        mTuyaWebview.loadUrl(mUrl, event);
    }

    protected void requestWhiteList() {
        // Loads the cached list at once so filtering works before the network reply, and whenever
        // the request fails (onFailure does nothing).
        updateWhiteList();
        ConfigBusiness business = new ConfigBusiness();
        business.requestClientConfig(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject o, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject obj, String s) {
                if (obj.containsKey(DOMAIN_WHITE_LIST)) {
                    String domainWhiteList = obj.getString(DOMAIN_WHITE_LIST);
                    // An empty value is ignored, so the cached list is kept. A new value is
                    // written only when nothing is stored yet or the stored value differs, then
                    // the helper reloads from preferences.
                    if (!TextUtils.isEmpty(domainWhiteList)) {
                        PreferenceStore store = new PreferenceStore(UserTipsActivity.this, SHARE_PREFRENCE_WHITE_LIST);
                        String domainWhiteListPref = store.getString(DOMAIN_WHITE_LIST, null);
                        if (domainWhiteListPref == null) {
                            store.putString(DOMAIN_WHITE_LIST, domainWhiteList);
                        } else {
                            if (!domainWhiteListPref.equals(domainWhiteList)) {
                                store.putString(DOMAIN_WHITE_LIST, domainWhiteList);
                            }
                        }
                        updateWhiteList();
                    }
                }
            }
        });
    }

    private void updateWhiteList() {
        WhiteListHelper.loadWhiteList(UserTipsActivity.this, SHARE_PREFRENCE_WHITE_LIST, DOMAIN_WHITE_LIST);
    }

    /**
     * 初始化参数，获取外部传参
     */
    protected void init() {
        Intent intent = getIntent();
        String uri = intent.getStringExtra(EXTRA_URI);
        noticeId = intent.getLongExtra(EXTRA_ID, -1);
        // Anything empty or rejected by isValidUrl is replaced with about:blank, so loadUrl never
        // receives null.
        if (!TextUtils.isEmpty(uri) && StatusBarUtils.isValidUrl(uri)) {
            this.mUrl = uri;
        } else {
            this.mUrl = "about:blank";
        }
    }

    /**
    * 初始化View，设置WebView的点击事件等等
    */
    public void initView() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        String btnText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setText(btnText);

        mTuyaWebview = (TuyaWebview) findViewById(R.id.tuya_browser);

        // The transparent color is set first, then overridden by the white background resource.
        mTuyaWebview.setBackgroundColor(ResourceUtils.getColor(this, com.tuya.smart.jsbridge.R.color.transparent));
        mTuyaWebview.setBackgroundResource(com.tuya.smart.jsbridge.R.color.white);

        mTuyaWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mTuyaWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri parse = Uri.parse(url);
                String host = parse.getHost();
                // Returning true cancels navigation to any host the helper does not accept, so the
                // page stays where it is.
                if (!WhiteListHelper.isInWhiteList(host)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // The WebResourceRequest overload only exists from API 21, hence the lint suppression.
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                try {
                    URL mUrl = new URL(url);
                    String host = mUrl.getHost();
                    if (!WhiteListHelper.isInWhiteList(host)) {
                        // An empty text response with no data stream stands in for the blocked
                        // resource instead of fetching it.
                        return new WebResourceResponse("text/plain", "utf-8", null);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice is reported as confirmed before the screen closes; this is the only
                // path that calls finish.
                new NoticeBusiness().confirmNotice(noticeId);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mTuyaWebview != null) {
            mTuyaWebview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTuyaWebview != null) {
            mTuyaWebview.onPause();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot dismiss the notice without
        // confirming.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the web view from its parent before destroying it. Setting the field to null
        // afterwards makes the onResume and onPause guards skip it.
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.browser_layout);
        viewGroup.removeView(mTuyaWebview);
        if (mTuyaWebview != null) {
            mTuyaWebview.destroy();
            mTuyaWebview = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_URI);
            if (mTuyaWebview != null) {
                // Only the web view is reloaded, after the same validity check as init, with the
                // URL passed through UrlFormator. noticeId, the title and the button text are not
                // re-read from the new intent.
                if (!TextUtils.isEmpty(url) && StatusBarUtils.isValidUrl(url)) {
                    mTuyaWebview.loadUrl(UrlFormator.formatUrl(url));
                }
            }
        }
        super.onNewIntent(intent);
    }
}
