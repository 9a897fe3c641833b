/*
 * A singleton that follows one mesh at a time: it listens to MeshDeviceManager's events and
 * mirrors node presence into BlueMeshCache under that mesh id. start first undoes any earlier
 * start, so switching meshes never leaves the old listener attached. stop detaches the listener
 * and empties the cached node status, and release also stops the whole mesh through MeshManager.
 */
package unnamed;

import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

import java.util.List;

/**
 * Follows the home's mesh while it is bound: which nodes are heard, kept in BlueMeshCache.
 */
public final class MeshSessionManager {
    private static final MeshSessionManager INSTANCE = new MeshSessionManager();
    /**
     * Null while nothing is tracked; the listener writes every cache update under this id.
     */
    private String meshId;

    private final IMeshDevListener statusListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeId, String dps, boolean isFromLocal) {
            // Only data points heard locally mark a node online; cloud updates leave its status
            // alone.
            if (isFromLocal) {
                BlueMeshCache.getInstance().setNodeOnline(meshId, nodeId);
            }
        }

        @Override
        public void onStatusChanged(List<String> online, List<String> offline, String gwId) {
            if (online != null) {
                for (String nodeId : online) {
                    BlueMeshCache.getInstance().setNodeOnline(meshId, nodeId);
                }
            }
            if (offline != null) {
                for (String nodeId : offline) {
                    BlueMeshCache.getInstance().setNodeOffline(meshId, nodeId);
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }

        @Override
        public void onRemoved(String devId) {
        }
    };

    private MeshSessionManager() {
    }

    public static MeshSessionManager getInstance() {
        return INSTANCE;
    }

    public void start(String meshId) {
        // Detaches from any earlier mesh and clears cached status before attaching to the new one.
        stop();
        this.meshId = meshId;
        MeshDeviceManager.getInstance(meshId).addListener(statusListener);
    }

    public void stop() {
        if (meshId != null) {
            MeshDeviceManager.getInstance(meshId).removeListener(statusListener);
            meshId = null;
        }
        // The cached status is cleared even when no mesh was being tracked.
        BlueMeshCache.getInstance().clearNodeStatus();
    }

    /**
     * Also drops the phone's link and search, as when the app leaves the home.
     */
    public void release() {
        stop();
        MeshManager.getInstance().stopMesh();
    }
}
