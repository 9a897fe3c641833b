package com.tuya.smart.homepage.dashboard.event;

import unnamed.DashBoardData;

/**
 * Listener for DashBoardData events, delivered on the main thread.
 */
public interface UpdateEvent {
    void onEventMainThread(DashBoardData event);
}
