/*
 * Shows a gateway page rendered by the Mist base activity and uses a light status bar on API 19
 * and above. When request 1092 returns RESULT_OK, the page closes itself. Any other result goes
 * first to the page item's controller, when that controller implements IOnResultView, and then to
 * the base class. Back sends device-list refresh and close-previous-page events and then finishes,
 * without calling super.onBackPressed.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.smart.mistbase.MistReactPageActivity;
import com.tuya.smart.tuyaconfig.base.view.IOnResultView;
import com.syteno.stencil.event.EventSender;

import unnamed.StatusBarUtils;

public class SmartGatewayTemplateActivity extends MistReactPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initSystemBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setStatusBarLight(this, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1092 closes on -1 (RESULT_OK): the gateway was removed or renamed.
        if (requestCode == 1092 && resultCode == -1) {
            finish();
        } else {
            ItemController controller = mMistItem.getController();
            // The controller gets the result before the base class does.
            if (controller != null && controller instanceof IOnResultView) {
                ((IOnResultView) controller).onResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onBackPressed() {
        EventSender.updateDeviceList();
        EventSender.closeBeforeActivity();
        finish();
    }
}
