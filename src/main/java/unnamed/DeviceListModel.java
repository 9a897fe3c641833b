/*
 * Loads the taste devices from the home business layer and turns them into one mixed list for a
 * device list screen. loadTasteDevices allows only one request at a time, using the loading flag.
 * On success it rebuilds deviceList with one DeviceBean per gateway, whose product info comes from
 * the gateway's first sub-device, followed by the group beans. It also hands the same device beans
 * to the SyteNoTasteDevice singleton and posts message 222. On failure it posts a call-fail
 * message built with code 111, and callers read the list through getDeviceList once a message
 * arrives.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.api.response.DevResp;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.GroupRespBean;
import com.tuya.smart.android.device.utils.RespMapper;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;
import com.syteno.stencil.bean.DeviceListRespBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Device list model
 */
public class DeviceListModel extends BaseModel {

    /**
     * Set before the request starts and cleared in both callbacks, so a second call made while a
     * request is still pending returns without doing anything.
     */
    private boolean loading = false;
    private StencilHomeBusiness homeBusiness = new StencilHomeBusiness();

    /**
     * Holds DeviceBean entries first and GroupRespBean entries after them, which is why the
     * element type is Object. getDeviceList hands out this same instance, so callers see it
     * cleared and refilled on the next success.
     */
    private List<Object> deviceList = new ArrayList<>();

    public DeviceListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * fill product Info
     *
     * @param devResp resp
     */
    private void fillProductInfo(GwDevResp devResp, DeviceBean deviceBean) {
        // Only the first sub-device is read. If the gateway reports none (null or empty), this
        // method attaches no product bean.
        List<DevResp> subDevResps = devResp.getDevices();
        if (subDevResps != null && subDevResps.size() > 0) {
            DevResp subDevResp = subDevResps.get(0);
            ProductBean productBean = new ProductBean();
            productBean.setAttribute(subDevResp.getAttribute());
            productBean.setCapability(subDevResp.getAbility());
            productBean.setId(subDevResp.getProductId());
            productBean.setI18nTime(subDevResp.getI18nTime());
            UiInfo uiInfo = new UiInfo();
            uiInfo.setName(subDevResp.getUiName());
            uiInfo.setPhase(subDevResp.getUiPhase());
            uiInfo.setRnFind(subDevResp.getRnFind());
            uiInfo.setType(subDevResp.getUiType());
            uiInfo.setUi(subDevResp.getUi());
            uiInfo.setUiConfig(subDevResp.getUiConfig());

            productBean.setUiInfo(uiInfo);
            productBean.setPanelConfig(subDevResp.getPanelConfig());
            // The schema and its extension are wrapped in a SchemaInfo because ProductBean takes
            // them as one object.
            ProductBean.SchemaInfo schema = new ProductBean.SchemaInfo();
            schema.setSchema(subDevResp.getSchema());
            schema.setSchemaExt(subDevResp.getSchemaExt());
            productBean.setSchemaInfo(schema);
            deviceBean.setProductBean(productBean);

        }
    }

    public void loadTasteDevices() {
        if (loading) {
            return;
        }
        loading = true;
        homeBusiness.getTasteDevices(new Business.ResultListener<DeviceListRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {
                // loading is reset only after the failure message is queued, so a retry becomes
                // possible once the failure has been reported.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(111, bizResponse));
                loading = false;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceListRespBean bizResult, String apiName) {

                // A null result skips the rebuild: the previous list contents stay and only
                // message 222 is sent.
                if (bizResult != null) {
                    deviceList.clear();
                    ArrayList<GwDevResp> gwResp = bizResult.getGateways();
                    List<DeviceBean> deviceBeenList = new ArrayList<>();
                    if (gwResp != null && !gwResp.isEmpty()) {
                        for (GwDevResp gwDevResp : gwResp) {
                            DeviceBean deviceBean = RespMapper.gwToDeviceBean(gwDevResp);
                            deviceList.add(deviceBean);
                            // Filling after the add is harmless because deviceList and
                            // deviceBeenList hold the same instance, so the product info shows up
                            // in both.
                            fillProductInfo(gwDevResp, deviceBean);
                            deviceBeenList.add(deviceBean);
                        }
                    }
                    // Called even when there are no gateways. Zero gateways resets the singleton
                    // with an empty list.
                    SyteNoTasteDevice.getInstance().resetData(deviceBeenList);

                    List<GroupRespBean> groupResps = bizResult.getGroups();
                    if (groupResps != null) {
                        deviceList.addAll(groupResps);
                    }
                }
                // Sent after the list is fully rebuilt, so a handler that reads getDeviceList sees
                // both the devices and the groups.
                mHandler.sendEmptyMessage(222);
                loading = false;
            }
        });
    }

    public List<Object> getDeviceList() {
        return deviceList;
    }

    @Override
    public void onDestroy() {
        // Releases the business object's pending requests when the model is destroyed.
        homeBusiness.onDestroy();
    }
}
