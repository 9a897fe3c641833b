/*
 * Implements the home SDK's ITuyaHome interface for one home id by forwarding most calls to a
 * HomeKitModelImpl created for that id. Home status listeners instead go to the HomeSessionManager
 * singleton under the same id. Bluetooth mesh creation goes to the shared TuyaBlueMesh instance,
 * after which the new mesh is appended to the locally held mesh list. onDestroy releases both the
 * delegate and that shared mesh instance.
 */
package unnamed;

import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeDelegate implements ITuyaHome {

    private final long homeId;
    /**
     * Created once per HomeDelegate with the same home id, so every forwarded call acts on that
     * home.
     */
    private HomeKitModelImpl delegate;

    public HomeDelegate(long homeId) {
        this.homeId = homeId;
        delegate = new HomeKitModelImpl(homeId);
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        delegate.getHome(callback);
    }

    @Override
    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        // The local-cache request is served by the delegate's refreshHome, not by getCachedHome,
        // which backs getHomeBean.
        delegate.refreshHome(callback);
    }

    @Override
    public void updateHome(String homeName, double lon, double lat, String geoName, IResultCallback callback) {
        delegate.updateHome(homeName, lon, lat, geoName, callback);
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        // Dismissing the home maps to the delegate's removeHome.
        delegate.removeHome(callback);
    }

    @Override
    public void sortHome(List<Long> list, IResultCallback callback) {
        delegate.sortHomes(list, callback);
    }

    @Override
    public void addRoom(String roomName, ITuyaRoomResultCallback callback) {
        delegate.addRoom(roomName, callback);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        delegate.removeRoom(roomId, callback);
    }

    @Override
    public void sortRoom(List<Long> list, IResultCallback callback) {
        delegate.sortRooms(list, callback);
    }

    @Override
    public void queryRoomList(ITuyaGetRoomListCallback callback) {
        delegate.getRoomList(callback);
    }

    @Override
    public HomeBean getHomeBean() {
        // Returns whatever the delegate has cached, synchronously, with no request.
        return delegate.getCachedHome();
    }

    @Override
    public void createGroup(String productId, String name, List<String> list, ITuyaResultCallback<Long> resultCallback) {
        delegate.addGroup(productId, name, list, resultCallback);
    }

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
        return delegate.getRoomsOfDevices(devices);
    }

    @Override
    public void registerHomeStatusListener(ITuyaHomeStatusListener statusListener) {
        // Listeners are keyed by this home id in the session manager, so unregistering must use
        // the same home id.
        HomeSessionManager.getInstance().registerHomeStatusListener(homeId, statusListener);
    }

    @Override
    public void unRegisterHomeStatusListener(ITuyaHomeStatusListener statusListener) {
        HomeSessionManager.getInstance().unRegisterHomeStatusListener(homeId, statusListener);
    }

    @Override
    public void createBlueMesh(String meshName, final ITuyaResultCallback<BlueMeshBean> callback) {
        TuyaBlueMesh.getMeshInstance().createBlueMesh(homeId, meshName, new IBlueMeshCreateCallback() {
            @Override
            public void onError(String s, String s1) {
                if (callback != null) {
                    callback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess(BlueMeshBean blueMeshBean) {
                List<BlueMeshBean> blueMeshList = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
                // The SDK's mesh list may be null, so a new one is started. The new mesh is
                // appended and the whole list is written back; for example, two cached meshes
                // become three.
                if (blueMeshList == null) {
                    blueMeshList = new ArrayList<>();
                }
                blueMeshList.add(blueMeshBean);
                TuyaBlueMesh.getMeshInstance().updateBuleMesh(blueMeshList);
                // The relation cache manager is then given this home id together with the new mesh
                // id, before the caller hears of success.
                TuyaHomeRelationCacheManager.c().a(homeId, blueMeshBean.getMeshId());
                // A null callback is allowed; the cache updates have already happened.
                if (callback != null) {
                    callback.onSuccess(blueMeshBean);
                }
            }
        });
    }

    @Override
    public void queryDeviceListToAddGroup(String productId, ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        delegate.getGroupDevices(productId, callback);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        // The mesh instance is the shared one from getMeshInstance, so it is torn down together
        // with this home's delegate.
        TuyaBlueMesh.getMeshInstance().onDestroy();
    }

}
