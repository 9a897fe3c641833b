/*
 * Keeps one online flag per gateway id for a single node. setDevCloudStatus records a gateway's
 * report, and getCloudStatus combines all the reports.
 */
package com.tuya.smart.bluemesh.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Cloud state of one mesh node as each gateway reports it; the node is online in the cloud while
 * any gateway hears it.
 */
public class MeshSubDevWifiStatus {
    private final String nodeId;
    /**
     * Keyed by gateway id, so a second report from the same gateway replaces its first one.
     */
    private final Map<String, Boolean> gatewayStatus = new HashMap<>();

    public MeshSubDevWifiStatus(String nodeId) {
        this.nodeId = nodeId;
    }

    public void setDevCloudStatus(String gwId, boolean online) {
        gatewayStatus.put(gwId, online);
    }

    public boolean getCloudStatus() {
        // With no reports yet the map is empty, so the answer is false.
        return gatewayStatus.containsValue(true);
    }

    @Override
    public String toString() {
        return nodeId + gatewayStatus;
    }
}
