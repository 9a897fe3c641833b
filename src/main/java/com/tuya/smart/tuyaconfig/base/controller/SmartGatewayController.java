/*
 * Drives a templated gateway screen that lists its sub-devices. mUpdate is the shared state map:
 * initialState seeds it from the item's business data, including devId, and later calls read devId
 * from it. onCreate asks SmartGatewayPresenter to load sub-devices, which come back through
 * updateList. updateList writes the list and an online-count label into mUpdate and pushes the
 * whole map via updateState. Event handlers add devices, open settings, select an item or go back,
 * and a sub-device-added callback triggers a reload.
 */
package com.tuya.smart.tuyaconfig.base.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaGateway;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayTemplateActivity;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SmartGatewayPresenter;
import unnamed.ToastUtil;

public class SmartGatewayController extends ItemController implements ISubDevListener, ISmartGateway.ISmartGatewayView {
    private static final String TAG = SmartGatewayController.class.getSimpleName();
    /**
     * Keeps every key ever put into it, so each updateState call re-sends devId and earlier data
     * together with the new values.
     */
    private Map mUpdate = new HashMap();
    private static final String KEY_DATA = "data";
    private static final String KEY_ONLINE_DEVICE = "onlineDevice";
    private SmartGatewayTemplateActivity mActivity;

    private SmartGatewayPresenter mPresenter;


    public SmartGatewayController(MistItem mistItem) {
        super(mistItem);
        // Assumes the Mist context is a SmartGatewayTemplateActivity; any other context throws
        // ClassCastException here.
        mActivity = (SmartGatewayTemplateActivity) mistItem.getMistContext().context;
        mPresenter = new SmartGatewayPresenter(mActivity, this);
    }

    /**
     * Set only in addSubDevice. onCreate and onSetting declare their own local devId and leave
     * this field untouched.
     */
    private String devId;
    private TuyaGateway tuyaGateway;


    @Override
    public TemplateObject initialState() {
        TemplateObject result = new TemplateObject();

        Object data = mistItem.getBizData();
        if (data != null) {
            // Business data must be a Map, or the cast throws.
            mUpdate.putAll((Map) data);
        }

        result.putAll(mUpdate);
        return result;
    }

    public void onCreate(NodeEvent event, Object data) {
        String devId = (String) mUpdate.get("devId");
        // A missing devId becomes an empty string before it reaches the presenter.
        if (TextUtils.isEmpty(devId)) {
            devId = "";
        }
        mPresenter.loadSubDevices(devId);
        mPresenter.attachView(devId, this);
    }

    public void addSubDevice(NodeEvent event, Object data) {
        long gid = FamilyManager.getInstance().getCurrentHomeId();
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(gid).getHomeBean();
        // Non-admin members only see a dialog, and no presenter call is made.
        if (!homeBean.isAdmin()) {
            DialogUtil.showMessageDialog(mActivity, mActivity.getString(R.string.ty_member_not_operate), mActivity.getString(R.string.ty_contact_manager));
        } else {
            devId = (String) mUpdate.get("devId");
            DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(devId);
            // Without a device or product bean the tap does nothing. Otherwise the product's
            // capability goes to the presenter as pv.
            if (deviceBean != null && deviceBean.getProductBean() != null) {
                int pv = deviceBean.getProductBean().getCapability();
                if (TextUtils.isEmpty(devId)) {
                    devId = "";
                }
                mPresenter.addSubDevice(devId, pv);
            }
        }
    }

    public void onItemClick(NodeEvent event, Object data) {
        // data must be a DeviceBean, or the cast throws.
        DeviceBean bean = (DeviceBean) data;
        mPresenter.onItemSelected(bean);
    }

    @Override
    public void updateList(List<DeviceBean> list, Map<String, String> roomMap) {
        // list must be non-null, because its size is read before the loop.
        L.d(TAG, "---list.size=" + list.size());
        mUpdate.put(KEY_DATA, list);
        // Counts the online devices; for example, 4 devices with 3 online make "%d" read 3.
        int onLineCount = 0;
        for (DeviceBean deviceBean : list) {
            if (deviceBean.getIsOnline()) onLineCount++;
        }
        mUpdate.put(KEY_ONLINE_DEVICE, mActivity.getString(R.string.online_dev).replace("%d", "" + onLineCount));
        updateState(mUpdate);
    }

    @Override
    public void getDevListFail(String errorCode, String errorMsg) {
        // Only the error code is shown; errorMsg is not used.
        ToastUtil.showToast(mActivity, errorCode);
    }

    public void onBack(NodeEvent event, Object data) {
        // Refreshes the device list and closes the earlier activity before leaving this one.
        EventSender.updateDeviceList();
        EventSender.closeBeforeActivity();
        mActivity.onBackPressed();
    }

    public void onSetting(NodeEvent event, Object data) {
        Class clz = ActivityHashMap.getInstance().getActivityClass("panel_more");
        String devId = (String) mUpdate.get("devId");
        if (TextUtils.isEmpty(devId)) {
            devId = "";
        }
        // Opens the activity registered as panel_more with this gateway's devId, a name and a
        // zigbee flag, starting it for result through ActivityUtils with request code 1092.
        Intent intent = new Intent(event.context.context, clz);
        intent.putExtra("extra_panel_more_panel", 9);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", mActivity.getString(R.string.smart_gateway));
        intent.putExtra("extra_panel_is_zigbee", true);
        ActivityUtils.startActivityForResult((Activity) event.context.context, intent, 1092, 0, false);
    }

    @Override
    public void onSubDevDpUpdate(String s, String s1) {
        Log.i(TAG, "onSubDevDpUpdate:" + s);
    }

    @Override
    public void onSubDevRemoved(String s) {
        Log.i(TAG, "onSubDevRemoved:" + s);
    }

    @Override
    public void onSubDevAdded(String s) {
        Log.i(TAG, "onSubDevAdded: sub device" + s);
        // Reloads only when the devId field set by addSubDevice is non-empty. Before any
        // addSubDevice call the field is null, so the callback only logs.
        if (!TextUtils.isEmpty(devId)) {
            mPresenter.loadSubDevices(devId);
        }
    }

    @Override
    public void onSubDevStatusChanged(List<String> list, List<String> list1) {
    }

    @Override
    public void onSubDevInfoUpdate(String s) {
        Log.i(TAG, "onSubDevInfoUpdate:" + s);
    }


}
