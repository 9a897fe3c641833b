/*
 * Builds the nine-byte group join or leave frame from a builder's values and sends it over an
 * existing mesh link. The add and remove frames differ only in their sixth byte. Before writing,
 * send looks up the link for the builder's mac address and compares session keys. On any mismatch
 * the action's callback receives "13002" and nothing is sent.
 */
package unnamed;

import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.util.Arrays;

/**
 * A group command for mesh nodes: frame GROUP, node address, local id (two bytes each, low
 * first), 1 to join or 0 to leave, vendor id (two bytes) and the flag byte. It is sent through
 * the phone's link to the session's node, and only while that link holds the session's key.
 */
public class GroupAction {
    public static final byte GROUP = 0x26;
    private final GroupActionBuilder builder;

    GroupAction(GroupActionBuilder builder) {
        this.builder = builder;
    }

    public byte[] getAddCommand() {
        return command(true);
    }

    public byte[] getRemoveCommand() {
        return command(false);
    }

    private byte[] command(boolean add) {
        // Each int is cut to its low 16 bits, low byte first. For example, a node address of
        // 0x1234 gives the bytes 0x34, 0x12, and any higher bits are dropped.
        return new byte[]{GROUP, (byte) builder.nodeAddress, (byte) (builder.nodeAddress >> 8),
                (byte) builder.localId, (byte) (builder.localId >> 8), (byte) (add ? 1 : 0),
                (byte) builder.vendorId, (byte) (builder.vendorId >> 8), (byte) (builder.flag ? 1 : 0)};
    }

    public void sendAdd(BlueMeshAction.IAction action) {
        send(getAddCommand(), action);
    }

    public void sendRemove(BlueMeshAction.IAction action) {
        send(getRemoveCommand(), action);
    }

    private void send(byte[] command, BlueMeshAction.IAction action) {
        // A null mac skips the lookup and is treated as not connected.
        MeshConnector link = builder.macAddress == null ? null : MeshConnector.linkedTo(builder.macAddress);
        // Arrays.equals compares the key contents. A link whose key differs from the builder's
        // fails this check, while two null keys count as equal.
        if (link == null || !Arrays.equals(link.getSessionKey(), builder.sessionKey)) {
            action.a("13002", "mesh not connected");
            return;
        }
        link.send(command, action);
    }
}
