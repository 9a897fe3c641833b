/*
 * Keeps one process-wide instance that holds the mesh the phone links into and the running search.
 * startClient, resumeMesh and updateMesh all link through TuyaBlueMeshConnect, and a successful
 * link stores its session in BlueMeshCache under the mesh id. pauseMesh removes that entry, so a
 * paused mesh reads as unlinked while clientMesh keeps it for resumeMesh; stopMesh forgets the
 * mesh completely.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.mesh.TuyaBlueMeshConnect;
import com.tuya.smart.bluemesh.mesh.search.ITuyaBlueMeshSearch;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;

/**
 * The phone's side of the mesh: the client link into the home's mesh (its session kept in
 * BlueMeshCache) and the one mesh search running at a time.
 */
public final class MeshManager {
    private static final MeshManager INSTANCE = new MeshManager();
    private ITuyaBlueMeshSearch search;
    private BlueMeshBean clientMesh;

    private MeshManager() {
    }

    public static MeshManager getInstance() {
        return INSTANCE;
    }

    public ITuyaBlueMesh getMesh(String meshId) {
        return TuyaHomeSdk.newBlueMeshInstance(meshId);
    }

    /**
     * Links into the mesh, dropping any earlier link.
     */
    public void startClient(final BlueMeshBean meshBean) {
        // Stopping first removes the old mesh's cached session before clientMesh is replaced, so
        // no mesh the phone no longer links keeps a cached session.
        pauseMesh();
        clientMesh = meshBean;
        TuyaBlueMeshConnect.getInstance().connect(meshBean, new TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback() {
            @Override
            public void onSuccess(TuyaBlueMeshBean result) {
                L.d("MeshManager", "mesh linked through " + result.getMacAdress());
                BlueMeshCache.getInstance().putMeshBean(meshBean.getMeshId(), result);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.e("MeshManager", "mesh link failed " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Drops the link; resumeMesh makes it again.
     */
    public void pauseMesh() {
        TuyaBlueMeshConnect.getInstance().stopConnect();
        if (clientMesh != null) {
            BlueMeshCache.getInstance().removeMeshBean(clientMesh.getMeshId());
        }
    }

    public void resumeMesh() {
        if (clientMesh != null) {
            startClient(clientMesh);
        }
    }

    /**
     * Drops the link and the search, and forgets the mesh.
     */
    public void stopMesh() {
        stopSearch();
        pauseMesh();
        clientMesh = null;
    }

    /**
     * Nodes restart after a firmware upgrade, so the link into their mesh is made again.
     */
    public void updateMesh(BlueMeshBean meshBean) {
        // Only the mesh currently linked is linked again; an update for any other mesh leaves the
        // link alone.
        if (clientMesh != null && clientMesh.getMeshId().equals(meshBean.getMeshId())) {
            startClient(meshBean);
        }
    }

    public void startSearch(MeshSearcher.SearchBuilder builder) {
        // Stopping the old search first keeps at most one search running.
        stopSearch();
        search = builder.build();
        search.startSearch();
    }

    public void stopSearch() {
        if (search != null) {
            search.stopSearch();
            search = null;
        }
    }

    /**
     * Stops the search and a link still being made.
     */
    public void cancel() {
        // Unlike stopMesh, this keeps the cached session and clientMesh.
        stopSearch();
        TuyaBlueMeshConnect.getInstance().cancel();
    }
}
