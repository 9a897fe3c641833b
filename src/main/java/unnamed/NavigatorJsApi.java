/*
 * Exposes page controls to JavaScript in the hybrid browser. Each @JavascriptInterface method
 * passes the call to the IHyBridBrowserView given at construction, to set the title or to show,
 * hide or color the top bar. It logs the argument and completes the handler so that the script's
 * callback returns.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

public class NavigatorJsApi {
    private IHyBridBrowserView browserView;

    public NavigatorJsApi(IHyBridBrowserView browserView) {
        this.browserView = browserView;
    }

    @JavascriptInterface
    public void title(Object msg, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen" + " " + msg);
        // The message object is passed on as it is; the view decides how to read it.
        browserView.setTopTitle(msg);
        handler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object msg, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen" + " " + msg);
        browserView.hideTopBar();
        handler.complete();
    }
    @JavascriptInterface
    public void showTopBar(Object msg, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen" + " " + msg);
        browserView.showTopBar();
        handler.complete();
    }
    @JavascriptInterface
    public void topBarBgColor(Object msg, CompletionHandler<String> handler) {
        L.d("NavigatorApi", "handleOpen" + " " + msg);
        browserView.topBarBgColor(msg);
        handler.complete();
    }


    @JavascriptInterface
    public void cancelButtonTap(Object msg, CompletionHandler<String> handler) {
        // Starts closing the browser page.
        browserView.startFinish();
    }
}
