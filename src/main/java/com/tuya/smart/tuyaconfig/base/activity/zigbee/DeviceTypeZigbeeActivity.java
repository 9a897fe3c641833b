/*
 * Zigbee gateway hub screen with two lists and a scan link. GatewayTypePresenter loads categories
 * once, and updateTypeList keeps only those that have both the Zigbee and the Wi-Fi bits.
 * GatewayListPresenter reloads the home's gateways on every resume into updateGateWayList. Both
 * lists keep their own backing list in display order, so a click position indexes that list
 * directly. Both presenters are released in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity.zigbee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceGatewayView;

import java.util.ArrayList;
import java.util.List;

import unnamed.GatewayListPresenter;
import unnamed.GatewayTypePresenter;
import unnamed.ToastUtil;

/**
 * Zigbee: the gateway categories (a new gateway), the home's gateways (a sub-device through
 * one), and the search for gateways on the LAN.
 */
public class DeviceTypeZigbeeActivity extends BaseActivity implements IDeviceGatewayView {
    private GatewayTypePresenter mTypePresenter;
    private GatewayListPresenter mListPresenter;
    private DevTypeAdapter mTypeAdapter;
    /**
     * Same order as the type adapter's rows; a click position indexes it.
     */
    private final List<DeviceTypeBeanWrapper> mTypes = new ArrayList<>();
    /**
     * Mirrors the names shown in mGatewayList, in the same order.
     */
    private final List<DeviceBean> mGateways = new ArrayList<>();
    private ListView mGatewayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_type_zigbee);
        initToolbar();
        setTitle(getString(R.string.ty_zigbee_gateway_connect));
        setDisplayHomeAsUpEnabled();
        ListView typeList = (ListView) findViewById(R.id.lv_gateway_type);
        mTypeAdapter = new DevTypeAdapter(this);
        typeList.setAdapter(mTypeAdapter);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid because the adapter was given mTypes itself in
                // updateTypeList.
                mTypePresenter.openDeviceTypeConfig(DeviceTypeZigbeeActivity.this, mTypes.get(position));
            }
        });
        mGatewayList = (ListView) findViewById(R.id.lv_gateway);
        mGatewayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the gateway's device id goes to the presenter.
                mListPresenter.openChildConfig(DeviceTypeZigbeeActivity.this, mGateways.get(position).getDevId());
            }
        });
        findViewById(R.id.tv_scan_gateway).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result; any change shows when onResume refreshes the gateway
                // list.
                startActivity(new Intent(DeviceTypeZigbeeActivity.this, ScanZigbeeGatewayActivity.class));
            }
        });
        // The presenters are created after the listeners are set; clicks cannot arrive before
        // onCreate returns, so the listeners never see a null presenter.
        mTypePresenter = new GatewayTypePresenter(this, this);
        mListPresenter = new GatewayListPresenter(this, this);
        // Only the type list is loaded here; the gateway list loads in onResume, which follows
        // onCreate.
        mTypePresenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, including the first one, so the list reflects
        // gateways added on other screens.
        mListPresenter.refreshGatewayList();
    }

    /** Only the Zigbee gateway categories. */
    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> typeList) {
        mTypes.clear();
        for (DeviceTypeBeanWrapper wrapper : typeList) {
            // Both bits are needed. A category with only the Zigbee bit set is dropped, a
            // Wi-Fi-only one is dropped, and one with both bits is kept.
            if ((wrapper.getTypeBean().getCapability() & DeviceBean.CAP_ZIGBEE) != 0
                    && (wrapper.getTypeBean().getCapability() & DeviceBean.CAP_WIFI) != 0) {
                mTypes.add(wrapper);
            }
        }
        mTypeAdapter.setData(mTypes);
    }

    @Override
    public void updateGateWayList(List<DeviceBean> gateways) {
        // Refilled before the adapter is built, so positions in the new list match mGateways.
        mGateways.clear();
        mGateways.addAll(gateways);
        List<String> names = new ArrayList<>();
        for (DeviceBean bean : gateways) {
            names.add(bean.getName());
        }
        // A new adapter is built on each update instead of notifying the old one; the rows show
        // only names.
        mGatewayList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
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
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters are released together; each was created in onCreate.
        mTypePresenter.onDestroy();
        mListPresenter.onDestroy();
    }
}
