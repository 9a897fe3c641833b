/*
 * Builds the plugin by reflection through its public (WebView, Context) constructor, turns
 * JavaScript on and binds the instance under name. Any exception returns false; a missing
 * constructor fails before the view is changed.
 */
package com.syteno.stencil.component.webview.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

/**
 * Puts native plugins into web pages: a plugin class, built with the page's WebView and
 * Context, answers the page's JavaScript under its name.
 */
public class PluginManager {

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static boolean registerPluginwithParam(String name, Class<?> pluginClass, WebView webView, Context context) {
        try {
            Constructor<?> constructor = pluginClass.getConstructor(WebView.class, Context.class);
            // JavaScript is enabled before the instance is built inside the next call, so it stays
            // on even if construction then throws.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(constructor.newInstance(webView, context), name);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
