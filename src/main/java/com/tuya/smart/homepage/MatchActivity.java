/*
 * Forwards whatever launched it to FamilyHomeActivity, then closes itself at once.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;

/**
 * The screen that notifications lead back to: opens the home screen with what it was given.
 */
public class MatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying the incoming Intent keeps its action, data, extras and flags, and only the
        // target class changes.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, FamilyHomeActivity.class);
        startActivity(intent);
        finish();
    }
}
