/*
 * startOta begins the transfer, and onDestroy ends the object's use.
 */
package com.tuya.smart.bluemesh.mesh.ota;

/**
 * Sends one firmware image to one mesh node; progress goes to the builder's listener.
 */
public interface ITuyaBlueMeshOta {
    void startOta();

    void onDestroy();
}
