/*
 * A single getter that hands out the page's WebView.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.webkit.WebView;

public interface IConfigDeviceWebViewView {
    WebView getWebView();
}
