/*
 * The handler gets the tip text, id, origin and cancel flag. The answer is a
 * MessageTipResponseEventModel that repeats the id and origin.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * Receives requests to show a message tip with confirm and cancel buttons.
 */
public interface MessageTipRequestEvent {
    void onEventMainThread(MessageTipRequestEventModel event);
}
