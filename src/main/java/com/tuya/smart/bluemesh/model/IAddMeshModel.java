/*
 * startAddMesh begins adding devices, and createMesh makes a mesh with the name it is given.
 */
package com.tuya.smart.bluemesh.model;

/**
 * Model of the add-mesh-devices screen.
 */
public interface IAddMeshModel {
    void startAddMesh();

    void createMesh(String meshName);

    void onDestroy();
}
