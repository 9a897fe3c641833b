/*
 * A scene's id, name and background string as a menu entry holds them.
 * ISceneListModel.getSceneBeanByMenu() maps it back to the full scene.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A scene as a menu entry shows it; its id names the scene.
 */
public class SceneMenuBean {

    private String id;
    private String name;
    private String background;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
