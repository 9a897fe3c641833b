/*
 * Process-wide singleton that hands each connection call (connect with a mesh bean and callback,
 * start, stop, cancel, status query) unchanged to one private MeshConnector. The eager static
 * instance and private constructor mean every caller shares that connector and its state.
 */
package com.tuya.smart.bluemesh.mesh;

import com.tuya.smart.bluemesh.mesh.connect.ITuyaBlueMeshConnect;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;

import unnamed.MeshConnector;

public final class TuyaBlueMeshConnect implements ITuyaBlueMeshConnect {
    /**
     * Result contract for connect(): success carries a TuyaBlueMeshBean, and failure carries an
     * error code and message.
     */
    public interface ITuyaBlueMeshConnectCallback {
        void onSuccess(TuyaBlueMeshBean result);
        void onFailure(String errorCode, String errorMsg);
    }

    private static final TuyaBlueMeshConnect instance = new TuyaBlueMeshConnect();
    private final MeshConnector connector = new MeshConnector();

    public static TuyaBlueMeshConnect getInstance() {
        return instance;
    }

    private TuyaBlueMeshConnect() {
    }
    public void connect(BlueMeshBean meshBean, ITuyaBlueMeshConnectCallback callback) {
        connector.connect(meshBean, callback);
    }
    public void startConnect() {
        connector.startConnect();
    }
    public void stopConnect() {
        connector.stopConnect();
    }
    public void cancel() {
        connector.cancel();
    }
    public String getStatus() {
        return connector.getStatus();
    }
}
