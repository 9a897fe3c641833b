/*
 * Base for list screens that run a pairing flow in fragments over the list. Fragments are tracked
 * in mFragments by tag; the presenter, set by the subclass in initPresenter, drives the flow. A
 * confirm tip is shown through showMessageTip and answered through onClick. The back key closes
 * the tip first, then asks the presenter to cancel a running flow, and only then leaves the
 * screen. initView must run after the layout is set and before the back key is used, since
 * onBackPressed reads mMessageTip.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IZigbeeConfigView;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.ZigbeeGatewayListPresenter;

/**
 * A list screen that runs a pairing over itself: its pages (tracked by tag), the message tip
 * that asks to stop it, and the back key that stops it.
 */
public abstract class BaseConfigActivity extends BaseActivity implements IZigbeeConfigView, View.OnClickListener {

    /**
     * Keyed by fragment tag; a non-empty map means a flow is on screen, which changes what the
     * back key does.
     */
    protected ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();
    /**
     * Assigned by the subclass in initPresenter; onDestroy checks it for null, since it may never
     * have been set.
     */
    protected ZigbeeGatewayListPresenter mPresenter;
    private View mMessageTip;

    public abstract void initPresenter();

    protected void initView() {
        mMessageTip = findViewById(R.id.rl_message_tip);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The model comes from the pressed button's tag; confirm passes true, cancel false.
        mPresenter.handleMessageTipResult((MessageTipRequestEventModel) v.getTag(), v.getId() == R.id.tv_confirm);
    }

    @Override
    public void showMessageTip(MessageTipRequestEventModel model) {
        // Both buttons carry the same model, so either one answers the request that is showing
        // now.
        findViewById(R.id.tv_cancel).setTag(model);
        findViewById(R.id.tv_confirm).setTag(model);
        ((TextView) findViewById(R.id.tv_message_tip)).setText(model.getTip());
        setViewVisible(mMessageTip);
    }

    @Override
    public void hideMessageTip() {
        setViewGone(mMessageTip);
    }

    /** Ends the pairing's pages unless one keeps the back key (a running pairing asks first). */
    @Override
    public void cancelConfigFlow() {
        for (BaseFragment fragment : mFragments.values()) {
            // Fragments not yet added are skipped; the first added one whose onBackDown returns
            // false stops the loop, and nothing is cleared.
            if (fragment.isAdded() && !fragment.onBackDown()) {
                return;
            }
        }
        clearFragments();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The order matters: an open tip takes the back key first, a running flow second, and the
        // activity is left only when neither applies.
        if (mMessageTip.getVisibility() == View.VISIBLE) {
            hideMessageTip();
        } else if (!mFragments.isEmpty()) {
            mPresenter.cancelConfig();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
