package com.tuya.smart.homepage.dashboard.event;

import unnamed.UpdateModel;

/**
 * Listener for UpdateModel events, delivered on the main thread.
 */
public interface UpdateEvent {
    void onEventMainThread(UpdateModel event);
}
