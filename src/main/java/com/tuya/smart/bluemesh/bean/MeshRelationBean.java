/*
 * Carries a node id and an online flag as plain getter and setter pairs. The flag's getter keeps
 * the name getIsOnline, not the usual isOnline form.
 */
package com.tuya.smart.bluemesh.bean;

/**
 * One node that a mesh gateway reports, with whether the gateway hears it.
 */
public class MeshRelationBean {
    private String nodeId;
    private boolean isOnline;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
