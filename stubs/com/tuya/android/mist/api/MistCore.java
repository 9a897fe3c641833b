package com.tuya.android.mist.api;

import android.content.Context;

import com.tuya.android.mist.flex.MistItem;

import java.util.List;

/**
 * Stand-in for the template engine's entry point. Templates are the app's own layouts, so there
 * is nothing to download; an item is built from the layout its template name maps to.
 */
public class MistCore {

    private static final MistCore instance = new MistCore();

    public static MistCore getInstance() {
        return instance;
    }

    public void downloadTemplate(Context context, Env env, List<TemplateModel> models) {
    }

    public MistItem createMistItem(Context context, TemplateModel model, Env env, Object bizData) {
        return new MistItem(context, model, env, bizData);
    }
}
