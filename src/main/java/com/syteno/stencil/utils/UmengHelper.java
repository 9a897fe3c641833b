/*
 * Passes calls straight through to the analytics SDK's MobclickAgent: a plain event, an event with
 * string attributes, and a report of a caught error, each with a context.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Counts what users do, by event name, in the app's usage statistics.
 */
public class UmengHelper {

    public static void event(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /** An error the app caught, for the crash statistics. */
    public static void error(Context context, Throwable error) {
        MobclickAgent.reportError(context, error);
    }

    /** An event with its attributes (name to value). */
    public static void event(Context context, String eventId, Map<String, String> attributes) {
        // Attribute names and values are both strings, and the map is handed over as it is.
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
