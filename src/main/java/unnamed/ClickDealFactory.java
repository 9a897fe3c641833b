/*
 * Builds a fresh ClickDealChain for each clicked item and picks the handler sequence from the
 * data's type. Non-Bluetooth devices run EnvCheckHandler, CameraRouteHandler,
 * FirmwareUpdateHandler, RnPanelHandler and PanelDownloadHandler in that order. Bluetooth devices
 * put BleOnlineCheck in place of the camera route and end after RnPanelHandler. Groups start at
 * GroupRouteHandler, and any other data gets a lone DefaultRouteHandler. Only the head is
 * returned; dispatch reaches the rest through the setNext links.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

public final class ClickDealFactory {
    /**
     * A null data fails both instanceof tests and also gets DefaultRouteHandler; isAdmin only
     * matters for groups.
     */
    public static ClickDealChain create(Activity activity,Object data,CheckPermissionUtils permissionUtils,boolean isAdmin){
        ClickDealChain result;
        if (data instanceof DeviceBean) {
            if (((DeviceBean) data).isBluetooth()) {
                result =createBleChain(activity,permissionUtils);
            } else {
                result =createDeviceChain(activity);
            }
        } else if (data instanceof GroupBean) {
            result =createGroupChain(activity,(GroupBean) data,isAdmin);
        }else {
            result = new DefaultRouteHandler();
        }

        return result;
    }

    private static ClickDealChain createDeviceChain(Activity activity){

        EnvCheckHandler onLineCheckDeal = new EnvCheckHandler();
        CameraRouteHandler cameraRoute = new CameraRouteHandler(activity);
        onLineCheckDeal.setNext(cameraRoute);

        FirmwareUpdateHandler firmwareUpdate = new FirmwareUpdateHandler(activity);
        cameraRoute.setNext(firmwareUpdate);

        RnPanelHandler panelHandler = new RnPanelHandler(activity);
        firmwareUpdate.setNext(panelHandler);

        PanelDownloadHandler h5PanelDownload = new PanelDownloadHandler(activity);
        panelHandler.setNext(h5PanelDownload);
        return onLineCheckDeal;
    }

    /**
     * Leaves out CameraRouteHandler and PanelDownloadHandler; BleOnlineCheck can pause the chain
     * until the device is linked.
     */
    private static ClickDealChain createBleChain(Activity activity,CheckPermissionUtils permissionUtils){
        EnvCheckHandler onLineCheckDeal = new EnvCheckHandler();
        BleOnlineCheck bleDevOnlineCheck = new BleOnlineCheck(activity, permissionUtils);
        onLineCheckDeal.setNext(bleDevOnlineCheck);

        FirmwareUpdateHandler firmwareUpdate = new FirmwareUpdateHandler(activity);
        bleDevOnlineCheck.setNext(firmwareUpdate);

        RnPanelHandler panelHandler = new RnPanelHandler(activity);
        firmwareUpdate.setNext(panelHandler);
        return onLineCheckDeal;
    }

    private static ClickDealChain createGroupChain(Activity activity, GroupBean groupBean, boolean isAdmin){
        // In group chains the group route runs first and hands the device it chose to the
        // environment check.
        GroupRouteHandler firmwareUpdate = new GroupRouteHandler(activity, isAdmin);

        EnvCheckHandler groupOnline = new EnvCheckHandler();
        firmwareUpdate.setEnvCheck(groupOnline);

        FirmwareUpdateHandler hgwupdate = new FirmwareUpdateHandler(activity);
        groupOnline.setNext(hgwupdate);

        // Unlike the device chain there is no camera route here, and both panel handlers get the
        // group id.
        RnPanelHandler panelHandler = new RnPanelHandler(activity, groupBean.getId());
        hgwupdate.setNext(panelHandler);

        PanelDownloadHandler h5PanelDownload = new PanelDownloadHandler(activity, groupBean.getId());
        panelHandler.setNext(h5PanelDownload);
        return firmwareUpdate;
    }
}
