package com.syteno.stencil.event.type;

/**
 * Event: the signed-in user's nickname or picture has changed.
 */
public class PersonalInfoEventModel {
}
