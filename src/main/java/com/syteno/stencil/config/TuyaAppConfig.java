/*
 * Reads five boolean resources into an immutable AppConfigBean. getAppConfigBean builds a new bean
 * on every call and caches nothing, so the values follow the resources of whatever context is
 * passed in.
 */
package com.syteno.stencil.config;

import android.content.Context;

import com.syteno.stencil.R;

/**
 * What this build of the app offers, as its resources say.
 */
public class TuyaAppConfig {

    /**
     * The features switched on in this build.
     */
    public static class AppConfigBean {
        private final boolean supportScene;
        private final boolean supportSceneShortCut;
        private final boolean supportSpeech;
        private final boolean supportEcho;
        private final boolean supportGoogleHome;

        /**
         * Package-private, so code outside this package gets a bean only through getAppConfigBean.
         */
        AppConfigBean(Context context) {
            // Each flag is read once, here; a bean built earlier keeps its values.
            supportScene = context.getResources().getBoolean(R.bool.is_scene_support);
            supportSceneShortCut = context.getResources().getBoolean(R.bool.is_scene_shortcut_support);
            supportSpeech = context.getResources().getBoolean(R.bool.is_speech_support);
            supportEcho = context.getResources().getBoolean(R.bool.is_echo_support);
            supportGoogleHome = context.getResources().getBoolean(R.bool.is_google_home_support);
        }

        public boolean isSupportScene() {
            return supportScene;
        }

        public boolean isSupportSceneShortCut() {
            return supportSceneShortCut;
        }

        public boolean isSupportSpeech() {
            return supportSpeech;
        }

        public boolean isSupportEcho() {
            return supportEcho;
        }

        public boolean isSupportGoogleHome() {
            return supportGoogleHome;
        }
    }

    /**
     * A fresh bean each call; callers that check often can keep the result, since its fields are
     * final.
     */
    public static AppConfigBean getAppConfigBean(Context context) {
        return new AppConfigBean(context);
    }
}
