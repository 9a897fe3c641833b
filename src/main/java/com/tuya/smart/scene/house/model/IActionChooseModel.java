/*
 * Both calls return nothing, so their results reach the caller some other way.
 */
package com.tuya.smart.scene.house.model;

/**
 * Devices offered for an action or a condition, by room.
 */
public interface IActionChooseModel {

    void getDevList(int type);

    void getSubDevList(String gatewayId);
}
