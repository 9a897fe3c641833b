package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng's usage statistics: events are written to the log instead of being sent.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("MobclickAgent", "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d("MobclickAgent", "event " + eventId + " " + attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        Log.d("MobclickAgent", "event " + eventId + " " + attributes + " " + value);
    }

    public static void onResume(Context context) {
        Log.d("MobclickAgent", "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d("MobclickAgent", "pause " + context);
    }

    public static void onPageStart(String pageName) {
        Log.d("MobclickAgent", "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d("MobclickAgent", "page end " + pageName);
    }

    /**
     * Only logs here; Umeng's saves unsent statistics before the process is killed.
     */
    public static void onKillProcess(Context context) {
        Log.d("MobclickAgent", "exit");
    }

    public static void reportError(Context context, Throwable error) {
        Log.d("MobclickAgent", "error " + error);
    }

    public static void reportError(Context context, String error) {
        Log.d("MobclickAgent", "error " + error);
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void enableEncrypt(boolean enable) {
    }

    /**
     * Empty here; Umeng's turns its own catching of uncaught exceptions on or off.
     */
    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onProfileSignOff() {
    }
}
