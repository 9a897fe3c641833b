/*
 * onResult takes Activity.onActivityResult's arguments; the returned Intent may be null.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.content.Intent;

/**
 * A template page controller that takes the results of the screens its page opened.
 */
public interface IOnResultView {
    void onResult(int requestCode, int resultCode, Intent data);
}
