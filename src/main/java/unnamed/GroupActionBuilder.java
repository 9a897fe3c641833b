/*
 * Collects the values for a GroupAction through chained setters and hands itself to the new
 * action. The action keeps this builder and reads its fields when it builds a frame, so setters
 * called after build change what that action sends. The fields are package-private so GroupAction
 * can read them.
 */
package unnamed;

/**
 * Inputs of one mesh group command: the session it goes through (key and linked node mac), the
 * node address (0xFFFF for every node), the group's local id, the product's vendor id and a flag
 * byte carried to the nodes.
 */
public class GroupActionBuilder {
    /**
     * The array is kept by reference and compared by content when the action sends.
     */
    byte[] sessionKey;
    String macAddress;
    int nodeAddress;
    int localId;
    int vendorId;
    boolean flag;

    public GroupActionBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public GroupActionBuilder setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public GroupActionBuilder setNodeAddress(int nodeAddress) {
        this.nodeAddress = nodeAddress;
        return this;
    }

    public GroupActionBuilder setLocalId(int localId) {
        this.localId = localId;
        return this;
    }

    public GroupActionBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public GroupActionBuilder setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public GroupAction build() {
        return new GroupAction(this);
    }
}
