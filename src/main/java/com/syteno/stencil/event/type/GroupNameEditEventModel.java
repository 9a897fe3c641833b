package com.syteno.stencil.event.type;

/**
 * A group was renamed.
 */
public class GroupNameEditEventModel {
}
