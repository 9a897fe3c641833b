/*
 * Fills two text views from the intent's "title" and "content" extras when the screen is created.
 */
package com.tuya.smart.push.pushmanager.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.push.pushmanager.R;

/**
 * The message centre, where push messages lead: shows the message it was opened with (its title
 * and text), if any.
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_activity_message_center);
        initToolbar();
        setTitle(R.string.push_message_center);
        // A missing extra shows as empty text rather than null, so a screen opened without a
        // message leaves both views blank.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_message_title)).setText(title == null ? "" : title);
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.tv_message_content)).setText(content == null ? "" : content);
    }
}
