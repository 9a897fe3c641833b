package com.tuya.smart.sdk.bean;

/**
 * Stand-in for the vendor SDK's BLE mesh bean: one mesh network of a home, its name, code and
 * password.
 */
public class BlueMeshBean {

    private String meshId;
    private String name;
    private String code;
    private String password;
    private String localKey;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
