/*
 * Hosts a device-config flow driven by a presenter that subclasses create. onCreate binds the
 * guide views and buttons, and the presenter then fills the guide through the IDeviceConfigView
 * calls. Starting the flow lets the presenter show the cover and push pages one at a time through
 * addFragmentWithDefaultAnimation, which always replaces the previous page. A message tip puts its
 * request model on the cancel and confirm buttons' tags, so a click sends the answer straight back
 * to the presenter. Back closes a tip first, then the flow, then the screen.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.BaseDeviceConfigPresenter;

/**
 * A config screen: the mode's guide with start and help, and over it, on a cover, the pages of
 * the running flow, one at a time; a message tip asks the user when the flow needs it.
 */
public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView, View.OnClickListener {

    /**
     * Replaced on every mode change, so an old reference must not be kept; subclasses read it in
     * createPresenter to pick the next mode.
     */
    protected BaseDeviceConfigPresenter mPresenter;
    /**
     * Page on the cover, or null when no flow is showing. Only one page is kept, so showing a new
     * page removes this one first.
     */
    private BaseFragment mCurrent;
    private View mBackground;
    private View mMessageTip;
    private TextView mTipTitle;
    private TextView mTip;
    private TextView mBottomTip;
    private ImageView mGuide;

    /**
     * Called at creation and on every mode change. While it runs, mPresenter still holds the
     * previous presenter: null the first time, already destroyed on a change.
     */
    protected abstract BaseDeviceConfigPresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_config);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        mBackground = findViewById(R.id.rl_bg);
        mMessageTip = findViewById(R.id.rl_message_tip);
        mTipTitle = (TextView) findViewById(R.id.tv_tip_title);
        mTip = (TextView) findViewById(R.id.tv_tip);
        mBottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
        mGuide = (ImageView) findViewById(R.id.iv_guide);
        for (int id : new int[]{R.id.btn_start, R.id.tv_help, R.id.tv_other_mode, R.id.tv_cancel, R.id.tv_confirm}) {
            findViewById(id).setOnClickListener(this);
        }
        // Created last, after the view fields are bound, so the IDeviceConfigView methods find
        // their views when the presenter fills the guide.
        mPresenter = createPresenter();
        mPresenter.refreshGuide();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start) {
            mPresenter.startConfigFlow();
        } else if (id == R.id.tv_help) {
            mPresenter.openHelpUrl(this);
        } else if (id == R.id.tv_other_mode) {
            changeToOtherMode();
        } else if (id == R.id.tv_cancel || id == R.id.tv_confirm) {
            // The tag is the model stored by showMessageTip; the flag is true only for confirm.
            mPresenter.respondMessageTip((MessageTipRequestEventModel) v.getTag(), id == R.id.tv_confirm);
        }
    }

    /** Runs the flow in the other mode; a screen with one mode stays in it. */
    @Override
    public void changeToOtherMode() {
        // The old presenter is destroyed before createPresenter runs, yet mPresenter still points
        // to it, which lets a subclass choose the next mode from its type.
        mPresenter.onDestroy();
        mPresenter = createPresenter();
        mPresenter.refreshGuide();
    }

    @Override
    public void setTvTip(String title, String tip) {
        mTipTitle.setText(title);
        mTip.setText(tip);
    }

    @Override
    public void setScrollBottomTip(String tip) {
        mBottomTip.setText(tip);
    }

    @Override
    public void showImageGuide(int imageRes) {
        mGuide.setImageResource(imageRes);
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // The old page is removed synchronously so that two pages never sit in ll_main together;
        // commitNowAllowingStateLoss also lets this run after state has been saved.
        if (mCurrent != null && mCurrent.isAdded()) {
            fm.beginTransaction().remove(mCurrent).commitNowAllowingStateLoss();
        }
        mCurrent = fragment;
        // fragment.toString() serves as the fragment tag.
        fm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .add(R.id.ll_main, fragment, fragment.toString()).commitNowAllowingStateLoss();
    }

    /** The page shown over the guide, or null. */
    public BaseFragment getCurrentFragment() {
        return mCurrent;
    }

    @Override
    public void showBackgroundView() {
        BaseActivity.setViewVisible(mBackground);
    }

    @Override
    public void showBgViewWithoutAnimation() {
        mBackground.setBackgroundResource(R.drawable.config_device_config_flow_bg);
        BaseActivity.setViewVisible(mBackground);
    }

    /** Ends the flow unless its page keeps the back key (a running pairing asks first). */
    @Override
    public void cancelConfigFlow() {
        // A page that returns false from onBackDown keeps the flow running, and nothing else
        // changes.
        if (mCurrent != null && mCurrent.isAdded() && !mCurrent.onBackDown()) {
            return;
        }
        if (mCurrent != null && mCurrent.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(mCurrent).commitNowAllowingStateLoss();
        }
        // Cleared even when the page was never added, so the next flow starts empty.
        mCurrent = null;
        BaseActivity.setViewGone(mBackground);
    }

    @Override
    public void showMessageTip(MessageTipRequestEventModel model) {
        findViewById(R.id.tv_cancel).setTag(model);
        findViewById(R.id.tv_confirm).setTag(model);
        // When the model disallows cancel, that button is hidden and confirm is the only answer;
        // both buttons carry the same model.
        findViewById(R.id.tv_cancel).setVisibility(model.isAllowCancel() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_message_tip)).setText(model.getTip());
        BaseActivity.setViewVisible(mMessageTip);
    }

    @Override
    public void hideMessageTip() {
        BaseActivity.setViewGone(mMessageTip);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, int transitionType, boolean finish) {
        // The launch comes first so that the transition applies to it; this screen finishes last,
        // and only when asked.
        startActivityForResult(intent, requestCode);
        ActivityUtils.overridePendingTransition(this, transitionType);
        if (finish) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: a visible tip is closed before the flow is touched, and the flow is
        // cancelled before the screen may close.
        if (mMessageTip.getVisibility() == View.VISIBLE) {
            hideMessageTip();
        } else if (mBackground.getVisibility() == View.VISIBLE) {
            cancelConfigFlow();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only when destroyed before onCreate reached createPresenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
