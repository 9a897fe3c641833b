/*
 * Adds an https prefix only when Uri.parse finds no scheme, so an address that already names one,
 * http included, is returned unchanged.
 */
package com.syteno.stencil.component.webview;

import android.net.Uri;

/**
 * Puts a page address in the form a web view loads: one without a scheme is taken as https.
 */
public class UrlFormator {

    public static String formatUrl(String url) {
        if (Uri.parse(url).getScheme() == null) {
            return "https://" + url;
        }
        return url;
    }
}
