/*
 * The handler's MyDeviceListUpdateModel carries no data, so receiving it is itself the signal to
 * reload.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.MyDeviceListUpdateModel;

/**
 * Receives the request to reload the home's device list.
 */
public interface MyDeviceUpdateEvent {
    void onEventMainThread(MyDeviceListUpdateModel model);
}
