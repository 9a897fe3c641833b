/*
 * Handles the operations of one home, fixed by the homeId given to the constructor, and reports
 * their results through caller callbacks. Each public method passes the request to one of five
 * business model objects and wraps the reply in an anonymous listener. On failure every listener
 * forwards the response's error code and message. On success several listeners first pass the
 * outcome to the cache singletons (the home relation cache manager, RoomListCache, GroupBeanCache)
 * and then report. Any callback argument may be null, and then the result is dropped;
 * getCachedHome and getRoomsOfDevices return at once without a business-model request.
 */
package unnamed;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.bean.RoomResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.interior.model.IHomeKitModel;
import com.tuya.smart.home.interior.presenter.TuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class HomeKitModelImpl extends BaseModel implements IHomeKitModel {
    /**
     * Fixed for the object's life and used as the key for every home- and group-scoped request and
     * cache call below; removeRoom and sortRooms are keyed by room ids instead.
     */
    private final long homeId;
    private HomeBusinessModel homeBusiness;
    private RoomBusinessModel roomBusiness;
    private MemberBusinessModel memberBusiness;
    private GroupBusiness groupBusiness;
    private HomeListBusinessModel homeListBusiness;

    public HomeKitModelImpl(long homeId) {
        super(TuyaSdk.getApplication());
        this.homeId = homeId;
        homeBusiness = new HomeBusinessModel();
        roomBusiness = new RoomBusinessModel();
        groupBusiness = new GroupBusiness();
        memberBusiness = new MemberBusinessModel();
        homeListBusiness = new HomeListBusinessModel(TuyaSdk.getApplication());
    }

    @Override
    public void onDestroy() {
        // The home session is released first, and then each of the five business models is
        // destroyed; getHome calls prepare() on the same session manager.
        HomeSessionManager.getInstance().releaseHome(homeId);
        homeBusiness.onDestroy();
        roomBusiness.onDestroy();
        memberBusiness.onDestroy();
        groupBusiness.onDestroy();
        homeListBusiness.onDestroy();
    }

    public void getHome(final ITuyaHomeResultCallback callback) {
        // The home comes back through the one-argument a overload and errors through the
        // two-argument one, and both forward straight to the caller's callback.
        HomeSessionManager.getInstance().prepare();
        homeListBusiness.getHome(homeId, new TuyaGetHomeListCallback<HomeBean>() {
            @Override
            public void a(HomeBean home) {
                if (callback != null) {
                    callback.onSuccess(home);
                }
            }

            @Override
            public void a(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Sends the new name, location and place name to the server, and on success writes the same
     * values into the HomeBean from the cache manager, or into a new HomeBean when that lookup
     * returns null.
     */
    public void updateHome(final String name, final double lon, final double lat, final String geoName,

                           final IResultCallback callback) {
        homeBusiness.updateHome(homeId, name, lon, lat, geoName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                HomeBean homeBean = TuyaHomeRelationCacheManager.c().a(homeId);
                if (homeBean == null) {
                    homeBean = new HomeBean();
                }
                homeBean.setName(name);
                // A coordinate of exactly 0 counts as not given and keeps the bean's old value, so
                // lon 0 with lat 31.2 changes only the latitude; name and geoName are always
                // overwritten, even with null.
                if (lon != 0) {
                    homeBean.setLon(lon);
                }

                if (lat != 0) {
                    homeBean.setLat(lat);
                }
                homeBean.setGeoName(geoName);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void removeHome(final IResultCallback callback) {
        homeBusiness.removeHome(homeId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // homeId goes to the cache manager only after the server confirms the removal, so
                // a failed request makes no cache call.
                TuyaHomeRelationCacheManager.c().c(homeId);
                if (null != callback) {
                    callback.onSuccess();
                }
            }

        });
    }

    /**
     * Only the server is told of the new order; no cache call is made here.
     */
    public void sortHomes(List<Long> homeIdList, final IResultCallback callback) {
        homeBusiness.sortHomes(homeIdList, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }

        });
    }

    public void addRoom(String name, final ITuyaRoomResultCallback callback) {
        final RoomBean bean = new RoomBean();
        bean.setName(name);
        roomBusiness.addRoom(bean, homeId, new Business.ResultListener<RoomResponseBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, RoomResponseBean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, RoomResponseBean bizResult, String apiName) {
                if (callback != null) {
                    // The server response supplies the id and display order, which are written
                    // into the bean built before the request; that same instance is then passed to
                    // the cache manager and returned.
                    bean.setRoomId(bizResult.getId());
                    bean.setDisplayOrder(bizResult.getDisplayOrder());

                    TuyaHomeRelationCacheManager.c().a(homeId, bean);
                    callback.onSuccess(bean);
                }
            }
        });
    }


    public void removeRoom(final long roomId, final IResultCallback callback) {
        roomBusiness.removeRoom(roomId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean res, String tag) {
                // The cache call is keyed by roomId alone and is made only after the server
                // reports success.
                TuyaHomeRelationCacheManager.c().d(roomId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Overloaded by the private sortRooms below: this one reorders rooms on the server by id, and
     * the other only sorts a local list.
     */
    public void sortRooms(List<Long> roomIds, final IResultCallback callback) {
        roomBusiness.sortRooms(roomIds, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomResponseBean> bizResult, String apiName) {
                // The cache takes the display orders from the list the server returns.
                RoomListCache.getInstance().updateRooms(bizResult);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void getRoomList(final ITuyaGetRoomListCallback callback) {
        roomBusiness.getRoomList(homeId, new Business.ResultListener<ArrayList<RoomResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomResponseBean> roomList, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomResponseBean> roomList, String apiName) {

                if (callback != null) {
                    callback.onSuccess(BeanConverter.toRoomBeans(roomList));
                }
            }
        });
    }

    /**
     * Looks up each device's room in this home through the cache manager and skips devices with no
     * room, then removes duplicates so a room shared by several devices appears once. The order
     * comes from the HashSet, not from the device list, and an empty device list gives an empty
     * result.
     */
    public List<RoomBean> getRoomsOfDevices(List<DeviceBean> devices) {
        List<RoomBean> roomBeans = new ArrayList<>();
        for (DeviceBean deviceBean : devices) {
            RoomBean roomBean = TuyaHomeRelationCacheManager.c().g(homeId, deviceBean.getDevId());
            if (roomBean != null) {
                roomBeans.add(roomBean);
            }
        }

        // Duplicates are judged by RoomBean's equals and hashCode, so two devices that return
        // equal room beans yield one entry.
        HashSet<RoomBean> roomBeanHashSet = new HashSet<>(roomBeans);
        roomBeans.clear();
        roomBeans.addAll(roomBeanHashSet);
        return roomBeans;
    }

    /**
     * Returns null when the lookup finds no home; otherwise the home's own room list is sorted in
     * place by display order, so any other holder of that list object sees the new order too.
     */
    public HomeBean getCachedHome() {
        HomeBean homeBean = TuyaHomeRelationCacheManager.c().a(homeId);
        if (homeBean == null) {
            return null;
        }
        List<RoomBean> roomBeans = homeBean.getRooms();
        sortRooms(roomBeans);
        return homeBean;
    }

    /**
     * Sorts in ascending display order, so orders 3, 1, 2 become 1, 2, 3; Collections.sort is
     * stable, so rooms with equal orders keep their relative positions.
     */
    private void sortRooms(List<RoomBean> roomBeans) {
        Collections.sort(roomBeans, new Comparator<RoomBean>() {
            @Override
            public int compare(RoomBean o1, RoomBean o2) {
                return o1.getDisplayOrder() - o2.getDisplayOrder();
            }
        });
    }

    /**
     * Unlike getHome, no session prepare() call comes before this request.
     */
    public void refreshHome(final ITuyaHomeResultCallback callback) {
        homeListBusiness.refreshHome(homeId, new TuyaGetHomeListCallback<HomeBean>() {
            @Override
            public void a(HomeBean home) {
                if (callback != null) {
                    callback.onSuccess(home);
                }
            }

            @Override
            public void a(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * devIdList must hold at least one id, because the first device supplies the group's icon. On
     * success the group is built locally from the inputs and the server's groupId rather than
     * fetched back.
     */
    public void addGroup(final String productId, final String name, final List<String> devIdList, final ITuyaResultCallback<Long> callback) {
        groupBusiness.addGroupWithDevices(homeId, productId, name, devIdList, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long groupId, String apiName) {
                GroupResponseBean groupBean = new GroupResponseBean();
                groupBean.setTime(TimeStampManager.instance().getCurrentTimeStamp());
                groupBean.setProductId(productId);
                groupBean.setId(groupId);
                groupBean.setName(name);
                // resptime copies time, so both fields carry the one timestamp read above.
                groupBean.setResptime(groupBean.getTime());

                // When getDev returns null for the first id, the icon url is left unset.
                DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devIdList.get(0));
                if (deviceBean != null) {
                    groupBean.setIconUrl(deviceBean.getIconUrl());
                }

                // Both caches are written before the group-list-changed event is sent and before
                // the caller is told of success.
                GroupBeanCache.getInstance().cacheGroup(groupBean);
                TuyaHomeRelationCacheManager.c().d(homeId, groupId);
                TuyaHomeRelationCacheManager.c().a(groupId, devIdList);
                DeviceEventSender.groupDeviceListChanged();
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }
        });
    }

    /**
     * Requests the entries through queryAddableDevices for this home and productId, then converts
     * each one to a GroupDeviceBean.
     */
    public void getGroupDevices(final String productId, final ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        groupBusiness.queryAddableDevices(homeId, productId, new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GroupDeviceRespBean> bizResult, String apiName) {
                if (callback != null) {
                    List<GroupDeviceBean> deviceBeanList = new ArrayList<>();
                    for (GroupDeviceRespBean deviceRespBean : bizResult) {
                        GroupDeviceBean deviceBean = BeanConverter.toGroupDeviceBean(deviceRespBean);
                        // Entries that the converter turns into null are dropped, so the list can
                        // be shorter than the response; no conversion happens when the callback is
                        // null.
                        if (deviceBean != null) {
                            deviceBeanList.add(deviceBean);
                        }
                    }
                    callback.onSuccess(deviceBeanList);
                }
            }
        });
    }
}
