/*
 * Runs Bluetooth mesh activation for the devices found during search and turns the activator's
 * callbacks into config-page events. The constructor reads the found devices and the mesh name
 * from the fragment arguments. startBinding builds a legacy activator from the Wi-Fi credentials,
 * those devices, the first mesh of the current home and a listener. Each successful sub-device is
 * added to uiBeans. When activation finishes, an empty list leads to the error path. Otherwise the
 * first device is reported as activated, and 2.5 s later the whole list is sent with page 1.
 * onDestroy stops the activator if one was created.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivator;
import com.tuya.smart.bluemesh.mesh.config.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;

// 蓝牙配网
public class MeshBindPresenter2 extends BaseBindDevicePresenter implements DeviceConfigStatusEvent {
    /**
     * Read from the fragment arguments; in this class it is used only for logging.
     */
    private String meshName;
    private ITuyaBlueMeshActivator activator;
    /**
     * Gets one entry per sub-device that activates successfully. onFinish checks whether it is
     * empty, and onDeviceActivated sends the whole list.
     */
    private ArrayList<MeshUiBean> uiBeans = new ArrayList<>();
    private ArrayList<SearchDeviceBean> searchDevices;

    public MeshBindPresenter2(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
        // Both keys must be present in the fragment's arguments, because searchDevices.size() is
        // called unguarded in startBinding.
        searchDevices = fragment.getArguments().getParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE");
        meshName = fragment.getArguments().getString("INTENT_CONFIG_MESH_NAME");
    }

    @Override
    public void startBinding() {
        super.startBinding();
        L.e("MeshBindDevicePresenter nemo", "startConfig:" + wifiSsid + " " + searchDevices.size());
        L.e("MeshBindDevicePresenter nemo", JSONObject.toJSONString(searchDevices));
        L.e("MeshBindDevicePresenter nemo", "meshName: " + meshName);
        ActivatorBuilder tuyaBlueMeshActivatorBuilder = new ActivatorBuilder()
                .setWifiSsid(wifiSsid)
                .setWifiPassword(wifiPassword)
                //过滤中的bean集合
                .setSearchDevices(searchDevices)
                //当前正在激活的mesh版本
                .setVersion("2.2")
                //blueMeshBean对象从home缓存获取
                .setBlueMeshBean(buildBlueMeshBean())
                //当前家庭id
                .setHomeId(FamilyManager.getInstance().getCurrentHomeId())
                //绑定监听
                .setListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(DeviceBean subDevBean) {
                        L.d("MeshBindDevicePresenter nemo", "startConfig  success");
                        MeshUiBean meshUiBean = new MeshUiBean(subDevBean.getName(), subDevBean.getDevId(), subDevBean.getIconUrl(), subDevBean.getNodeId());
                        uiBeans.add(meshUiBean);
                        // Each device is reported as found and then as bound, in that order, as
                        // soon as it activates.
                        onDeviceFound(subDevBean.getDevId());
                        onBindSuccess(subDevBean.getDevId());
                    }

                    @Override
                    public void onError(String s, String s1) {
                        L.d("MeshBindDevicePresenter nemo", "errorCode: " + s + " errorMsg: " + s1);
                    }

                    @Override
                    public void onFinish() {
                        L.d("MeshBindDevicePresenter nemo", "subDevBean onFinish: ");
                        // For example, if two devices succeed, onDeviceActivated gets the first
                        // one's id. If none succeed, onActivateError("", "") runs, and since "" is
                        // not "1007" it goes straight to page 2.
                        if(uiBeans.size() == 0) {
                            onActivateError("", "");
                        } else {
                            onDeviceActivated(uiBeans.get(0).getDeviceId());
                        }
                    }
                });
        // Kept in a field so onDestroy can stop it.
        activator = BlueMeshActivatorFactory.getInstance().createLegacyActivator(tuyaBlueMeshActivatorBuilder);
        activator.startActivator();
    }

    @Override
    public void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    public void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    public void onDeviceActivated(String devId) {
        super.onDeviceActivated(devId);
        // uiBeans is read when the Runnable runs 2500 ms later, so the bundle holds every entry
        // present at that moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                //put 绑定成功的ui集合
                bundle.putParcelableArrayList("INTENT_CONFIG_ADD_DEVICE", uiBeans);
                EventSender.sendDevConfigChangePage(1, bundle);
            }
        }, 2500);
    }

    @Override
    protected void onActivateError(String error, String message) {
        L.d("MeshBindDevicePresenter nemo", "onConfigFailure");
        // Only error "1007" leads to page 1, after a 2500 ms delay and without a bundle. Every
        // other code, including the empty one from onFinish, switches to page 2 at once.
        if ("1007".equals(error)){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventSender.sendDevConfigChangePage(1);

                }
            }, 2500);
        } else {
            EventSender.sendDevConfigChangePage(2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activator is null if startBinding never ran, so it is stopped only when one exists.
        if (activator != null) {
            activator.stopActivator();
        }
    }

    @Override
    public int getConfigType() {
        return TuyaConfigTypeEnum.EZ.getType();
    }

    @Override
    protected void finishConfigFlow() {
        // Ends the flow by moving to config page 5.
        EventSender.sendDevConfigChangePage(5);
    }

    /**
     * Takes the first mesh from the current home's cached HomeBean, so the home is expected to
     * hold at least one mesh before binding starts.
     */
    public BlueMeshBean buildBlueMeshBean() {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        return  tuyaHome.getHomeBean().getMeshList().get(0);
    }
}
