/*
 * Backs the device-config web page: the constructor creates a helper tied to mHandler and
 * registers SmartConfigPlugin with the view's WebView under the name TYSmartConfig, and onDestroy
 * tears the helper down.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;

public class SmartConfigWebPresenter extends BasePresenter {

    private Context context;
    private final IConfigDeviceWebViewView view;
    private final ConfigWebHelper pluginHelper;


    public SmartConfigWebPresenter(Context context, IConfigDeviceWebViewView view) {
        this.context = context;
        this.view = view;
        pluginHelper = new ConfigWebHelper(context, mHandler);
        registerPlugin();
    }

    private void registerPlugin() {
        // The view's WebView must already exist when the presenter is built, because registration
        // reads it straight away.
        PluginManager.registerPluginwithParam("TYSmartConfig", SmartConfigPlugin.class, view.getWebView(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pluginHelper.onDestroy();
    }
}
