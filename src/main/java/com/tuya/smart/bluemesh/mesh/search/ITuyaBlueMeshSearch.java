/*
 * Holds the contract only; each implementation decides how a search runs and what it reports.
 */
package com.tuya.smart.bluemesh.mesh.search;

/**
 * A search for mesh devices by mesh name: startSearch() starts it, stopSearch() stops it.
 */
public interface ITuyaBlueMeshSearch {
    void startSearch();

    void stopSearch();
}
