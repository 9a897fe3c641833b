package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Stand-in for the vendor SDK's handle on one mesh: its nodes in the cloud, and data points sent
 * to a node (by node id), to a group (by local id) or to every node, with the product code (pcc).
 */
public interface ITuyaBlueMesh {
    boolean isCloudOnline();

    void removeMesh(IResultCallback callback);

    void renameMesh(String name, IResultCallback callback);

    void addSubDev(String name, String pcc, String mac, String nodeId, String version, IAddSubDevCallback callback);

    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void broadcastDps(String pcc, String dps, IResultCallback callback);

    void multicastDps(String localId, String pcc, String dps, IResultCallback callback);

    void publishRawData(byte[] data, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    DeviceBean getMeshSubDevBean(String devId);

    DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    List<DeviceBean> getMeshSubDevList();

    void removeMeshSubDev(String devId, IResultCallback callback);

    void getDataByDpIds(String nodeId, List<Integer> dpIds, IResultCallback callback);

    void addGroup(String name, String pcc, String localId, IAddGroupCallback callback);

    void onDestroy();
}
