/*
 * Keeps per-UI-item control state for a family home and sends data-point commands. Devices and
 * groups are looked up through a FamilyHomeDataManager, which must be set with setDataManager
 * before any lookup or request. Each request publishes through the DpStatus registered in
 * groupManagerMap under the caller's UI id. Requests return 0 when published and a negative code
 * for each failed check. clearOperateData and onDestroy drop map entries and cancel their DpStatus
 * objects.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DpStatusModel extends BaseModel implements IDpStatusModel {
    private final long familyId;
    private FamilyHomeDataManager dataManager;
    private Map<String, DeviceOperateBean> operateBeanMap = new HashMap<>();
    /**
     * One shared callback serves every publish and it only logs, so callers learn from the return
     * code only whether a publish was started, not whether it succeeded.
     */
    private IResultCallback resultCallback = new IResultCallback() {
        @Override
        public void onError(String code, String msg) {
            L.e("DpStatusModelDev", "code " + code + " msg " + msg);
        }

        @Override
        public void onSuccess() {
            L.d("DpStatusModelDev", "publish success.");
        }
    };
    /**
     * Keyed by UI id; this class never adds entries itself, they come in through the map returned
     * by getGroupManagerMap.
     */
    private Map<String,DpStatus> groupManagerMap= new HashMap<>();

    public DpStatusModel(Context ctx, SafeHandler handler, long familyId) {
        super(ctx, handler);
        this.familyId = familyId;

    }

    @Override
    public long getFamilyId() {
        return familyId;
    }

    public void setDataManager(FamilyHomeDataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Map<String, DeviceOperateBean> getOperateBeanMap() {
        // Returns the live field, so entries callers put here are what getOperateBean later finds.
        return operateBeanMap;
    }

    @Override
    public Map<String, DpStatus> getGroupManagerMap() {
        return groupManagerMap;
    }

    @Override
    public GroupBean getGroup(long groupId) {
        return dataManager.getGroup(groupId);
    }


    public DeviceBean getDevice(String devId) {
        return dataManager.getDevice(devId);
    }


    @Override
    public int requestGroupDpOperate(String UIId, long groupId, String dps) {
        // Checks run in order and the first failure wins: -1 for an unknown group, -2 for no
        // devices, -3 when none is online. For example, a group with two offline devices returns
        // -3 without publishing.
        GroupBean desGroup = getGroup(groupId);
        if (desGroup == null) {
            return -1;
        }
        List<DeviceBean> deviceBeans = desGroup.getDeviceBeans();
        if (deviceBeans== null || deviceBeans.size() < 1) {
            // group has no devices
            return -2;
        }
        if (!OnlineDeviceUtil.isAnyDeviceOnline(deviceBeans)) {
            return -3;
        }

        DpStatus groupManager = getGroupManager(UIId);
        if (groupManager != null) {
            groupManager.publish(dps, resultCallback);
            return 0;
        }
        // -1 is also returned when the group exists but no DpStatus is registered under this UI
        // id.
        return -1;

    }

    private DpStatus getGroupManager(String UIId) {
        DpStatus devManager=null;
        if(groupManagerMap.containsKey(UIId)){
            devManager = groupManagerMap.get(UIId);
        }
        return devManager;
    }

    @Override
    public int requestDpOperate(String UIId, String devId, String dps) {
        DeviceBean deviceBean = getDevice(devId);
        if(deviceBean!=null){
            StencilApp.EnvConfig env = Wgine.getEnv();
            // The environment check is skipped for gateway type "v"; for any other device whose
            // runtime env is "prod", the request is refused with -2 unless the app runs against
            // ONLINE.
            if (!TextUtils.equals("v", deviceBean.getGwType())) {
                if (!StencilApp.EnvConfig.ONLINE.equals(env)) {
                    if("prod".equals(deviceBean.getRuntimeEnv())){
                        Log.e("DpStatusModelDev", "requestDpOperate REQUEST_DEVICE_FAIL_ENV...");
                        return -2;
                    }
                }
            }
            // The publisher is looked up by UI id in the same map that group requests use.
            DpStatus devManager=getGroupManager(UIId);
            if(devManager!=null){
                devManager.publish(dps, resultCallback);
                return 0;
            }
        }
        // Reached when the device is unknown or no publisher is registered for the UI id.
        Log.e("DpStatusModelDev", "requestDpOperate REQUEST_DEVICE_FAIL_UNKNOWN...");

        return -1;
    }

    @Override
    public DeviceOperateBean getOperateBean(String uiId) {
        return operateBeanMap.get(uiId);
    }

    @Override
    public DpOperateBean getDpOperateBean(DeviceOperateBean deviceOperateBean, String dpId) {
        DpOperateBean ret = null;
        if (deviceOperateBean != null) {
            List<DpOperateBean> dpOperateBeanList = deviceOperateBean.getDpOperateBeanList();
            // Linear search that keeps the first entry whose dp id matches; the result stays null
            // when none match or the bean is null.
            for (DpOperateBean operateBean : dpOperateBeanList) {
                if (operateBean.getDpId().equals(dpId)) {
                    ret  = operateBean;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public void clearOperateData(List<String> clearIdList) {
        // An empty list returns at once; clearIdList itself must not be null.
        if(clearIdList.isEmpty()){
            return;
        }
        for(String clearId:clearIdList){
            operateBeanMap.remove(clearId);
            DpStatus groupManager = groupManagerMap.get(clearId);
            if(groupManager!=null){
                // Each publisher found is cancelled before its entry leaves the map.
                groupManager.cancel();
                groupManagerMap.remove(clearId);
            }
        }
    }

    @Override
    public void onDestroy() {
        operateBeanMap.clear();
        // Every publisher is cancelled first, then the map is emptied.
        Collection<DpStatus> values = groupManagerMap.values();
        for(DpStatus manager:values){
            manager.cancel();
        }
        groupManagerMap.clear();
    }
}
