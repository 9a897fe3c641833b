/*
 * A single onEvent callback, given an AlarmTimerEventModel that describes the change.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.AlarmTimerEventModel;

/**
 * Receives the news that a device's timers changed.
 */
public interface AlarmTimerEvent {
    void onEvent(AlarmTimerEventModel alarmTimerEventModel);
}
