/*
 * Hosts the Zigbee gateway scanning screen: it sets up the layout and title, then builds a
 * presenter with this activity passed in both argument positions. A foreground flag is kept in
 * step with the lifecycle so the presenter can read it through getRunningState. The screen closes
 * when finishActivity is called or when any page-close event arrives, and back presses are
 * forwarded to the presenter.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.model.IScanZigbeeGateway;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import unnamed.ScanZigbeeGatewayPresenter;

public class ScanZigbeeGatewayActivity extends BaseActivity implements IScanZigbeeGateway, PageCloseEvent {

    private final String TAG = "ScanZigbeeGatewayActivity";

    private ScanZigbeeGatewayPresenter mPresnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_scan_zigbee_gateway);
        initTitle();
        // Built last in onCreate, after the layout and toolbar are in place.
        mPresnter = new ScanZigbeeGatewayPresenter(this, this);
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_zigbee_gateway_connect));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Starts true, so getRunningState reports running before the first onResume; onResume sets it,
     * while onPause and onStop each clear it.
     */
    private boolean isForground = true;

    @Override
    protected void onResume() {
        super.onResume();
        isForground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForground = false;
    }

    @Override
    public boolean getRunningState() {
        return isForground;
    }

    @Override
    public void showToast(String tip) {
        super.showToast(tip);
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any PageCloseEventModel closes this screen; the event's contents are not read.
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first and only then is the presenter told; the null check
        // covers a back press when no presenter has been set.
        super.onBackPressed();
        if (mPresnter != null) {
            mPresnter.onBackPressed();
        }
    }
}
