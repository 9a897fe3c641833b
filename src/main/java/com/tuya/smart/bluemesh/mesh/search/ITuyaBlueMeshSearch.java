package com.tuya.smart.bluemesh.mesh.search;

/**
 * A search for mesh devices by mesh name: a() starts it, b() stops it.
 */
public interface ITuyaBlueMeshSearch {
    void a();

    void b();
}
