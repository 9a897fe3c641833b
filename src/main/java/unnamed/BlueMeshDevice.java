/*
 * Extends MeshDelegate for the mesh handle and adds the ITuyaBlueMeshDevice queries, which call
 * the inherited getDataByDpIds and renameMesh.
 */
package unnamed;

import com.tuya.smart.bluemesh.bean.DpsParseBean;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Collections;

/**
 * The mesh as the panels use it: the home's mesh handle, plus asking nodes for their data points.
 */
public class BlueMeshDevice extends MeshDelegate implements ITuyaBlueMeshDevice {

    public BlueMeshDevice(String meshId) {
        super(meshId);
    }

    /**
     * Asks one node for all its data points; they come back through the mesh listener.
     */
    @Override
    public void queryAllDps(String pcc, String nodeId, IResultCallback callback) {
        // A null id list asks the node for every data point; pcc is not used.
        getDataByDpIds(nodeId, null, callback);
    }

    /**
     * Asks one node for one data point.
     */
    public void queryDp(String vendorId, String nodeId, DpsParseBean dpsParseBean, IResultCallback callback) {
        // The one dp id is wrapped in a single-element list; vendorId is not used.
        getDataByDpIds(nodeId, Collections.singletonList(Integer.valueOf(dpsParseBean.getDpId())), callback);
    }

    /**
     * The mesh keeps only a name; the address is not kept.
     */
    @Override
    public void updateDeviceInfo(String ip, String name, IResultCallback callback) {
        renameMesh(name, callback);
    }
}
