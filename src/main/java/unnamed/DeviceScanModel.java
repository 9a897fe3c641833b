/*
 * One call per scanned code: startScan posts the code's uuid, the time zone and the current home
 * id to the bind API, and the answer comes back on the handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.syteno.stencil.bean.CommonDeviceBean;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.tuyaconfig.base.model.IDeviceScanModel;

/**
 * Binds the device of a scanned code into the current home, through the gateway the screen
 * was opened for if any: 104 bound (the device), 103 refused.
 */
public class DeviceScanModel extends BaseModel implements IDeviceScanModel {

    private final Business business = new Business();

    public DeviceScanModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void startScan(String uuid, String timeZone) {
        ApiParams params = new ApiParams("tuya.m.device.bind.uuid", "1.0");
        // The request needs a logged-in session.
        params.setSessionRequire(true);
        params.putPostData("uuid", uuid);
        params.putPostData("timeZone", timeZone);
        params.putPostData("homeId", FamilyManager.getInstance().getCurrentHomeId());
        // The gateway id comes from an extra on the opening intent, so it is sent only when the
        // model was built with an Activity; when that extra is absent, getStringExtra gives null.
        if (mContext instanceof Activity) {
            params.putPostData("gwId", ((Activity) mContext).getIntent().getStringExtra("extra_device_scan_bind_gwid"));
        }
        business.asyncRequest(params, CommonDeviceBean.class, new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, CommonDeviceBean result, String apiName) {
                // On failure, 103 carries the server's error code and message.
                resultError(103, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, CommonDeviceBean result, String apiName) {
                // The presenter takes the device itself as the message's object.
                mHandler.sendMessage(Message.obtain(mHandler, 104, result));
            }
        });
    }
}
