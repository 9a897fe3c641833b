/*
 * loadCovers returns nothing, so the covers reach the caller some other way.
 */
package com.tuya.smart.scene.house.model;

/**
 * The covers a scene can take.
 */
public interface ICoverSettingModel {

    void loadCovers();
}
