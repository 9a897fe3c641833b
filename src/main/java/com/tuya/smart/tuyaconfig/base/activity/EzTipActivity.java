package com.tuya.smart.tuyaconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

/**
 * The tip before adding a Bluetooth category: put the device in pairing mode; then the
 * Bluetooth search ("bleScan"), or the Wi-Fi config when the app has none.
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
                int capability = getIntent().getIntExtra("extra_device_type_capability", 0);
                Class<? extends Activity> bleScan = ActivityHashMap.getInstance().getActivityClass("bleScan");
                Intent intent = new Intent(EzTipActivity.this,
                        (capability & DeviceBean.CAP_BLE) != 0 && bleScan != null ? bleScan : DeviceEzConfigActivity.class);
                intent.putExtras(getIntent());
                ActivityUtils.startActivity(EzTipActivity.this, intent, 0, true);
            }
        });
    }
}
