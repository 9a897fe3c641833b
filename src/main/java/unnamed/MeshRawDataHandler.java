/*
 * Walks a raw mesh payload in three-byte records and marks each node online or offline in the
 * shared BlueMeshCache under the given mesh id.
 */
package unnamed;

/**
 * Raw data heard from a mesh: node status records of three bytes each, the node address (low
 * byte first) and 1 when the node is heard or 0 when it is lost.
 */
public final class MeshRawDataHandler {

    private MeshRawDataHandler() {
    }

    public static void handleRawData(String meshId, byte[] data) {
        // A null array is skipped, and trailing bytes short of a full record are ignored; e.g. 7
        // bytes give two records and drop the last byte.
        for (int i = 0; data != null && i + 3 <= data.length; i += 3) {
            String nodeId = MeshUtils.toHexString((data[i] & 0xFF) | ((data[i + 1] & 0xFF) << 8));
            if (data[i + 2] == 1) {
                BlueMeshCache.getInstance().setNodeOnline(meshId, nodeId);
            } else {
                BlueMeshCache.getInstance().setNodeOffline(meshId, nodeId);
            }
        }
    }
}
