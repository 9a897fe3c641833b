/*
 * Describes a login page's controller that is handed the results of the screens it opened.
 */
package com.tuya.smart.login.base.view;

import android.content.Intent;

/**
 * A login page's controller that hears the results of the screens it opened.
 */
public interface ILoginHelperView {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
