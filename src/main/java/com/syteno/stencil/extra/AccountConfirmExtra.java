/*
 * Looks up the activity class registered under the route. Only if one exists does it start that
 * activity for a result, passing the account, country code and mode as extras.
 */
package com.syteno.stencil.extra;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.utils.ActivityHashMap;

/**
 * Opens the screen that confirms an account with a code (route "change_password") before its
 * password is changed. mode 2 is a password change; accountType 1 a phone number, 0 an e-mail
 * address.
 */
public class AccountConfirmExtra {

    public static void gotoAccountConfirmActivityForResult(Activity activity, String account, String countryCode,
                                                           int mode, int accountType, int requestCode) {
        Class<? extends Activity> page = ActivityHashMap.getInstance().getActivityClass("change_password");
        // With no page registered, the method returns silently, so the caller never gets a result
        // for requestCode.
        if (page == null) {
            return;
        }
        Intent intent = new Intent(activity, page);
        intent.putExtra("username", account);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mode", mode);
        // The int accountType becomes a boolean extra: 1 gives true, while 0 or any other value
        // gives false.
        intent.putExtra("isPhoneType", accountType == 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
