package com.tuya.smart.home.sdk.bean.scene.condition.property;

/**
 * Stand-in for the vendor SDK's condition property type.
 */
public interface IProperty {
}
