/*
 * Process-wide singleton with two maps: mesh beans by mesh id, and node online flags by mesh and
 * node.
 */
package unnamed;

import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;

import java.util.HashMap;

public final class BlueMeshCache {

    private static final BlueMeshCache INSTANCE = new BlueMeshCache();
    private HashMap<String, TuyaBlueMeshBean> meshBeanMap = new HashMap<>(15);
    /**
     * Keys are meshId + nodeId joined with no separator; for example, mesh "m1" and node "05" use
     * key "m105".
     */
    private HashMap<String, Boolean> nodeStatusMap = new HashMap<>(15);

    public static BlueMeshCache getInstance() {
        return INSTANCE;
    }

    private BlueMeshCache() {
    }

    public void putMeshBean(String meshId, TuyaBlueMeshBean bean) {
        meshBeanMap.put(meshId, bean);
    }

    public void removeMeshBean(String meshId) {
        meshBeanMap.remove(meshId);
    }

    public TuyaBlueMeshBean getMeshBean(String meshId) {
        return meshBeanMap.get(meshId);
    }

    public void setNodeOnline(String meshId, String nodeId) {
        nodeStatusMap.put(meshId + nodeId, true);
    }

    public void setNodeOffline(String meshId, String nodeId) {
        nodeStatusMap.put(meshId + nodeId, false);
    }

    public boolean isNodeOnline(String meshId, String nodeId) {
        Boolean status = nodeStatusMap.get(meshId + nodeId);
        // A node never reported, or one whose status was removed, counts as offline.
        return status == null ? false : status;
    }

    public void removeNodeStatus(String meshId, String nodeId) {
        nodeStatusMap.remove(meshId + nodeId);
    }

    public void clearNodeStatus() {
        nodeStatusMap.clear();
    }
}
