/*
 * Plain holder for a scene's id, code, name, cover, switches and its lists of conditions and
 * actions, with a getter and setter for each. It is Serializable, and it is also turned into JSON
 * through its getters when a scene is handed to the run screen. A new field therefore needs a
 * getter to appear in that JSON.
 */
package com.tuya.smart.scene.house.bean;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.io.Serializable;
import java.util.List;

/**
 * A scene as the scene screens keep it: tap-to-run when it has no conditions, else an automation.
 */
public class SmartSceneBean implements Serializable {

    /**
     * The key the automation editor is reached with; the home fragment copies only this value into
     * the menu bean it passes on.
     */
    private String id;
    private String code;
    private String name;
    /**
     * The cover as a URI string; the home pager loads it only when it is non-empty.
     */
    private String background;
    private boolean top;
    private boolean enabled;
    private int matchType;
    private boolean boundForPanel;
    /**
     * Null until setConditions is called, since no default list is built here.
     */
    private List<SceneCondition> conditions;
    /**
     * Null until setActions is called, like the conditions.
     */
    private List<SceneTask> actions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public boolean isBoundForPanel() {
        return boundForPanel;
    }

    public void setBoundForPanel(boolean boundForPanel) {
        this.boundForPanel = boundForPanel;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneTask> getActions() {
        return actions;
    }

    public void setActions(List<SceneTask> actions) {
        this.actions = actions;
    }
}
