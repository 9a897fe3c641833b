package com.syteno.stencil.app;

import com.tuya.smart.router.RouterApp;

/**
 * The app's application layer between the router and StencilApp.
 */
public class SmartApplication extends RouterApp {
}
