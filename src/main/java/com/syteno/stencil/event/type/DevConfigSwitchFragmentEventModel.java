/*
 * Immutable pair of an int page code and an Android Bundle, fixed at construction. Readers must
 * check for a null bundle before reading its extras.
 */
package com.syteno.stencil.event.type;

import android.os.Bundle;

/**
 * A page change in a device config flow: the status code names the page, the bundle carries
 * its data (may be null).
 */
public class DevConfigSwitchFragmentEventModel {
    private final int switchStatus;
    private final Bundle bundle;

    public DevConfigSwitchFragmentEventModel(int switchStatus, Bundle bundle) {
        this.switchStatus = switchStatus;
        this.bundle = bundle;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
