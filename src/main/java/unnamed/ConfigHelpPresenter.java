/*
 * Opens the EZ or AP help page whose link was passed to the hosting activity, then closes that
 * activity. The context must be that Activity, since it is cast both to read the intent and to
 * finish.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

public class ConfigHelpPresenter extends BasePresenter {

    private Context context;
    private final IConfigHelpView view;
    private final ConfigHelpHelper helper;


    public ConfigHelpPresenter(Context context, IConfigHelpView view) {
        this.context = context;
        this.view = view;
        // The helper shares mHandler with this presenter and is torn down in onDestroy.
        helper = new ConfigHelpHelper(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
    }

    public void openEzHelp() {
        Intent intent = ((Activity) context).getIntent();
        String ezHelpUrl = intent.getStringExtra("EZ_HELP_URL");
        // An empty or missing link skips the web page, but the activity is finished either way.
        if (!TextUtils.isEmpty(ezHelpUrl)) {
            BaseDeviceConfigPresenter.openWebViewPage(((Activity) context), ezHelpUrl);
        }
        ((Activity) context).finish();
    }

    public void openApHelp() {
        Intent intent = ((Activity) context).getIntent();
        String apHelpUrl = intent.getStringExtra("AP_HELP_URL");
        if (!TextUtils.isEmpty(apHelpUrl)) {
            BaseDeviceConfigPresenter.openWebViewPage(((Activity) context), apHelpUrl);
        }
        ((Activity) context).finish();
    }

}
