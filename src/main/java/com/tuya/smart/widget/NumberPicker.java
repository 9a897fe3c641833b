/*
 * Adds only disableInput to the platform picker; everything else is inherited unchanged.
 */
package com.tuya.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's number picker, whose value can be fixed to the wheel (no typing).
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableInput() {
        // Blocking focus for children keeps the picker's inner text field from taking focus, so
        // the keyboard stays closed and the value moves only by the wheel.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
