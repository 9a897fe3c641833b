/*
 * Four read-only rules a device row's template asks for: whether to show the room, whether the tip
 * background is strong, and the colours of the status tip and its background.
 */
package com.tuya.smart.homepage.family.bean.mist;

/**
 * Display rules of a device row that its template reads.
 */
public interface IItemMap {

    boolean showRoomInfo();

    boolean isStrongTipBg();

    String getStatusTipColor();

    String getStatusTipBgColor();
}
