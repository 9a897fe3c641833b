/*
 * Shows a push message as a full-width popup anchored at the top of an activity's window. A tap
 * always closes it, and then starts the message's Intent if it has one.
 */
package com.tuya.smart.push.pushmanager.view;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.push.pushmanager.R;
import com.tuya.smart.push.pushmanager.notify.parser.INotify;

/**
 * A push message shown as a banner at the top of the screen in front; a tap opens what the
 * message leads to, if anything, and closes the banner.
 */
public class TuyaPopWindow extends PopupWindow {
    private final Activity activity;
    private final Intent target;

    /**
     * This form has no target, so a tap only closes the banner.
     */
    public TuyaPopWindow(View contentView, Activity activity, String title, String content) {
        this(contentView, activity, title, content, null);
    }

    public TuyaPopWindow(View contentView, Activity activity, INotify notify) {
        // The payload's category becomes the title, its category code the text, and its intent the
        // tap target.
        this(contentView, activity, notify.getPayload().getCategory(), notify.getPayload().getCategoryCode(), notify.getPayload().getIntent());
    }

    private TuyaPopWindow(View contentView, Activity activity, String title, String content, Intent target) {
        // The banner is as wide as the window and as tall as its content.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.target = target;
        ((TextView) contentView.findViewById(R.id.tv_push_title)).setText(title);
        ((TextView) contentView.findViewById(R.id.tv_push_content)).setText(content);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is closed before the target starts.
                dismiss();
                // The target is null for banners built from a title and text alone.
                if (TuyaPopWindow.this.target != null) {
                    TuyaPopWindow.this.activity.startActivity(TuyaPopWindow.this.target);
                }
            }
        });
    }

    public void show() {
        // The activity's decor view is used as the anchor, with top gravity and no offset, so the
        // banner sits at the top edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
}
