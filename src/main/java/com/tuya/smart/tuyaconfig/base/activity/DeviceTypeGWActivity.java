/*
 * Runs the gateway-selection step of device setup. It starts a gateway scan through
 * GatewayDeviceTypePresenter, lists the HgwBean gateways it reports in a RecyclerView, and passes
 * the chosen gateway's id back with selectGateway. The presenter then drives the flow through the
 * INewDeviceTypeView callbacks: it swaps in fragments, shows or hides a dark background overlay,
 * and raises a confirm/cancel message tip. Each fragment added here is also tracked in mFragments
 * under its toString() tag, so clearFragments and canBackPressed can find and remove only those
 * fragments. Back presses close the tip first, then try to cancel the config flow, and only
 * otherwise stop the activator and fall through to the superclass.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.GatewayDeviceTypePresenter;
import unnamed.StatusBarUtils;
import unnamed.ViewUtil2;

/**
 * 选择产品的入口，主要用于承载fragment，并管理fragment的跳转。
 */
public class DeviceTypeGWActivity extends DeviceTypeActivity implements View.OnClickListener, INewDeviceTypeView {
    private static final String TAG = "DeviceTypeGWActivity";
    /**
     * Holds the same list reference last passed to the adapter, so a clicked row position can be
     * mapped back to its gateway. updateGatewayList replaces it whole.
     */
    private List<HgwBean> mGWList = new ArrayList<>();
    private GatewayAdapter mGatewayAdapter;
    private Button mActivateGatewayBtn;
    private RelativeLayout mGatewayRl;
    private TextView testTv;
    private View mBackgroundView;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private View mRlMessageTip;
    private TextView mTvMessageTip, mTvHelpTip, mTvConfigCancel;

