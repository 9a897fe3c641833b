/*
 * Keeps a per-mesh record of which sub-devices are online through the cloud, and publishes that
 * record as online and offline node lists. The state is a map from mesh id to a map from node id
 * to status. updateDevStatus merges one report into it and updateMeshStatus replaces a mesh's
 * whole entry. isCloudOnline resolves a device id to its node id through the SDK's device cache
 * before looking it up. publishMeshOnlineStatus runs that check for each device in the mesh and
 * sends the split lists as an event.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.bluemesh.bean.MeshRelationBean;
import com.tuya.smart.bluemesh.bean.MeshSubDevWifiStatus;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeshCloudStatusManager {
    /**
     * The outer key is the mesh id. The inner key is the node id, which is the key isCloudOnline
     * uses to read an entry.
     */
    private Map<String, Map<String, MeshSubDevWifiStatus>> subDevStatusMap = new HashMap<>();

    private MeshCloudStatusManager() {
        subDevStatusMap = new HashMap<>();
    }

    /**
     * INSTANCE is created when InstanceHolder is first loaded, which is the first call to this
     * method.
     */
    public static MeshCloudStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Merges a single report into the existing state, creating the mesh and node entries on first
     * use; nodes are keyed by node id, as isCloudOnline reads them.
     */
    public void updateDevStatus(String meshId, String gwId, String nodeId, boolean online) {
        Map<String, MeshSubDevWifiStatus> subMap = subDevStatusMap.get(meshId);
        if (subMap == null) {
            subMap = new HashMap<>();
            subDevStatusMap.put(meshId, subMap);
        }

        MeshSubDevWifiStatus status = subMap.get(nodeId);
        if (status == null) {
            status = new MeshSubDevWifiStatus(nodeId);
            subMap.put(nodeId, status);
        }
        status.setDevCloudStatus(gwId, online);
    }

    /**
     * Builds a fresh node map and puts it in place of the old one, so any node missing from data
     * disappears for this mesh. The keys of data are passed to setDevCloudStatus as the gateway
     * id. A node listed under two keys, for example, gets a single status object that records a
     * flag for each gateway. A null data map throws before anything is replaced.
     */
    public void updateMeshStatus(String meshId, Map<String, List<MeshRelationBean>> data) {
        Map<String, MeshSubDevWifiStatus> subMap = new HashMap<>();
        for (Map.Entry<String, List<MeshRelationBean>> entry : data.entrySet()) {
            List<MeshRelationBean> list = entry.getValue();
            for (MeshRelationBean bean : list) {
                //通过subDevId获取对应map对象 或新建一个map
                MeshSubDevWifiStatus status = subMap.get(bean.getNodeId());
                if (status == null) {
                    status = new MeshSubDevWifiStatus(bean.getNodeId());
                    subMap.put(bean.getNodeId(), status);
                }
                status.setDevCloudStatus(entry.getKey(), bean.getIsOnline());
            }
        }
        subDevStatusMap.put(meshId, subMap);
        L.e("MeshCloudStatusManager", "meshSubDevWifiStatusList:" + subDevStatusMap.toString());
    }

    /**
     * Returns false in three cases: the SDK does not know the device, the mesh has never been
     * reported, or the device's node has no entry.
     */
    public boolean isCloudOnline(String meshId, String devId) {
        boolean isCloud = false;
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean != null && subDevStatusMap.containsKey(meshId)) {
            MeshSubDevWifiStatus status = subDevStatusMap.get(meshId).get(devBean.getNodeId());
            if (status != null) {
                isCloud = status.getCloudStatus();
            }
        }
        return isCloud;
    }


    /**
     * Devices for which isBleMeshWifi is true are left out of both lists. When the SDK returns no
     * device list, no event is sent at all. An empty mesh still sends an event with two empty
     * lists.
     */
    public void publishMeshOnlineStatus(String meshId) {
        List<String> online = new ArrayList<>();
        List<String> offline = new ArrayList<>();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId);

        if (list != null) {
            for (DeviceBean devBean : list) {
                if (!devBean.isBleMeshWifi()) {
                    if (isCloudOnline(meshId, devBean.getDevId())) {
                        online.add(devBean.getNodeId());
                    } else {
                        offline.add(devBean.getNodeId());
                    }
                }
            }
            DeviceEventSender.meshOnlineStatusUpdate(meshId, "", online, offline);
        }
    }

    static class InstanceHolder {
        private static MeshCloudStatusManager INSTANCE = new MeshCloudStatusManager();
    }
}
