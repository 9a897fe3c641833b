/*
 * Handles a click on a camera-like device. A null device shows a toast and returns 4. A device
 * whose isZigBeeWifi() is true goes to AppRouteBusiness.goToGateway and returns 1. Otherwise the
 * ui name picks one of three panel launchers, and each of those returns 1. A device whose ui name
 * matches none of them returns 2, unless bit 0x20 of its attribute is set, which shows an
 * unsupported toast and returns 4. Each launcher looks up its activity class in ActivityHashMap by
 * a fixed key and passes the device id as "extra_camera_uuid".
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

/**
 * 路由策略：摄像机面板、网关面板、智能摄像机路由
 *
 */
public class CameraRouteHandler extends ClickDealChain<DeviceBean> {

    /**
     * Host activity used for toasts, for building intents and for starting the panels.
     */
    private Activity activity;
    /**
     * Helper for the gateway route; the constructor replaces this instance with a new one.
     */
    AppRouteBusiness zigBeeHelper = new AppRouteBusiness();

    public CameraRouteHandler(Activity activity) {
        this.activity = activity;
        zigBeeHelper = new AppRouteBusiness();
    }

    @Override
    int handle(DeviceBean deviceBean) {
        int isDeal;
        if (null == deviceBean) {
            ToastUtil.showToast(activity, R.string.no_device_found);
            return 4;
        }
        // The gateway check runs before the ui name is read, so a device that passes it opens the
        // gateway even if its ui name is a camera name.
        if (deviceBean.isZigBeeWifi()) {
            zigBeeHelper.goToGateway(activity, deviceBean.devId);
            return 1;
        } else {
            isDeal = 2;
        }
        // 普通摄像机面板
        if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("commonCamera")) {
            isDeal = 1;
            openCameraPanel(deviceBean);
        }
        // 可视对讲设备面板
        else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("CameraPbList")) {
            isDeal = 1;
            openDoorbellPanel(deviceBean);
        }
        // 智能摄像机面板
        else if (!TextUtils.isEmpty(deviceBean.getUiName()) && deviceBean.getUiName().equals("TOSEECamera")) {
            isDeal = 1;
            openTocoCameraPanel(deviceBean);
        }
        // 不支持
        else if ((deviceBean.getAttribute() & 0x20) != 0) {
            ToastUtil.showToast(activity.getBaseContext(), "camera version not support.");
            return 4;
        }
        return isDeal;
    }

    @Override
    public void onCancel2() {

    }

    private void openTocoCameraPanel(DeviceBean deviceBean) {
        Intent intent = new Intent(activity,
                ActivityHashMap.getInstance().getActivityClass("toco_camera_panel"));
        intent.putExtra("extra_camera_uuid", deviceBean.getDevId());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    private void openCameraPanel(DeviceBean deviceBean) {
        // Unlike the other two launchers, this one builds the intent from the base context.
        // Besides the id, it passes the name, product id, share flag and local key.
        Intent intent = new Intent(activity.getBaseContext(), ActivityHashMap.getInstance().getActivityClass("camera_panel"));
        intent.putExtra("extra_camera_uuid", deviceBean.getDevId());
        intent.putExtra("extra_camera_name", deviceBean.getName());
        intent.putExtra("extra_camera_product_id", deviceBean.getProductId());
        intent.putExtra("extra_camera_is_share", deviceBean.getIsShare());
        intent.putExtra("extra_camera_local_key", deviceBean.getLocalKey());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    private void openDoorbellPanel(DeviceBean deviceBean) {
        Intent intent = new Intent(activity,
                ActivityHashMap.getInstance().getActivityClass("doorbell_camera_panel"));
        intent.putExtra("extra_camera_uuid", deviceBean.getDevId());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
