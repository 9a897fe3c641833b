/*
 * startConnect and stopConnect open and close the link, and getStatus reports it as a string.
 */
package com.tuya.smart.bluemesh.mesh.connect;

/**
 * The phone's link into a mesh: one node reached over BLE, through which the others are heard.
 */
public interface ITuyaBlueMeshConnect {
    void startConnect();

    void stopConnect();

    String getStatus();
}
