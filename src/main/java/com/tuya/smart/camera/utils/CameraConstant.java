/*
 * Static state shared by the camera screens. openCamera records the screen, setAttachActivity
 * changes the in-front flag only for that same screen, and closeCamera or finishCamera clears
 * both. isAttachActivity can be read from anywhere.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;

/**
 * The camera screen that is open, if any, and whether it is the one in front (attached).
 */
public class CameraConstant {
    private static Activity camera;
    private static boolean attached;

    public static void openCamera(Activity activity) {
        camera = activity;
    }

    public static void closeCamera(Activity activity) {
        // This is an identity check, so a screen that a newer one has replaced cannot clear the
        // newer record.
        if (camera == activity) {
            camera = null;
            attached = false;
        }
    }

    /** Called as the camera screen comes to the front (true) or leaves it (false). */
    public static void setAttachActivity(Activity activity, boolean inFront) {
        if (camera == activity) {
            attached = inFront;
        }
    }

    public static boolean isAttachActivity() {
        return attached;
    }

    /** Closes the open camera screen. */
    public static void finishCamera() {
        if (camera != null) {
            camera.finish();
            camera = null;
            attached = false;
        }
    }
}