    private GatewayDeviceTypePresenter mPresenter;
    private RecyclerView mRecyclerView;
    /**
     * True between onResume and onPause; getActivityState exposes it.
     */
    private boolean isFront = false;
    /**
     * Keys are fragment.toString(), the same string addFragment uses as the FragmentManager tag,
     * so findFragmentByTag(key) finds the committed fragment. Its iterator's remove() is used
     * during iteration in clearFragments.
     */
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();
        initView();
    }

    private void initPresenter() {
        mPresenter = new GatewayDeviceTypePresenter(this, this);
        mPresenter.init();
        mPresenter.startGatewayScan();
    }


    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_gateway);
        mGatewayAdapter = new GatewayAdapter(this);
        mGatewayAdapter.setOnActivateListener(new GatewayAdapter.OnItemActivateClickListener() {
            @Override
            public void onActivate(View view, int postion) {
                // An empty list ignores the click. The catch covers a position that is out of
                // range, for example when the list was replaced after the row was bound.
                if (null != mGWList && mGWList.size() > 0) {
                    try {
                        HgwBean gw = mGWList.get(postion);
                        String devId = gw.getGwId();
                        mPresenter.selectGateway(devId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.setAdapter(mGatewayAdapter);
        mGatewayRl = (RelativeLayout) findViewById(R.id.rl_gateway_contain);
        testTv = (TextView) findViewById(R.id.tv_add_dev);
        testTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DeviceTypeGWActivity.this, SmartGatewayActivity.class));
            }
        });
        mBackgroundView = findViewById(R.id.rl_bg);
        // The overlay starts hidden. Its touch listener returns true, which consumes every touch
        // so taps do not reach the views beneath it while it is shown.
        mBackgroundView.setVisibility(View.GONE);
        mBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mRlMessageTip = findViewById(R.id.rl_message_tip);
        mRlMessageTip.setOnClickListener(this);
        mTvMessageTip = (TextView) findViewById(R.id.tv_message_tip);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvConfigCancel = (TextView) findViewById(R.id.tv_config_cancel);
        mTvConfigCancel.setOnClickListener(this);
    }

    @Override
    public void showGateway(boolean isShow) {
        if (isShow) {
            mGatewayRl.setVisibility(View.VISIBLE);
        } else {
            mGatewayRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGatewayList(List<HgwBean> gwList) {

        // gwList must be non-null, because size() is read before anything else.
        L.d(TAG, "list size=" + gwList.size());
        mGatewayAdapter.updateData(gwList);
        // The reference is stored after the adapter update, so click positions index into the same
        // list the adapter shows.
        mGWList = gwList;
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // A value of -1 makes addFragment use the default container R.id.ll_main.
        int containerId = -1;
        addFragment(fragment,
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right,
                containerId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the TuyaSdk event bus, which delivers PageCloseEventModel to onEvent,
        // then releases the presenter.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }

    public void addFragment(BaseFragment fragment, @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit, int containerId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        // Removes previously tracked fragments that are still found and not detached, so the new
        // fragment replaces them instead of stacking on top. Those removals commit in their own
        // transactions, separate from ft.
        clearFragments();
        // The fragment is registered before the commit so that later clearFragments or
        // canBackPressed calls see it. commitAllowingStateLoss avoids an IllegalStateException
        // after state is saved, but the change may be lost on restore.
        mFragments.put(fragment.toString(), fragment);
        if (containerId == -1) {
            ft.add(R.id.ll_main, fragment, fragment.toString()).commitAllowingStateLoss();
        } else {
            ft.add(containerId, fragment, fragment.toString()).commitAllowingStateLoss();
        }
    }

    @Override
    public void clearFragments() {

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        // If the manager reports a null list, nothing is removed, even when mFragments has
        // entries.
        if (fragments != null) {
            L.d(TAG, "fragment size:" + fragments.size());
            Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseFragment> entry = iterator.next();
                Fragment fragment = fm.findFragmentByTag(entry.getKey());
                // Entries whose fragment is missing or detached stay in mFragments.
                if (fragment != null && !fragment.isDetached()) {
                    fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    // Dropping the entry keeps mFragments in step with what is actually attached.
                    iterator.remove();
                }
            }
        }

    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        // Every PageCloseEventModel received finishes this activity.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_message_tip) {
            hideMessageTip();
        } else if (v.getId() == R.id.tv_cancel) {
            // The tag set in showMessageTip carries the model being answered; false means cancel
            // and true means confirm.
            mPresenter.respondMessageTip((MessageTipRequestEventModel) v.getTag(), false);
        } else if (v.getId() == R.id.tv_confirm) {
            mPresenter.respondMessageTip((MessageTipRequestEventModel) v.getTag(), true);
        } else if (v.getId() == R.id.tv_config_cancel) {
            mPresenter.cancelConfigFlow();
        }
    }

    public void showBgView() {
        // Only styles the overlay and fades it in. Its visibility is changed by
        // showBackgroundView, hideBackgroundView and cancelConfigFlow.
        mBackgroundView.setBackgroundResource(R.drawable.config_device_config_flow_bg);
        mBackgroundView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        StatusBarUtils.setStatusBarColor(DeviceTypeGWActivity.this, Color.parseColor("#4F4F4F"));
    }


    @Override
    public void hideMessageTip() {
        Animation animation = AnimationUtils.loadAnimation(DeviceTypeGWActivity.this, R.anim.push_up_out);
        // The tip slides out over 250 ms and is set to GONE only in onAnimationEnd. It therefore
        // stays VISIBLE during the animation, and a back press in that window calls hideMessageTip
        // again.
        animation.setDuration(250);
        mRlMessageTip.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtil2.setViewGone(mRlMessageTip);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showBgViewWithoutAnimation() {
        // Same styling as showBgView but without the fade.
        mBackgroundView.setBackgroundResource(R.drawable.config_device_config_flow_bg);
        StatusBarUtils.setStatusBarColor(DeviceTypeGWActivity.this, Color.parseColor("#4F4F4F"));
    }

    @Override
    public void showMessageTip(MessageTipRequestEventModel model) {
        // Both buttons carry the model as their tag so that onClick can cast getTag() back and
        // answer it.
        mTvConfirm.setTag(model);
        mTvCancel.setTag(model);
        // Cancel is shown only when the model allows it. A null or empty label falls back to
        // R.string.cancel. Confirm is always shown, with R.string.ty_confirm as its fallback
        // label.
        if (model.isAllowCancel()) {
            ViewUtil2.setViewVisible(mTvCancel);
            if (TextUtils.isEmpty(model.getCancelBtTxt())) {
                mTvCancel.setText(R.string.cancel);
            } else {
                mTvCancel.setText(model.getCancelBtTxt());
            }
        } else {
            ViewUtil2.setViewGone(mTvCancel);
        }
        if (TextUtils.isEmpty(model.getConfirmBtTxt())) {
            mTvConfirm.setText(R.string.ty_confirm);
        } else {
            mTvConfirm.setText(model.getConfirmBtTxt());
        }
        mRlMessageTip.setTag(android.R.attr.id);
        // The tip is made visible before its 250 ms slide-in starts, so it animates from a shown
        // state.
        mRlMessageTip.setVisibility(View.VISIBLE);
        mTvMessageTip.setText(model.getTip());
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        animation.setDuration(250);
        mRlMessageTip.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // Order of precedence: an open tip closes first; otherwise an active overlay triggers
        // cancelConfigFlow; only with neither showing does the activity stop the activator, clear
        // its fragments and go back.
        if (mRlMessageTip.getVisibility() == View.VISIBLE) {
            hideMessageTip();
        } else if (mBackgroundView.getVisibility() == View.VISIBLE) {
            cancelConfigFlow();
        } else {
            mPresenter.stopActivator();
            clearFragments();
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

            L.d(TAG, "onBackPressed backStackEntryCount: " + backStackEntryCount);
            super.onBackPressed();
        }
    }

    /**
     * 任一已添加且未detach的fragment的onBackDown()返回false时，不允许返回
     *
     * @return
     */
    private boolean canBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            L.d(TAG, "fragment size:" + fragments.size());
            Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseFragment> entry = iterator.next();
                BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(entry.getKey());
                if (fragment != null) {
                    L.e(TAG, "detach=" + !fragment.isDetached() + "--back-" + !fragment.onBackDown());
                }
                // onBackDown is consulted only for found, non-detached fragments. The first false
                // return vetoes the back action. A null fragment list or an empty mFragments
                // yields true.
                if (fragment != null && !fragment.isDetached()) {
                    if (!fragment.onBackDown()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void cancelConfigFlow() {
        // If any fragment vetoes, nothing is cleared, the activator keeps running and the overlay
        // stays.
        if (canBackPressed()) {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            L.d(TAG, "backStackEntryCount: " + backStackEntryCount);
            clearFragments();
            mPresenter.stopActivator();
            ViewUtil2.setViewGone(mBackgroundView);
        }
    }

    @Override
    public void showBackgroundView() {
        BaseActivity.setViewVisible(mBackgroundView);
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    public void hideBackgroundView() {
        // Stops the activator before hiding the overlay, unlike showBackgroundView, which only
        // shows it.
        mPresenter.stopActivator();
        BaseActivity.setViewGone(mBackgroundView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public boolean getActivityState() {
        return isFront;
    }
}
