/*
 * Holds one global switch that controls whether developer details are shown.
 */
package com.syteno.stencil.app;

/**
 * Build-wide switches: DEBUG shows developers' details (error codes, logs).
 */
public class GlobalConfig {

    public static boolean DEBUG = false;
}
