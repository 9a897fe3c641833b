/*
 * Exposes mesh operations to the router by name. invoke handles three actions: unbinding a
 * sub-device, querying one data point of a device and dismissing a group. Each action reports
 * through the IResultCallback passed as its last argument. invokeForResult builds one of three
 * presenter or model objects for the more-panel screens. A device that the SDK's data instance
 * cannot find is reported through the callback with an error code, not thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.bluemesh.bean.DpsParseBean;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class MeshProxy implements TuyaProxy {
    public MeshProxy(Activity activity) {
    }

    @Override
    public void invoke(String name, Object... objects) {
        if ("unBindMeshSubDevice".equals(name)) {
            unBindSubDevice(
                    (String) objects[0],
                    (String) objects[1],
                    (IResultCallback) objects[2]
            );
        } else if ("queryMeshDeviceInfo".equals(name)) {
            queryMeshDeviceInfo(
                    (String) objects[0],
                    (String) objects[1],
                    (ArrayList) objects[2],
                    (IResultCallback) objects[3]
            );
        } else if ("dismissMeshGroup".equals(name)) {
            dismissGroup(
                    (GroupBean) objects[0],
                    (IResultCallback) objects[1]
            );
        }

    }

    private void dismissGroup(GroupBean groupBean, IResultCallback callback) {
        // The MeshGroup is built from the group's own mesh id, so the caller supplies only the
        // bean.
        MeshGroup mGroup = new MeshGroup(groupBean.getMeshId(), groupBean);
        mGroup.dismissGroup(callback);
    }

    private void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {
        // Only the first entry of the list is queried and the rest are ignored. A null or empty
        // list is reported as error 11002 before any lookup.
        if (dpIdArray != null && !dpIdArray.isEmpty()) {
            // String.valueOf lets the id arrive as a number or a string; for example, Integer 1
            // becomes "1".
            String dpId = String.valueOf(dpIdArray.get(0));
            Set<String> dpSet = new TreeSet<>();
            dpSet.add(dpId);

            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (devBean == null) {
                callback.onError("11002", "device is not found");
                return;
            }

            // The vendor id is chosen from the single-entry dp set and the device category, and it
            // selects the parser for the dp. If that parser has no parse bean for the dp, error
            // 11004 is reported.
            String vendorId = MeshDpUtils.getVendorId(dpSet, devBean.getCategory());
            DpsParseBean dpsParseBean = MeshDpUtils.getDpParser(vendorId).getParseBean(dpId);
            if (dpsParseBean != null) {
                BlueMeshDevice mTuyaBlueMeshDevice = new BlueMeshDevice(meshId);
                mTuyaBlueMeshDevice.queryDp(vendorId, devBean.getNodeId(), dpsParseBean, callback);
            } else {
                callback.onError("11004", "this dpId not support query");
            }
        } else {
            callback.onError("11002", "dpId is empty");
        }
    }

    @Override
    public Object invokeForResult(String name, Object... objects) {

        Object object = null;
        switch (name) {
            case "getMeshMorePanel":
                object = createMeshPanel((Activity) objects[0],
                        (Intent) objects[1],
                        (IPanelMoreView) objects[2],
                        (String) objects[3]
                );
                break;
            case "getMeshGroupMorePanel":
                object = createMeshGroupPanel((Activity) objects[0],
                        (Intent) objects[1],
                        (IPanelMoreView) objects[2],
                        (String) objects[3]
                );
                break;
            case "getMeshDevInfoModel":
                // Argument 1 is the handler given to the model; arguments 2 and 3 are the mesh id
                // and the device id, in that order.
                object = createMeshDevInfoModel((Activity) objects[0],
                        (SafeHandler) objects[1],
                        (String) objects[2],
                        (String) objects[3]
                );
                break;
        }
        // Unknown names return null.
        return object;
    }

    public DevicePanelMorePresenter createMeshPanel(
            Context context, Intent activityData, IPanelMoreView view, String mMeshId)
    {
        return new DevicePanelMorePresenter(context, activityData, view, mMeshId);
    }

    public MeshGroupMorePresenter createMeshGroupPanel(
            Context context, Intent activityData, IPanelMoreView view, String mMeshId)
    {
        return new MeshGroupMorePresenter(context, activityData, view, mMeshId);
    }

    public MeshDevInfoModel createMeshDevInfoModel(
            Context context, SafeHandler handler, String mMeshId, String devId)
    {
        return new MeshDevInfoModel(context, handler, mMeshId, devId);
    }


    public void unBindSubDevice(String meshId, String devId, IResultCallback callback) {
        ITuyaBlueMeshDevice mTuyaBlueMesh = new BlueMeshDevice(meshId);
        // The device must be found by the data instance. Otherwise error 13003 is reported and no
        // removal is attempted.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean == null) {
            callback.onError("13003", "device_not_exist");
            return;
        }

        mTuyaBlueMesh.removeMeshSubDev(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                // The caller is told of success first, and then a device-list refresh event is
                // sent. On error no refresh is sent.
                callback.onSuccess();
                EventSender.updateDeviceList();
            }
        });
    }
}
