/*
 * Lists the gateways known to the device-type model, looks up a device's room in the home SDK's
 * data cache, and opens the child-device configuration activity for a chosen gateway.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.DeviceGWChildConfigActivity;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceGatewayView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class GatewayListPresenter extends DeviceTypePresenter {

    private Context context;
    private IDeviceGatewayView gatewayView;
    private IDeviceTypeModel typeModel;

    public GatewayListPresenter(Context context, IDeviceGatewayView view) {
        super(context, view);
        this.context = context;
        this.gatewayView = view;
        typeModel = new DeviceTypeModel(context, mHandler);
    }

    public void refreshGatewayList(){
        // Reads the list synchronously from the model and hands it straight to the view; nothing
        // is cached here.
        List<DeviceBean> gateWayList = typeModel.getGatewayDeviceList();
        gatewayView.updateGateWayList(gateWayList);
    }

    public RoomBean getDeviceRoom(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    public void openChildConfig(Context context, String devid) {
        // The context is cast to Activity for the start call, so a non-activity context throws
        // ClassCastException. The gateway id goes under the "devid" extra.
        Intent intent = new Intent(context, DeviceGWChildConfigActivity.class);
        intent.putExtra("devid", devid);
        ActivityUtils.startActivity((Activity) context, intent, 0, true);
    }

}
