package com.syteno.stencil.event.type;

/**
 * Event: the temperature unit has changed.
 */
public class TemperatureUpdateModel {
}
