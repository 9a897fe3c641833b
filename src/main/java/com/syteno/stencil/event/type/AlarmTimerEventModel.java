package com.syteno.stencil.event.type;

/**
 * A device's timers changed.
 */
public class AlarmTimerEventModel {
}
