package com.tuya.android.mist.flex.node.text;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the template engine's font registry: text views whose tag names a font by
 * "font=NAME" are drawn with the typeface registered under that name.
 */
public class MistFontManager {

    private static final MistFontManager instance = new MistFontManager();

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static MistFontManager getInstance() {
        return instance;
    }

    public void setTypeface(String name, int style, Typeface typeface) {
        typefaces.put(name, Typeface.create(typeface, style));
    }

    public Typeface getTypeface(String name) {
        return typefaces.get(name);
    }
}
