package com.tuya.smart.bluemesh.mesh.device;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

/**
 * Adds device info updating, and asking one node (by product code and node id) for its data
 * points, to the base mesh device operations.
 */
public interface ITuyaBlueMeshDevice extends ITuyaBlueMesh {
    void updateDeviceInfo(String ip, String name, IResultCallback callback);
    void queryAllDps(String pcc, String nodeId, IResultCallback callback);
}
