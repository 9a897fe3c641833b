/*
 * Collects displayable facts about one device into a list of title-value menu items and reports
 * that list to the model's handler. loadDevInfo sends a signal query to the device and also
 * requests device info from the cloud, using the sub-device call for mesh devices. The cloud reply
 * fills the menu and reports code 2. A signal reading that arrives later on the event bus adds one
 * signal entry to the same list and reports code 2 again. The query reports errors as code 3 and
 * the cloud request as code 1; onDestroy must run to unregister from the event bus.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.event.DataRecieveEvent;
import com.tuya.smart.android.device.event.DataRecieveEventModel;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.utils.MenuUtils;

import java.util.ArrayList;

public class DevInfoModel extends BaseModel implements DataRecieveEvent, IDevInfoModel {

    /**
     * Shared by the cloud callback and the event handler and only ever appended to, so each report
     * includes every item added before it.
     */
    private ArrayList<IMenuBean> menuItems = new ArrayList<>();
    private DevInfoBusiness devInfoBusiness = new DevInfoBusiness();

    public DevInfoModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Registration routes DataRecieveEventModel posts to onEventMainThread; onDestroy undoes
        // it.
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void loadDevInfo(final String devId) {

        ITuyaDevice iTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // Only the error path is handled here; the reply is picked up in onEventMainThread by its
        // reqType "sigQry".
        iTuyaDevice.queryData("{\"reqType\": \"sigQry\"} ", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(3, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });

        Business.ResultListener<com.tuya.smart.panel.base.bean.DevInfoBean> devInfoResultListener = new Business.ResultListener<com.tuya.smart.panel.base.bean.DevInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, com.tuya.smart.panel.base.bean.DevInfoBean bean, String url) {
                onLoadFailed(businessResponse, bean, url);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, com.tuya.smart.panel.base.bean.DevInfoBean bean, String url) {
                onLoadSucceeded(businessResponse, bean, url);
            }

            public void onLoadFailed(BusinessResponse businessResponse, com.tuya.smart.panel.base.bean.DevInfoBean bean, String url) {
                resultError(1, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void onLoadSucceeded(BusinessResponse businessResponse, com.tuya.smart.panel.base.bean.DevInfoBean bean, String url) {

                // The device id entry always comes first. The other entries follow in this order:
                // network name, strength, IP, MAC, time zone. IP is skipped when empty, and the
                // rest are skipped only when null.
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.virtual_dev_id), devId));
                if (null != bean.getDevNetName()) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_name),
                            bean.getDevNetName().toString()));
                }
                if (null != bean.getDevStrength()) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_wifi_strength),
                            bean.getDevStrength().toString()));
                }
                if (!TextUtils.isEmpty(bean.getIp())) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_ip_addr),
                            bean.getIp()));
                }
                if (null != bean.getMac()) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_mac_addr),
                            bean.getMac().toString()));
                }

                // The time zone comes from the locally cached device, not from the cloud reply.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (null != deviceBean && !TextUtils.isEmpty(deviceBean.getTimezoneId())) {
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_device_tz),
                            deviceBean.getTimezoneId()));
                }

                resultSuccess(2, MenuUtils.IMenuBeansChangeToMenuBeen(menuItems));
            }
        };

        // No request is made when the device is missing from the local cache, so this path then
        // yields neither a result nor an error.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            if (deviceBean.isBleMesh()) {
                devInfoBusiness.requestSubDevInfo(deviceBean.getMeshId(), devId, devInfoResultListener);
            } else {
                devInfoBusiness.requestDevInfo(devId, devInfoResultListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        devInfoBusiness.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DataRecieveEventModel dataRecieveEventModel) {
        JSONObject jsonObject = JSON.parseObject(dataRecieveEventModel.getData());
        String data = jsonObject.getString("data");
        String reqType = jsonObject.getString("reqType");
        // Replies with any other reqType are ignored.
        if (!TextUtils.isEmpty(reqType) && reqType.equals("sigQry")) {
            JSONObject jsonob = JSON.parseObject(data);
            Object signal = jsonob.get("signal");
            if (null != signal) {
                boolean isHasSignal = false;
                // Matching on the title prevents duplicate signal entries. If a first reading of
                // -55 adds "-55dBm", a later reading of -60 is neither added nor reported.
                for (int i = 0; i < menuItems.size(); i++) {
                    if (menuItems.get(i).getTitle().equals(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength))) {
                        isHasSignal = true;
                        break;
                    }
                }

                if (!isHasSignal) {
                    // The raw value is turned into a string with a dBm suffix, so -48 becomes
                    // "-48dBm".
                    menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.wifi_signal_strength),
                            signal.toString() + "dBm"));
                    resultSuccess(2, MenuUtils.IMenuBeansChangeToMenuBeen(menuItems));
                }
            }
        }
    }
}
