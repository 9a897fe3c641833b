/*
 * A FrameLayout that, once started, fades between full and 30% opacity, one second each way, until
 * it is stopped. The ripple field also serves as the running flag.
 */
package com.syteno.stencil.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A frame that pulses while a search runs.
 */
public class RippleBackground extends FrameLayout {

    private Animation ripple;

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRippleAnimation() {
        // Starting again while it runs does nothing, so the pulse is not restarted.
        if (ripple == null) {
            ripple = new AlphaAnimation(1f, 0.3f);
            ripple.setDuration(1000);
            ripple.setRepeatCount(Animation.INFINITE);
            ripple.setRepeatMode(Animation.REVERSE);
            startAnimation(ripple);
        }
    }

    public void stopRippleAnimation() {
        if (ripple != null) {
            // Setting the field to null lets a later start build a fresh animation.
            clearAnimation();
            ripple = null;
        }
    }
}
