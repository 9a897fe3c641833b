/*
 * Listener contract with one callback that receives a MeshDeviceStatusEvent.
 */
package com.tuya.smart.bluemesh.mesh.event;

import unnamed.MeshDeviceStatusEvent;

public interface BlueMeshDeviceStatusEvent {
    void onEvent(MeshDeviceStatusEvent bean);
}
