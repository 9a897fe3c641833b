package com.tuya.smart.bluemesh.mesh.event;

import unnamed.MeshOnlineStatusEvent;

/**
 * Listener contract with one callback that receives a MeshOnlineStatusEvent.
 */
public interface MeshLocalOnlineStatusUpdateEvent {
    void onEvent(MeshOnlineStatusEvent bean);
}
