/*
 * Shows the app name and this package's version name, and answers false to needLogin.
 */
package com.tuya.smart.personal.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.R;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_about);
        initToolbar();
        setTitle(R.string.personal_about);
        ((TextView) findViewById(R.id.tv_about_name)).setText(StencilApp.appName);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is null and shows as empty text instead of
            // throwing.
            version = null;
        }
        ((TextView) findViewById(R.id.tv_about_version)).setText(version == null ? "" : version);
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
