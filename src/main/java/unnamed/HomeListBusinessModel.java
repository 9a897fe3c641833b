/*
 * Fetches one home with the location.get API and records the answer in
 * TuyaHomeRelationCacheManager, TuyaSmartDevice and GroupBeanCache. It then takes the HomeBean
 * from that cache. refreshHome skips the request when the home is already cached and answers
 * through a main-looper post, while a fetched home is answered directly from the Business
 * listener. Every fetch ends in HomeSessionManager.onHomeLoaded, which compares the home with its
 * previous load. onDestroy cancels Business requests and drops pending posts.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.bean.HomeResponseBean;
import com.tuya.smart.home.interior.bean.RoomResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.interior.presenter.TuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one home's detail from the cloud (rooms, devices, groups, meshes, devices shared to the
 * user) into the local caches, and answers the home as cached.
 */
public class HomeListBusinessModel extends BaseModel {

    private final Business business = new Business();
    /**
     * Bound to the main looper, so a cached answer reaches the callback on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HomeListBusinessModel(Context context) {
        super(context);
    }

    public void getHome(final long homeId, final TuyaGetHomeListCallback<HomeBean> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.location.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", homeId);
        business.asyncRequest(apiParams, HomeResponseBean.class, new Business.ResultListener<HomeResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                // A failure passes on the server's error code and message, and nothing is cached.
                callback.a(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, HomeResponseBean bizResult, String apiName) {
                // cacheHome runs before the callback, so the home is already stored when the
                // callback sees it.
                callback.a(cacheHome(bizResult));
            }
        });
    }

    /** Answers the cached home, or loads it when it is not cached yet. */
    public void refreshHome(long homeId, final TuyaGetHomeListCallback<HomeBean> callback) {
        final HomeBean home = TuyaHomeRelationCacheManager.c().a(homeId);
        if (home == null) {
            getHome(homeId, callback);
            return;
        }
        // Posted rather than called inline, so the callback never runs before refreshHome returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(home);
            }
        });
    }

    private static HomeBean cacheHome(HomeResponseBean response) {
        long homeId = response.getGid();
        TuyaHomeRelationCacheManager cache = TuyaHomeRelationCacheManager.c();
        // Owned and shared devices are added first, so the getDev lookups for shared devices
        // further down find them.
        TuyaSmartDevice.getInstance().addDevList(response.getDevices());
        TuyaSmartDevice.getInstance().addDevList(response.getSharedDevices());
        cache.putHome(BeanConverter.toHomeBean(response));
        // Devices, groups, room members and meshes are then recorded in the cache one relation at
        // a time, after putHome.
        for (DeviceRespBean device : response.getDevices()) {
            cache.d(homeId, device.getDevId());
        }
        for (GroupResponseBean group : response.getGroups()) {
            GroupBeanCache.getInstance().cacheGroup(group);
            cache.d(homeId, group.getId());
            cache.a(group.getId(), group.getDevIds());
            // A group without a mesh id skips the mesh step.
            if (group.getMeshId() != null) {
                cache.a(group.getMeshId(), group.getId());
            }
        }
        for (RoomResponseBean room : response.getRooms()) {
            for (String devId : room.getDevIds()) {
                cache.e(room.getId(), devId);
            }
            for (Long groupId : room.getGroupIds()) {
                cache.c(room.getId(), groupId.longValue());
            }
        }
        for (BlueMeshBean mesh : response.getMeshes()) {
            cache.putMesh(homeId, mesh);
        }
        HomeBean home = cache.a(homeId);
        // Shared devices are looked up in TuyaSmartDevice by id and set on the home as a fresh
        // list, replacing any list it held.
        List<DeviceBean> shared = new ArrayList<>();
        for (DeviceRespBean device : response.getSharedDevices()) {
            shared.add(TuyaSmartDevice.getInstance().getDev(device.getDevId()));
        }
        home.setSharedDeviceList(shared);
        // Runs on every fetch but not on a cached answer, so status listeners hear of devices and
        // groups added or removed since this home's previous fetch.
        HomeSessionManager.getInstance().onHomeLoaded(home);
        return home;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
        // A null token removes every pending post, so a cached answer still queued at destroy is
        // never delivered.
        handler.removeCallbacksAndMessages(null);
    }
}
