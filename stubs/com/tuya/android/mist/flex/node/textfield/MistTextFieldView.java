package com.tuya.android.mist.flex.node.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the template engine's text field.
 */
public class MistTextFieldView extends EditText {

    public MistTextFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
