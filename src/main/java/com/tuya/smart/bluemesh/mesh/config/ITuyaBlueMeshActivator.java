/*
 * The two calls bracket a run: startActivator begins it and stopActivator ends it.
 */
package com.tuya.smart.bluemesh.mesh.config;

/**
 * One run that joins scanned devices to a mesh; results go to the builder's listener.
 */
public interface ITuyaBlueMeshActivator {
    void startActivator();

    void stopActivator();
}
