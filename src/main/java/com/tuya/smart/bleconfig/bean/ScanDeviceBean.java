/*
 * Holds one scanned device as plain fields: id, display name, raw data, the provider that found
 * it, its config type and action, and whether it is already bound.
 */
package com.tuya.smart.bleconfig.bean;

import android.text.TextUtils;

public class ScanDeviceBean {
    String id;
    String name;
    String data;
    String providerName;
    String configType;
    String configAction;
    /**
     * Defaults to false, so a device counts as unbound until setIsbind(true) is called.
     */
    boolean isbind = false;


    public boolean getIsbind() {
        return isbind;
    }

    public void setIsbind(boolean bind) {
        isbind = bind;
    }


    /**
     * Never returns null: a null or empty name comes back as "", so callers can display it
     * directly.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }


    public String getId() {
        return id;
    }

    public void setId(String parmId) {
        this.id = parmId;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String name) {
        this.providerName = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public String getConfigAction() {
        return configAction;
    }

    public void setConfigAction(String configAction) {
        this.configAction = configAction;
    }
}
