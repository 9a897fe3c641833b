/*
 * Starts gateway configuration for a device type the user picked: the type's capability and
 * category go into the intent, and its display settings are written to preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.NewDeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

public class GatewayTypePresenter extends DeviceTypePresenter {

    private Context context;
    private IDeviceTypeView typeView;
    private IDeviceTypeModel typeModel;

    public GatewayTypePresenter(Context context, IDeviceTypeView view) {
        super(context, view);
        this.context = context;
        this.typeView = view;
        typeModel = new DeviceTypeModel(context, mHandler);
    }

    @Override
    public void openDeviceTypeConfig(Context context, DeviceTypeBeanWrapper typeBeanWrapper) {
        Intent intent = new Intent(context, NewDeviceGWConfigActivity.class);
        intent.putExtra("extra_device_type_capability", typeBeanWrapper.getTypeBean().getCapability());
        intent.putExtra("extra_device_type_category",typeBeanWrapper.getTypeBean().getCategory());
        // The display object is stored as a JSON string in preferences under
        // "device_type_config_json", not in the intent, and each call overwrites the previous
        // value.
        PreferencesUtil.set("device_type_config_json", JSONObject.toJSONString(typeBeanWrapper.getTypeBean().getDisplay()));
        // The context must be an Activity for this cast; request code 911 tags the result
        // delivered to that activity's onActivityResult.
        ActivityUtils.startActivityForResult((Activity) context, intent, 911, 0, false);
    }
}
