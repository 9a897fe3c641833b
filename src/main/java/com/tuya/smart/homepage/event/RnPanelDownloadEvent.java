/*
 * Listener for DownloadEvent events, handled on the main thread.
 */
package com.tuya.smart.homepage.event;

import unnamed.DownloadEvent;

public interface RnPanelDownloadEvent {
    void onEventMainThread(DownloadEvent event);
}
