/*
 * Holds the parameters for a mesh firmware upgrade through chained setters, each of which returns
 * this. The firmware bytes are copied both on the way in and on the way out, so neither the
 * caller's array nor a returned array shares storage with the builder. build performs no checks
 * and returns the same instance.
 */
package unnamed;

import com.tuya.smart.tuyamesh.listener.MeshUpgradeListener;

public class MeshUpgradeBuilder {

    private String meshId;
    private String nodeId;
    private byte[] data;

    private String productKey;
    private String version;
    private String devId;
    private MeshUpgradeListener listener;
    private int timeOut = 100;

    public MeshUpgradeBuilder() {
    }

    public String getMeshId() {
        return meshId;
    }

    public MeshUpgradeBuilder setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public String getNodeId() {
        return nodeId;
    }

    public MeshUpgradeBuilder setNodeId(String nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    /**
     * Returns a new copy on each call, so changing the returned array leaves the stored bytes as
     * they were. A null value is returned as null.
     */
    public byte[] getData() {
        return data != null ? data.clone() : data;
    }

    public MeshUpgradeBuilder setData(byte[] data) {
        // Stores a copy of the caller's array; null clears the data.
        this.data = data != null ? data.clone() : null;
        return this;
    }

    public MeshUpgradeBuilder setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public MeshUpgradeBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public MeshUpgradeBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }


    public MeshUpgradeListener getListener() {
        return listener;
    }

    public MeshUpgradeBuilder setListener(MeshUpgradeListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * No new object is made here, so setter calls made after build still change the object that
     * was returned.
     */
    public MeshUpgradeBuilder build() {
        return this;
    }


}
