/*
 * Skeleton for a pairing shown on a screen of its own. onCreate binds the main page, the
 * connecting view and the finish and share buttons, lets the subclass build mECBindPresenter, and
 * then starts config at once. Subclasses decide what share does and when hideMainPage runs; finish
 * asks for a device-list refresh and closes.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.tuya.smart.tuyaconfig.R;

import unnamed.MultiECBindPresenter;

/**
 * A pairing run as a screen of its own: the connecting page while it runs, then the result
 * with finish and share.
 */
public abstract class DeviceBindActivity extends BaseActivity {

    protected MultiECBindPresenter mECBindPresenter;
    protected View mEcConnecting;
    protected View mTvFinishButton;
    protected View mTvShareButton;
    private View mMainPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_bind);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        initView();
        // initPresenter must assign mECBindPresenter: startConfig is called on it right after, and
        // onDestroy uses it too.
        initPresenter();
        mECBindPresenter.startConfig();
    }

    protected void initView() {
        mMainPage = findViewById(R.id.ll_main_page);
        mEcConnecting = findViewById(R.id.fl_connecting);
        mTvFinishButton = findViewById(R.id.tv_finish);
        mTvShareButton = findViewById(R.id.tv_share);
        mTvFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFinish();
            }
        });
        mTvShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare();
            }
        });
    }

    protected abstract void initPresenter();

    protected void hideMainPage() {
        setViewGone(mMainPage);
    }

    public abstract void onClickShare();

    public void onClickFinish() {
        // The device-list update is sent before finishing, so the added device can show when the
        // caller resumes.
        EventSender.updateDeviceList();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mECBindPresenter.onDestroy();
    }
}
