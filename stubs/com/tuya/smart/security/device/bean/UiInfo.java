/*
 * Holds a product's panel description as plain fields with getters and setters.
 */
package com.tuya.smart.security.device.bean;

import java.util.Map;

/**
 * Stand-in for the vendor SDK's product panel description: panel type (RN, H5, NA), id and phase.
 */
public class UiInfo {

    private String name;
    private String phase;
    private boolean rnFind;
    private String type;
    private String ui;
    private Map<String, Object> uiConfig;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public boolean isRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }
}
