package com.google.android.gms.maps;

/**
 * Stand-in for the Google map's controls (the served class sets them in Google Play services' map
 * renderer, a host that cannot run here): the map with no picture shows no buttons.
 */
public final class UiSettings {

    UiSettings() {
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
    }
}
