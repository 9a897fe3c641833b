/*
 * sortScenes takes a whole list of scenes and deleteScene takes one; neither returns a result.
 */
package com.tuya.smart.scene.house.model;

import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

/**
 * Sorts and deletes scenes.
 */
public interface ISceneSortModel {

    void sortScenes(List<SmartSceneBean> smartSceneBeen);

    void deleteScene(SmartSceneBean bean);
}
