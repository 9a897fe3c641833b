/*
 * Shows the cellular device tip on the shared tip layout; Next opens DeviceScanBindActivity, and
 * the bind screen's result goes back past this screen. Unlike the Bluetooth tip, no extras from
 * this screen's intent are passed on.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;

/**
 * The tip before adding a cellular (GPRS) device: it is online by itself and is bound by the
 * code on it; the binding's result goes to the caller of this tip.
 */
public class GPRSTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_tip);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        ((TextView) findViewById(R.id.tv_tip)).setText(R.string.ty_config_gprs_tip);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GPRSTipActivity.this, DeviceScanBindActivity.class);
                // FORWARD_RESULT makes the bind screen's setResult reach the activity that started
                // this tip, not this tip.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                ActivityUtils.startActivity(GPRSTipActivity.this, intent, 0, true);
            }
        });
    }
}
