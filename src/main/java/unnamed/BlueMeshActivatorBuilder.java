/*
 * Collects the activation inputs through chained setters into package-visible fields that
 * BlueMeshActivator reads directly. build hands over this builder itself, not a copy, so changing
 * it afterwards changes what start sends.
 */
package unnamed;

import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

/**
 * Inputs of a mesh gateway's Wi-Fi settings: the gateway (vendor id, mesh address, mac and the
 * session key of the phone's link to it), the network and the pairing token.
 */
public class BlueMeshActivatorBuilder {
    int vendorId;
    int meshAddress;
    String mac;
    String ssid;
    String password;
    String token;
    /**
     * Compared by content with the live link's key; a mismatch stops start before anything is
     * sent.
     */
    byte[] sessionKey;
    /**
     * Receives both success and failure; start calls it even when no link is found, so it must be
     * set before start.
     */
    BlueMeshAction.IAction actionListener;

    public BlueMeshActivatorBuilder setVendorId(int vendorId) {
        this.vendorId = vendorId;
        return this;
    }

    public BlueMeshActivatorBuilder setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
        return this;
    }

    public BlueMeshActivatorBuilder setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public BlueMeshActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public BlueMeshActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public BlueMeshActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public BlueMeshActivatorBuilder setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
        return this;
    }

    public BlueMeshActivatorBuilder setActionListener(BlueMeshAction.IAction actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public BlueMeshActivator build() {
        return new BlueMeshActivator(this);
    }
}
