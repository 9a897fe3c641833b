/*
 * Router provider for device setup. It registers two activity routes and maps four named actions
 * to their handlers. afterToCategory, afterAddDev and gotoSmartGateway open setup screens, and
 * addDevice loads device types through DeviceTypeDataPresenter. Unknown action names do nothing
 * beyond what the base Provider handles. afterToCategory picks its screen by the type's capability
 * and launches it for a result under request 912. DeviceTypeActivity handles that request code.
 */
package com.tuya.smart.tuyaconfig.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.router.Provider;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import unnamed.ActionParams;
import unnamed.DeviceTypeDataPresenter;

public class TuyaConfigProvider extends Provider {
    private static final String TAG = "TuyaConfigProvider";

    @Override
    protected void loadActivityRouter() {
        // These route keys map to activities. Each key is declared only here.
        addActivityRouter("gprs_tip", GPRSTipActivity.class);
        addActivityRouter("scan", ScanActivity.class);
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        // The base Provider handles the action first, then the switch runs. A null action name
        // would make the string switch throw.
        super.invokeAction(actionParams);
        switch (actionParams.getActionName()) {
            case "afterToCategory":
                afterToCategory(actionParams.getContext(), (DeviceTypeBeanWrapper) actionParams.getParam("DeviceTypeBeanWrapper"));
                break;
            case "addDevice":
                // When no "go_type" parameter is given, type stays 0. A value that is present must
                // unbox as an Integer.
                Object go_type = actionParams.getParam("go_type");
                int type = 0;
                if (null != go_type){
                    type = (int)go_type;
                }
                DeviceTypeDataPresenter deviceTypeGetDataPresenter =
                        new DeviceTypeDataPresenter(actionParams.getContext(), type);
                deviceTypeGetDataPresenter.loadDeviceTypes();
                break;
            case "afterAddDev":
                // afterAddDev and gotoSmartGateway both need the action's context to be an
                // Activity and "devId" to be a String.
                afterAddDev((Activity) actionParams.getContext(), (String) actionParams.getParam("devId"));
                break;
            case "smart_gateway":
                gotoSmartGateway((Activity) actionParams.getContext(), (String) actionParams.getParam("devId"));
                break;
        }
    }

    private void gotoSmartGateway(Activity actionContext, String devId) {
        Intent intent = new Intent(actionContext, SmartGatewayActivity.class);
        intent.putExtra("devid", devId);
        int errorCode = 0;
        ActivityUtils.startActivity(actionContext, intent, errorCode, false);
    }

    public void afterAddDev(Activity activity, String devId) {
        Intent intent = new Intent(activity, DeviceScanBindActivity.class);
        intent.putExtra("extra_device_scan_bind_gwid", devId);
        intent.putExtra("extra_is_entry", true);
        int errorCode = 0;
        ActivityUtils.startActivity(activity, intent, errorCode, false);
    }

    /**
     * Capability picks the screen. 4 opens GPRSTipActivity with no type extras. 1024 opens
     * EzTipActivity with capability and category. Any other value, for example 1, opens
     * DeviceEzConfigActivity with the same two extras.
     */
    public void afterToCategory(Context context, DeviceTypeBeanWrapper tdat){
        Intent intent;
        if(tdat.getTypeBean().getCapability() == 4){
            intent = new Intent(context, GPRSTipActivity.class);
        } else {
            intent = new Intent(context, EzTipActivity.class);
            if(tdat.getTypeBean().getCapability() == 1024){
                intent.putExtra("extra_device_type_capability", tdat.getTypeBean().getCapability());
                intent.putExtra("extra_device_type_category", tdat.getTypeBean().getCategory());
            } else {
                // This replaces the EzTipActivity intent built above. The pid is added only when
                // the wrapper's type is exactly "oem".
                intent = new Intent(context, DeviceEzConfigActivity.class);
                if (TextUtils.equals(tdat.getType(), "oem")) {
                    intent.putExtra("intent_data_pid", tdat.getTypeBean().getPid());
                }
                intent.putExtra("extra_device_type_capability", tdat.getTypeBean().getCapability());
                intent.putExtra("extra_device_type_category", tdat.getTypeBean().getCategory());
            }

        }
        // Every branch sets the entry flag.
        intent.putExtra("extra_is_entry", true);
        // The type's display settings are saved as JSON under "device_type_config_json" before the
        // screen opens.
        PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(tdat.getTypeBean().getDisplay()));
        // The context is cast to Activity, so callers must pass one.
        // The id of the device the category's flow binds comes back to it under request 912.
        ActivityUtils.startActivityForResult((Activity) context, intent, 912, 0, false);
    }

    @Override
    public String getKey() {
        return "TuyaConfigProvider";
    }
}
