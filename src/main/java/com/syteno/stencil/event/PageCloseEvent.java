/*
 * The handler's PageCloseEventModel is empty; the arrival of the event alone tells the earlier
 * pages to close.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PageCloseEventModel;

/**
 * Receives the request to close the pages opened before the current one.
 */
public interface PageCloseEvent {
    void onEvent(PageCloseEventModel event);
}
