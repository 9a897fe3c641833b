/*
 * Turns a link string into an Intent and starts it. getIntent picks the target by scheme. Web
 * schemes go to BrowserActivity with the link under the extra Uri. Any other scheme is treated as
 * an app route, looked up by host in ActivityHashMap, with query parameters as string extras.
 * Extras added through addExtra are applied last on both paths.
 */
package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syteno.stencil.base.activity.BrowserActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens what a link names: a web page (http, https, file) in the app's browser, or one of the
 * app's own screens ("syteNo://ROUTE_KEY?name=value", the route key's screen, with the query
 * as extras).
 */
public class UrlParser {

    public static final String SCHEME = "syteNo";

    private final String url;
    private final Map<String, String> extras = new HashMap<>();

    public UrlParser(String url) {
        this.url = url;
    }

    /** The link to one of the app's screens by its route key. */
    public static String getProtocolUrl(String key) {
        return SCHEME + "://" + key;
    }

    public void addExtra(String key, String value) {
        extras.put(key, value);
    }

    /** Opens nothing for an app link whose route key no module offers. */
    public void startActivity(Context context) {
        Intent intent = getIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** The intent that opens what the link names; null for a route key no module offers. */
    public Intent getIntent(Context context) {
        Uri uri = Uri.parse(url);
        // The scheme is compared in lower case, so HTTP and Http count as web; a link without a
        // scheme takes the route path.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        Intent intent;
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")) {
            intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("Uri", url);
        } else {
            // The scheme itself isn't checked here: any non-web link is routed by its host.
            Class<? extends Activity> target = ActivityHashMap.getInstance().getActivityClass(uri.getHost());
            if (target == null) {
                return null;
            }
            intent = new Intent(context, target);
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        // Applied after the query, so an added extra wins over a query parameter of the same name.
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from an application or service context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
