/*
 * Presents the add-device choices for Zigbee regions and the LAN gateways, all run by
 * DeviceTypeChoosePresenter. onCreate wires the buttons and the gateway list, then calls init,
 * start and startGatewayScan in that order. Each gateway list from the presenter replaces mGWList,
 * and activating a row passes that gateway's id back to the presenter, which can then show a
 * pairing page over a cover on this screen. Message tips and back presses work as on the config
 * screens.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceTypeChoosePresenter;
import unnamed.ToastUtil;

/**
 * The add-device choice of Zigbee regions: Zigbee devices, all devices, Bluetooth, and the
 * gateways waiting on the LAN, whose pairing runs over this screen.
 */
public class DeviceTypeConfigChooseActivity extends BaseActivity implements INewDeviceTypeView, View.OnClickListener {
    private DeviceTypeChoosePresenter mPresenter;
    private GatewayAdapter mGatewayAdapter;
    /**
     * Starts empty so that a click before the first scan result finds no row; updateGatewayList
     * replaces it with the list it is given rather than copying it.
     */
    private List<HgwBean> mGWList = new ArrayList<>();
    /**
     * The single pairing page shown over the cover, or null.
     */
    private BaseFragment mCurrent;
    private View mBackground;
    private View mMessageTip;
    /**
     * True between onResume and onPause; getActivityState returns it.
     */
    private boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_type_choose);
        initToolbar();
        setTitle(getString(R.string.ty_add_device_sort));
        setDisplayHomeAsUpEnabled();
        mBackground = findViewById(R.id.rl_bg);
        mMessageTip = findViewById(R.id.rl_message_tip);
        for (int id : new int[]{R.id.tv_zigbee, R.id.tv_all_type, R.id.tv_ble, R.id.tv_cancel, R.id.tv_confirm}) {
            findViewById(id).setOnClickListener(this);
        }
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_gateway);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        mGatewayAdapter = new GatewayAdapter(this);
        mGatewayAdapter.setOnActivateListener(new GatewayAdapter.OnItemActivateClickListener() {
            @Override
            public void onActivate(View view, int postion) {
                // The position is checked against the list this screen holds, so a stale position
                // is ignored instead of throwing.
                if (postion >= 0 && postion < mGWList.size()) {
                    mPresenter.selectGateway(mGWList.get(postion).getGwId());
                }
            }
        });
        recycler.setAdapter(mGatewayAdapter);
        mPresenter = new DeviceTypeChoosePresenter(this, this);
        mPresenter.init();
        mPresenter.start();
        mPresenter.startGatewayScan();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_zigbee) {
            mPresenter.openZigbeeActivity();
        } else if (id == R.id.tv_all_type) {
            mPresenter.openAllTypeActivity();
        } else if (id == R.id.tv_ble) {
            mPresenter.openBleScan();
        } else if (id == R.id.tv_cancel || id == R.id.tv_confirm) {
            mPresenter.respondMessageTip((MessageTipRequestEventModel) v.getTag(), id == R.id.tv_confirm);
        }
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> typeList) {
    }

    @Override
    public void showGateway(boolean isShow) {
        findViewById(R.id.rl_gateway_contain).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateGatewayList(List<HgwBean> gwList) {
        mGWList = gwList;
        mGatewayAdapter.updateData(gwList);
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // Any current page is removed first, so only one sits in ll_main; the new page is tagged
        // with fragment.toString().
        clearFragments();
        mCurrent = fragment;
        getSupportFragmentManager().beginTransaction().add(R.id.ll_main, fragment, fragment.toString())
                .commitNowAllowingStateLoss();
    }

    @Override
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (mCurrent != null && mCurrent.isAdded()) {
            fm.beginTransaction().remove(mCurrent).commitNowAllowingStateLoss();
        }
        mCurrent = null;
    }

    @Override
    public void showMessageTip(MessageTipRequestEventModel model) {
        findViewById(R.id.tv_cancel).setTag(model);
        findViewById(R.id.tv_confirm).setTag(model);
        ((TextView) findViewById(R.id.tv_message_tip)).setText(model.getTip());
        setViewVisible(mMessageTip);
    }

    @Override
    public void hideMessageTip() {
        setViewGone(mMessageTip);
    }

    @Override
    public void cancelConfigFlow() {
        // Proceeds when there is no added page or when the page agrees in onBackDown; a page
        // returning false keeps the pairing running.
        if (mCurrent == null || !mCurrent.isAdded() || mCurrent.onBackDown()) {
            clearFragments();
            // The page is removed first, then the activator is stopped, and the cover is hidden
            // last.
            mPresenter.stopActivator();
            setViewGone(mBackground);
        }
    }

    @Override
    public void showBackgroundView() {
        setViewVisible(mBackground);
    }

    @Override
    public void hideBackgroundView() {
        // Hiding the cover always stops the activator as well, while showBackgroundView only shows
        // the cover.
        mPresenter.stopActivator();
        setViewGone(mBackground);
    }

    @Override
    public void showBgViewWithoutAnimation() {
        // Only sets the cover's drawable; showBackgroundView is what makes the cover visible.
        mBackground.setBackgroundResource(R.drawable.config_device_config_flow_bg);
    }

    @Override
    public boolean getActivityState() {
        return isFront;
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.showToast(this, tip);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A visible tip closes first, then an open flow, and only after that does back leave the
        // screen.
        if (mMessageTip.getVisibility() == View.VISIBLE) {
            hideMessageTip();
        } else if (mBackground.getVisibility() == View.VISIBLE) {
            cancelConfigFlow();
        } else {
            super.onBackPressed();
        }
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
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
