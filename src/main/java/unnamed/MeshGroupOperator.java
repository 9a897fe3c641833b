/*
 * Builds GroupAction objects through GroupActionBuilder to put mesh nodes into a group or take
 * them out. It either sends the command at once or returns its encoded bytes. The three sending
 * methods take the session key and MAC from a TuyaBlueMeshBean, turn string ids into ints with
 * MeshUtils.toInt, and adapt the action's two result callbacks to an IResultCallback. The encode
 * methods leave session key, MAC and flag unset and only produce bytes for the caller to transmit.
 */
package unnamed;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

public class MeshGroupOperator {

    /**
     * Empties the group in one command rather than removing nodes one by one; groupId and
     * productId arrive as strings and are converted to ints.
     */
    public void removeAllFromGroup(TuyaBlueMeshBean meshInfoBean, String productId, String groupId, final IResultCallback callback) {
        // node address 65535 targets every node in the group
        GroupAction removeAllGroup = new GroupActionBuilder()
                .setSessionKey(meshInfoBean.getSessionKey())
                .setLocalId(MeshUtils.toInt(groupId))
                .setNodeAddress(65535)
                .setVendorId(MeshUtils.toInt(productId))
                .setFlag(false)
                .setMacAddress(meshInfoBean.getMacAdress())
                .build();
        // The no-argument a() reports success and the two-argument a() reports failure with code
        // and message; a null callback means the result is dropped.
        removeAllGroup.sendRemove(new BlueMeshAction.IAction() {
            @Override
            public void a() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void a(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Same settings as removeAllFromGroup except that the node address is this single node's id,
     * and the command is sent with sendAdd.
     */
    public void addNodeToGroup(TuyaBlueMeshBean meshInfoBean, String productKey, String nodeId, String groupId, final IResultCallback callback) {
        GroupAction addDeviceToGroup = new GroupActionBuilder()
                .setSessionKey(meshInfoBean.getSessionKey())
                .setNodeAddress(MeshUtils.toInt(nodeId))
                .setVendorId(MeshUtils.toInt(productKey))
                .setLocalId(MeshUtils.toInt(groupId))
                .setFlag(false)
                .setMacAddress(meshInfoBean.getMacAdress())
                .build();
        addDeviceToGroup.sendAdd( new BlueMeshAction.IAction() {
            @Override
            public void a() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void a(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Mirror of addNodeToGroup that sends the remove command for one node instead of the add
     * command.
     */
    public void removeNodeFromGroup(TuyaBlueMeshBean meshInfoBean, String productKey, String nodeId, String groupId, final IResultCallback callback) {
        GroupAction removeDeviceFromGroup = new GroupActionBuilder()
                .setSessionKey(meshInfoBean.getSessionKey())
                .setNodeAddress(MeshUtils.toInt(nodeId))
                .setLocalId(MeshUtils.toInt(groupId))
                .setVendorId(MeshUtils.toInt(productKey))
                .setFlag(false)
                .setMacAddress(meshInfoBean.getMacAdress())
                .build();
        removeDeviceFromGroup.sendRemove(new BlueMeshAction.IAction() {
            @Override
            public void a() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void a(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The product key is already an int here, so only the address and group id go through
     * MeshUtils.toInt; nothing is sent.
     */
    public byte[] encodeAddToGroup(int productKey, String address, String groupId) {
        GroupAction action = new GroupActionBuilder()
                .setNodeAddress(MeshUtils.toInt(address))
                .setVendorId(productKey)
                .setLocalId(MeshUtils.toInt(groupId))
                .build();
        return action.getAddCommand();
    }

    /**
     * Same fields as encodeAddToGroup; the only difference is that getRemoveCommand supplies the
     * bytes.
     */
    public byte[] encodeRemoveFromGroup(int productKey, String address, String groupId) {
        GroupAction action = new GroupActionBuilder()
                .setNodeAddress(MeshUtils.toInt(address))
                .setLocalId(MeshUtils.toInt(groupId))
                .setVendorId(productKey)
                .build();
        return action.getRemoveCommand();
    }

    /**
     * Produces the remove command addressed to the whole group, matching what removeAllFromGroup
     * sends, but returns it instead of sending it.
     */
    public byte[] encodeClearGroup(int productKey, String groupId) {
        // node address 65535 targets every node in the group
        GroupAction action = new GroupActionBuilder()
                .setLocalId(MeshUtils.toInt(groupId))
                .setNodeAddress(65535)
                .setVendorId(productKey)
                .build();
        return action.getRemoveCommand();
    }
}
