/*
 * Lists the Zigbee gateways that arrive as ZigbeeGatewayListEvent on the SDK event bus, which this
 * activity joins in onCreate and leaves in onDestroy. Each event replaces mGWList and refreshes
 * the adapter, and row positions from the adapter's callbacks index that list. Activating a row
 * sends the gateway id and the "token" extra to the presenter, while tapping a row opens
 * SmartGatewayActivity for that gateway. Fragments requested by the presenter go through
 * addFragment. That method first removes the tracked fragments with clearFragments, then records
 * and adds the new one.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.tuyaconfig.base.adapter.ZigbeeGatewayAdapter;
import com.tuya.smart.tuyaconfig.base.event.ScanZigbeeGWEvent;
import com.tuya.smart.tuyaconfig.base.view.IZigbeeConfigView;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ZigbeeGatewayListEvent;
import unnamed.ZigbeeGatewayListPresenter;

public class ZigbeeGatewayListActivity extends BaseConfigActivity implements ScanZigbeeGWEvent, IZigbeeConfigView {

    private final String TAG = "ZigbeeGatewayListActivity";

    private RecyclerView mRecyclerView;
    private ZigbeeGatewayAdapter mGatewayAdapter;
    /**
     * Replaced whole by each event; both listeners read it by row position.
     */
    private List<HgwBean> mGWList = new ArrayList<>();

    /**
     * Read from the launching intent in initPresenter and sent with every activation; stays null
     * when the extra is absent.
     */
    private String token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_zigbee_gateway_list);
        // Matched by the unregister call in onDestroy.
        TuyaSdk.getEventBus().register(this);
        initTitle();
        initView();
        initPresenter();

    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.ty_zigbee_gateway_connect));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_gateway);
        mGatewayAdapter = new ZigbeeGatewayAdapter(this);
        mGatewayAdapter.setOnActivateListener(new GatewayAdapter.OnItemActivateClickListener() {
            @Override
            public void onActivate(View view, int postion) {
                if (mGWList != null && mGWList.size() > 0) {
                    // Any exception while reading the row or activating, such as an index past the
                    // list, is printed and the tap is dropped.
                    try {
                        HgwBean hgwBean = mGWList.get(postion);
                        String devId = hgwBean.getGwId();
                        mPresenter.activate(devId, token);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        mGatewayAdapter.setOnItemClickListener(new ZigbeeGatewayAdapter.onZigbeeItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (mGWList != null && mGWList.size() > 0) {
                    // Opens the detail screen for the tapped gateway by its id.
                    gotoGateway(ZigbeeGatewayListActivity.this, mGWList.get(position).getGwId());
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        mRecyclerView.setAdapter(mGatewayAdapter);
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // A viewID of -1 places the fragment in R.id.ll_main. It slides in from the right and out
        // to the left, and reverses on pop.
        addFragment(fragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);
    }

    public void addFragment(BaseFragment baseFragment, @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit, int viewID) {
        FragmentTransaction mFragTransaction = getSupportFragmentManager().beginTransaction();
        mFragTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        // Clearing happens before the new fragment is tracked, so the new one is not removed by
        // this call.
        clearFragments();
        // Keyed by toString(), which is also used as the transaction tag, so clearFragments can
        // find it again with findFragmentByTag.
        mFragments.put(baseFragment.toString(), baseFragment);
        if (viewID == -1) {
            // commitAllowingStateLoss lets the add go through even after state is saved, but then
            // the change may be missing if the activity is restored.
            mFragTransaction.add(R.id.ll_main, baseFragment, baseFragment.toString())
                    .commitAllowingStateLoss();
        } else {
            mFragTransaction.add(viewID, baseFragment, baseFragment.toString())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void initPresenter() {
        token = getIntent().getStringExtra("token");
        // mPresenter is not declared in this class; it is set here after the token is read.
        mPresenter = new ZigbeeGatewayListPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onEvent(ZigbeeGatewayListEvent event) {
        // An event with a null list is ignored and the current rows stay.
        if (event.getGatewayList() != null) {
            L.d(TAG, "zigbee list size=" + event.getGatewayList().size());
            mGWList = event.getGatewayList();
            mGatewayAdapter.updateData(mGWList);
        }
    }

    /**
     * 移除当前container中所有的Fragment
     *
     */
    @Override
    public void clearFragments() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();

        if (fragments != null) {
            L.d(TAG, "fragment size:" + fragments.size());
            // Walks the tracked map. Entries whose fragment is not found by tag, or is detached,
            // stay in the map.
            Iterator<Map.Entry<String, BaseFragment>> it = mFragments.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BaseFragment> entry = it.next();
                Fragment fragment = fm.findFragmentByTag(entry.getKey());
                if (fragment != null && !fragment.isDetached()) {
                    fm.beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                    // Removing through the iterator lets the map change during the loop without a
                    // ConcurrentModificationException.
                    it.remove();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public static void gotoGateway(Context context, String devid) {
        Intent intent = new Intent(context, SmartGatewayActivity.class);
        intent.putExtra("devid", devid);
        // The context is cast straight to Activity, so callers must pass an Activity.
        ActivityUtils.startActivity((Activity) context, intent, 0, true);
    }

}
