/*
 * Loads the device type list and then moves on to the right next screen. loadDeviceTypes starts
 * the model, whose messages arrive in handleMessage: 1 shows a loading dialog, 101 shows the error
 * and dismisses the dialog, and 102 dismisses it and either configures the first type directly or
 * opens a chooser activity, after which the presenter destroys itself. The chooser is picked from
 * a config-mode string resource and, failing that, from the logged-in user's region code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeConfigChooseActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeGWActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class DeviceTypeDataPresenter extends BasePresenter {

    private Context context;

    private DeviceTypeModel model;

    /**
     * A type of -1 forces direct configuration of the first listed type even when several are
     * loaded.
     */
    private int type = 0;

    public DeviceTypeDataPresenter(Context context, int type) {
        this.context = context;
        this.model = new DeviceTypeModel(context, this.mHandler);
        this.type = type;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LoadingDialogUtil.showLoading(context, R.string.loading);
                break;
            case 101:
                Result result = (Result) msg.obj;
                ToastUtil.showToast(context, result.getError());
                LoadingDialogUtil.dismissLoading();
                break;
            case 102:
                LoadingDialogUtil.dismissLoading();
                List<DeviceTypeBeanWrapper> dataList = model.getDeviceTypeList();
                // An empty list falls through to the chooser.
                if (!dataList.isEmpty() && (dataList.size() == 1 || type == -1)) {
                    // For example, a list of one type, or of three types with type -1, configures
                    // entry 0 here; three types with type 0 open the chooser instead.
                    DeviceTypePresenter.startDeviceTypeConfig(context, dataList.get(0));
                } else {
                    startNextActivity(context);
                }
                // The presenter is torn down right after navigating, so it is finished once the
                // first successful load has been handled.
                onDestroy();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void startNextActivity(Context actionContext) {
        L.d("DeviceTypeGetDataPresenter", "addDevice DeviceTypeGWActivity");
        Intent intent = null;
        // The mode "all_dev" opens DeviceTypeGWActivity and "zigbee_dev" opens the chooser; any
        // other value defers to the user's region.
        String configDevType = context.getString(R.string.network_config_mode);
        if (TextUtils.equals(configDevType, "all_dev")) {
            intent = new Intent(actionContext, DeviceTypeGWActivity.class);
        } else if (TextUtils.equals(configDevType, "zigbee_dev")){
            intent = new Intent(actionContext, DeviceTypeConfigChooseActivity.class);
        } else {
            // With no logged-in user the intent stays null and nothing is started.
            User user = TuyaUser.getUserInstance().getUser();
            if (user != null) {
                Domain domain = user.getDomain();
                // Region codes "AY" and "SH" get the chooser; every other region gets
                // DeviceTypeGWActivity.
                if (domain.getRegionCode().equals("AY") || domain.getRegionCode().equals("SH")){
                    intent = new Intent(actionContext, DeviceTypeConfigChooseActivity.class);
                } else {
                    intent = new Intent(actionContext, DeviceTypeGWActivity.class);
                }
            }
        }

        if (intent != null) {
            intent.putExtra("extra_is_entry", true);
            // The context must be an Activity, since it is cast here for the launch with request
            // code 3.
            ActivityUtils.startActivity((Activity)actionContext,intent, 3, false);
        }
    }
    public void loadDeviceTypes() {
        model.loadDeviceTypes();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
