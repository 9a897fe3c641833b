package com.tuya.smart.sdk;

import com.tuya.smart.android.device.event.DpUpdateEventModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;

/**
 * Stand-in for the vendor SDK's handle on one group: commands go through the cloud stand-in
 * (the local caches are kept by the app's GroupProxy around it).
 */
public class TuyaGroup implements ITuyaGroup {

    private final GroupBean group;
    private final Business business = new Business();
    private IGroupListener listener;

    private TuyaGroup(GroupBean group) {
        this.group = group;
    }

    /** A handle on the group as loaded; a null bean (unknown group) gives a handle the cloud refuses. */
    public static ITuyaGroup newGroupInstance(GroupBean group) {
        return new TuyaGroup(group);
    }

    private long groupId() {
        return group == null ? -1 : group.getId();
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        this.listener = listener;
        if (!TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().register(this);
        }
    }

    @Override
    public void unRegisterGroupListener() {
        listener = null;
        if (TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().unregister(this);
        }
    }

    /** What a device of the group reports is what the group reports. */
    public void onEventMainThread(DpUpdateEventModel event) {
        // onDpUpdate is the only group listener call this stub makes; it never calls
        // onStatusChanged or onNetworkStatusChanged, which the SDK uses to report the group's
        // online state.
        if (listener != null && group != null && group.getDevIds().contains(event.getDevId())) {
            listener.onDpUpdate(event.getDp());
        }
    }

    private ApiParams api(String name) {
        ApiParams params = new ApiParams(name, "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId());
        return params;
    }

    private void request(ApiParams params, final IResultCallback callback) {
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        ApiParams params = api("tuya.m.group.dp.publish");
        params.putPostData("dps", dps);
        request(params, callback);
    }

    /** The stand-in has one channel, the cloud's, whatever the mode. */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        ApiParams params = api("tuya.m.group.rename");
        params.putPostData("name", name);
        request(params, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        request(api("tuya.m.group.dismiss"), callback);
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        ApiParams params = api("tuya.m.group.dev.add");
        params.putPostData("devId", devId);
        request(params, callback);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        ApiParams params = api("tuya.m.group.dev.remove");
        params.putPostData("devId", devId);
        request(params, callback);
    }

    @Override
    public void updateDeviceList(List<String> devIds, IResultCallback callback) {
        ApiParams params = api("tuya.m.group.dev.update");
        params.putPostData("devIds", devIds);
        request(params, callback);
    }

    @Override
    public void onDestroy() {
        unRegisterGroupListener();
        business.onDestroy();
    }
}
