/*
 * Listener contract with one callback that receives a NoteEvent bean.
 */
package com.tuya.smart.bluemesh.mesh.event;

import unnamed.NoteEvent;

public interface BlueMeshGroupUpdateEvent {
    void onEvent(NoteEvent bean);
}
