/*
 * Routes the launch once and then finishes: a signed-in user goes through HomeBusiness.openHome,
 * and anyone else goes to the activity registered under "login_register".
 */
package com.tuya.smart.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syteno.stencil.utils.ActivityHashMap;
import com.tuya.smart.sdk.TuyaUser;

import unnamed.HomeBusiness;

/**
 * The launcher: opens the home screen for a signed-in user, else the login screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TuyaUser.getUserInstance().isLogin()) {
            new HomeBusiness().openHome(this);
        } else {
            Class<? extends Activity> login = ActivityHashMap.getInstance().getActivityClass("login_register");
            // When no class is registered, nothing is started and the splash still finishes.
            if (login != null) {
                startActivity(new Intent(this, login));
            }
        }
        // Finishing on every branch keeps the splash off the back stack.
        finish();
    }
}
