package com.syteno.stencil.event.type;

/**
 * Asks the pages opened before the current one to close.
 */
public class PageCloseEventModel {
}
