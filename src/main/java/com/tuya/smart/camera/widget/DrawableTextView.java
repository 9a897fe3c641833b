/*
 * Adds no behavior of its own: its two-argument constructor lets layouts inflate it, and
 * everything else comes from AppCompatTextView.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A button of the camera screens: a picture with its word under it.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
