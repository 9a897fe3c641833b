package com.tuya.smart.sdk;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.home.interior.bean.ShareIdBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor SDK's device sharing (also handed out by
 * TuyaHomeSdk.getDeviceShareInstance()): shares given and received, through the cloud stand-in.
 */
public class TuyaDeviceShare {

    private static final TuyaDeviceShare instance = new TuyaDeviceShare();

    private final Business business = new Business();

    public static TuyaDeviceShare getInstance() {
        return instance;
    }

    private static ApiParams api(String name) {
        ApiParams params = new ApiParams(name, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    private static <T> Business.ResultListener<T> listener(final ITuyaResultCallback<? super T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bizResult);
                }
            }
        };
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

    /** Shares the devices (autoSharing: the stand-in cloud shares only the ones listed). */
    public void addShare(long homeId, String countryCode, String account, ShareIdBean bean, boolean autoSharing,
                         ITuyaResultCallback<SharedUserInfoBean> callback) {
        // autoSharing is ignored, so only the listed device ids are shared, whereas the vendor
        // SDK, with autoSharing set, also shares devices added to the home later.
        addShareWithHomeId(homeId, countryCode, account, bean.getDevIds(), callback);
    }

    public void addShareWithHomeId(long homeId, String countryCode, String account, List<String> devIds,
                                   ITuyaResultCallback<SharedUserInfoBean> callback) {
        ApiParams params = api("tuya.m.sharing.add");
        params.putPostData("gid", homeId);
        params.putPostData("countryCode", countryCode);
        params.putPostData("account", account);
        params.putPostData("devIds", devIds);
        business.asyncRequest(params, SharedUserInfoBean.class, listener(callback));
    }

    public void removeUserShare(long relationId, IResultCallback callback) {
        ApiParams params = api("tuya.m.sharing.remove");
        params.putPostData("relationId", relationId);
        request(params, callback);
    }

    public void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        ApiParams params = api("tuya.m.sharing.list");
        params.putPostData("gid", homeId);
        business.asyncArrayList(params, SharedUserInfoBean.class, TuyaDeviceShare.<ArrayList<SharedUserInfoBean>>listener(callback));
    }

    public void queryUserShareList(long homeId, final IQueryUserShareListCallback callback) {
        queryUserShareList(homeId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                List<PersonBean> list = new ArrayList<>();
                for (SharedUserInfoBean user : result) {
                    PersonBean person = new PersonBean();
                    person.setId(user.getId());
                    person.setName(user.getRemarkName());
                    person.setMobile(user.getUserName());
                    list.add(person);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    public void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        business.asyncArrayList(api("tuya.m.sharing.received.list"), SharedUserInfoBean.class,
                TuyaDeviceShare.<ArrayList<SharedUserInfoBean>>listener(callback));
    }

    public void getReceivedShareInfo(long relationId, final IGetReceivedShareInfoCallback callback) {
        ApiParams params = api("tuya.m.sharing.received.get");
        params.putPostData("relationId", relationId);
        business.asyncRequest(params, UserReceivedShareInfoBean.class, listener(new ITuyaResultCallback<UserReceivedShareInfoBean>() {
            @Override
            public void onSuccess(UserReceivedShareInfoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        }));
    }

    public void renameReceivedShareNickname(long relationId, String name, IResultCallback callback) {
        ApiParams params = api("tuya.m.sharing.received.rename");
        params.putPostData("relationId", relationId);
        params.putPostData("name", name);
        request(params, callback);
    }

    public void removeReceivedUserShare(long relationId, IResultCallback callback) {
        ApiParams params = api("tuya.m.sharing.received.remove");
        params.putPostData("relationId", relationId);
        request(params, callback);
    }

    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        ApiParams params = api("tuya.m.sharing.received.dev.remove");
        params.putPostData("devId", devId);
        request(params, callback);
    }
}
