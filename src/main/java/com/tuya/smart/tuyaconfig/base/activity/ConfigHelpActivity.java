/*
 * Offers two help buttons after a failed pairing, one for the EZ mode and one for the AP mode.
 * Each click only asks ConfigHelpPresenter to open that mode's help. The presenter is built with
 * this activity as context and view, and it is destroyed with the screen.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IConfigHelpView;

import unnamed.ConfigHelpPresenter;

/**
 * After a failed pairing: the help page of the EZ mode or of the AP mode.
 */
public class ConfigHelpActivity extends BaseActivity implements IConfigHelpView {
    private ConfigHelpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_help);
        initToolbar();
        setTitle(getString(R.string.ty_config_help));
        setDisplayHomeAsUpEnabled();
        // Created before the listeners are set, so a click always finds it.
        mPresenter = new ConfigHelpPresenter(this, this);
        findViewById(R.id.btn_ez_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openEzHelp();
            }
        });
        findViewById(R.id.btn_ap_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openApHelp();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
