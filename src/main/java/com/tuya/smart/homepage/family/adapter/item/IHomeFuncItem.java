package com.tuya.smart.homepage.family.adapter.item;

/**
 * One row of the family switcher: a family, or the manage entry.
 */
public interface IHomeFuncItem {
}
