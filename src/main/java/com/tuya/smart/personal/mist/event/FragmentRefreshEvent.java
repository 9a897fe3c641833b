/*
 * Callback that receives a MistRefreshModel event.
 */
package com.tuya.smart.personal.mist.event;

import unnamed.MistRefreshModel;

public interface FragmentRefreshEvent {
    void onEvent(MistRefreshModel obj);
}
