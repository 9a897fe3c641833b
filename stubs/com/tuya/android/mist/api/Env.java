package com.tuya.android.mist.api;

/**
 * Stand-in for the template engine's environment: the package whose templates are used.
 */
public class Env {

    public String packageName;
}
