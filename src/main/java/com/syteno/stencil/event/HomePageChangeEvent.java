/*
 * The handler reads the tab index from HomePageChangeEventModel: 0 for the device list, 2 for
 * personal.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.HomePageChangeEventModel;

/**
 * Receives a request to show another tab of the home screen.
 */
public interface HomePageChangeEvent {
    void onEvent(HomePageChangeEventModel model);
}
