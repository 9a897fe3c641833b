/*
 * The callback pair for a search: one call for each SearchDeviceBean found, then a single closing
 * call.
 */
package com.tuya.smart.bluemesh.mesh.search;

import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

/**
 * Results of a mesh search: each device once, then the end of the search.
 */
public interface ITuyaBlueMeshSearchListener {
    void onSearched(SearchDeviceBean deviceBean);

    void onSearchFinish();
}
