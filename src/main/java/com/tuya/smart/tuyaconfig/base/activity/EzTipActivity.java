/*
 * Shows the Bluetooth pairing tip on the shared tip layout; Next opens DeviceEzConfigActivity and
 * hands it every extra this screen was started with.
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
 * The tip before adding a Bluetooth category: put the device in pairing mode; then the category's
 * config screen, which runs the Bluetooth config ("bleConfig").
 */
public class EzTipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_tip);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        ((TextView) findViewById(R.id.tv_tip)).setText(R.string.ty_config_ble_tip);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EzTipActivity.this, DeviceEzConfigActivity.class);
                // Copies all extras of the incoming intent, so the config screen gets the same
                // category data this tip was opened with; without it the next screen starts with
                // no extras.
                intent.putExtras(getIntent());
                ActivityUtils.startActivity(EzTipActivity.this, intent, 0, true);
            }
        });
    }
}
