/*
 * A single eager instance. load parses the string as a Uri and hands it to the ImageView only for
 * the file, content and android.resource schemes; null or empty strings return at once.
 */
package com.syteno.stencil.global;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Loads pictures into views. Local pictures (res, file, content, android.resource) load; a
 * picture on the network is left out, the view keeping what it showed.
 */
public class FrescoManager {
    private static final FrescoManager instance = new FrescoManager();

    public static FrescoManager getInstance() {
        return instance;
    }

    public void load(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // http, https and every other scheme fall through here, leaving the view unchanged.
        if ("file".equals(scheme) || "content".equals(scheme) || "android.resource".equals(scheme)) {
            view.setImageURI(uri);
        }
    }
}
