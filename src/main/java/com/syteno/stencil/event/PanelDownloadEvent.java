package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PanelDownloadEventModel;

/**
 * Receives how the download of a web panel went.
 */
public interface PanelDownloadEvent {
    void onEventMainThread(PanelDownloadEventModel model);
}
