/*
 * Model behind the add-device entry screen; each job reports through the handler with the codes
 * listed in the class comment. Results are kept as state for the presenter to read back: the
 * category list, the gateways seen on the LAN and the last pairing token. Scanning registers a LAN
 * listener, which onDestroy must unregister.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories from the cloud (1 loading, 102 loaded, 101 failed), gateways waiting on the LAN
 * (103 list changed, 104 no scan), pairing tokens (105 got, 106 failed).
 */
public class DeviceTypeModel extends BaseModel implements IDeviceTypeModel {

    private final DeviceCategoryBusiness business = new DeviceCategoryBusiness();
    /**
     * Replaced whole on each successful load and never changed in place; empty until the first
     * load succeeds.
     */
    private List<DeviceTypeBeanWrapper> typeList = new ArrayList<>();
    private final List<HgwBean> gatewayList = new ArrayList<>();
    private String token;
    private ITuyaSearchDeviceListener searchListener;

    public DeviceTypeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadDeviceTypes() {
        // Code 1 goes out before the request, so the view can show that loading has started.
        resultSuccess(1, null);
        business.getDeviceTypes(new Business.ResultListener<ArrayList<DeviceTypeBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DeviceTypeBean> result, String apiName) {
                resultError(101, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DeviceTypeBean> result, String apiName) {
                List<DeviceTypeBeanWrapper> list = new ArrayList<>();
                for (DeviceTypeBean bean : result) {
                    // A category with no pid is marked "std", and one with a pid "oem".
                    list.add(new DeviceTypeBeanWrapper(bean, bean.getPid() == null ? "std" : "oem"));
                }
                typeList = list;
                // The list also travels as the message's result; it is the same object that
                // getDeviceTypeList returns from then on.
                resultSuccess(102, list);
            }
        });
    }

    @Override
    public List<DeviceTypeBeanWrapper> getDeviceTypeList() {
        return typeList;
    }

    /**
     * Listens on the LAN for gateways not yet added; the phone has to be on a Wi-Fi.
     */
    @Override
    public void startScan() {
        // A null SSID is taken as no Wi-Fi: 104 goes out with code WIFI_OFF and a localized
        // message, and no listener is registered.
        if (WiFiUtil.getCurrentSSID(mContext) == null) {
            resultError(104, "WIFI_OFF", mContext.getString(R.string.ty_gateway_scan_no_wifi));
            return;
        }
        searchListener = new ITuyaSearchDeviceListener() {
            @Override
            public void onDeviceFind(String gwId, DeviceActiveEnum active) {
                // Only devices that are still inactive count; devices reported in any other state
                // are ignored.
                if (active != DeviceActiveEnum.INACTIVE) {
                    return;
                }
                // A gateway seen again is ignored, so 103 fires only when the list grows.
                for (HgwBean bean : gatewayList) {
                    if (bean.getGwId().equals(gwId)) {
                        return;
                    }
                }
                HgwBean bean = new HgwBean();
                bean.setGwId(gwId);
                gatewayList.add(bean);
                // Sends the live list rather than a copy; getGatewayList is what hands out copies.
                resultSuccess(103, gatewayList);
            }
        };
        TuyaUser.getDeviceInstance().discoveredLanDevice(searchListener);
    }

    @Override
    public List<HgwBean> getGatewayList() {
        return new ArrayList<>(gatewayList);
    }

    @Override
    public List<DeviceBean> getGatewayDeviceList() {
        List<DeviceBean> gateways = new ArrayList<>();
        // Reads the current home's cached bean: with no bean the list is empty, otherwise it holds
        // only the devices for which isZigBeeWifi is true.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).getHomeBean();
        if (homeBean != null) {
            for (DeviceBean bean : homeBean.getDeviceList()) {
                if (bean.isZigBeeWifi()) {
                    gateways.add(bean);
                }
            }
        }
        return gateways;
    }

    @Override
    public void requestToken() {
        TuyaActivator.getInstance().getActivatorToken(FamilyManager.getInstance().getCurrentHomeId(), new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String newToken) {
                // Stored before 105 goes out, so getGatewayToken already returns it when the
                // message is handled; it stays null until the first success.
                token = newToken;
                resultSuccess(105, newToken);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                resultError(106, errorCode, errorMsg);
            }
        });
    }

    @Override
    public String getGatewayToken() {
        return token;
    }

    @Override
    public void onDestroy() {
        // Unregisters only when startScan got past the Wi-Fi check and registered a listener.
        if (searchListener != null) {
            TuyaUser.getDeviceInstance().unRegisterDiscoveredLanDeviceListener(searchListener);
        }
    }
}
