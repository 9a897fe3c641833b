/*
 * Keeps one room's name, members and member order in step with the server, with the room id fixed
 * when the model is built. Each public operation sends one request through one of two business
 * helpers and, only on success, updates the in-memory caches before calling the optional callback.
 * On failure the caches are left alone and the response's error code and message are passed to the
 * callback. The constructor creates both helpers and onDestroy passes destruction on to them, so
 * no request should be started after onDestroy.
 */
package unnamed;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.interior.bean.RoomDeviceResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.interior.model.IRoomKitModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.UniversalBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.security.device.enums.BizParentTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class RoomModel extends BaseModel implements IRoomKitModel {
    /**
     * Every request and cache update in this class uses this id as the parent, so one instance
     * only ever acts on one room.
     */
    private final long roomId;
    private final RoomBusinessModel roomBusiness;
    private final RelationBusinessModel relationBusiness;

    /**
     * The SDK's application object is passed to BaseModel, so the SDK must be set up before a room
     * model is built.
     */
    public RoomModel(long roomId) {
        super(TuyaSdk.getApplication());
        this.roomId = roomId;
        roomBusiness = new RoomBusinessModel();
        relationBusiness = new RelationBusinessModel();
    }

    // Renames this room
    @Override
    public void a(String name, final IResultCallback callback) {
        // The cached RoomBean is renamed only after the server confirms, so a failed request
        // leaves the cached name unchanged.
        roomBusiness.updateRoomName(roomId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String ext) {
                // The callback may be null in every method here; the result and ext arguments of a
                // failure are ignored and only the response's code and message are forwarded.
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String ext) {
                RoomBean bean = RoomListCache.getInstance().getRoomBean(roomId);
                bean.setName(name);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    // Moves the device into this room, dropping it from its previous room in the cache
    @Override
    public void b(final String devId, final IResultCallback callback) {
        relationBusiness.addRelation(devId, BizParentTypeEnum.DEVICE, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String ext) {
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String ext) {
                // The device's current room is read before this room's cache entry is changed, so
                // the lookup still returns the old room; when no room bean is found, only this
                // room's entry is touched.
                RoomBean bean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
                if (bean != null) {
                    TuyaHomeRelationCacheManager.c().c(bean.getRoomId(), devId);
                }
                TuyaHomeRelationCacheManager.c().e(roomId, devId);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    // Moves the group into this room, dropping it from its previous room in the cache
    @Override
    public void a(final Long groupId, final IResultCallback callback) {
        // A null groupId would throw when longValue is called in the success path, so callers must
        // pass a real id.
        relationBusiness.addRelation(groupId, BizParentTypeEnum.GROUP, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String ext) {
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String ext) {
                // As with devices, the group's old room is looked up before this room's entry
                // changes; the boxed id is unboxed with longValue for the cache calls.
                RoomBean bean = TuyaHomeRelationCacheManager.c().k(groupId);
                if (bean != null) {
                    TuyaHomeRelationCacheManager.c().a(bean.getRoomId(), groupId.longValue());
                }
                TuyaHomeRelationCacheManager.c().c(roomId, groupId.longValue());
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Both helpers are created and owned by this model, so destroying the model destroys them too.
     */
    @Override
    public void onDestroy() {
        roomBusiness.onDestroy();
        relationBusiness.onDestroy();
    }

    // Removes the device from this room
    @Override
    public void c(final String devId, final IResultCallback callback) {
        // Unlike adding, removal looks up no other room; on success only this room's cache entry
        // is updated.
        relationBusiness.removeRelation(devId, BizParentTypeEnum.DEVICE, Long.valueOf(roomId), BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String error) {
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean object, String error) {
                // Only the pair of this room and this device is passed to the cache.
                TuyaHomeRelationCacheManager.c().c(roomId, devId);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    // Removes the group from this room
    @Override
    public void b(final Long groupId, final IResultCallback callback) {
        // Group removal mirrors device removal, with the group id unboxed for the cache call.
        relationBusiness.removeRelation(groupId, BizParentTypeEnum.GROUP, Long.valueOf(roomId), BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean object, String error) {
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean object, String error) {
                TuyaHomeRelationCacheManager.c().a(roomId, groupId.longValue());
                if (callback != null) callback.onSuccess();
            }
        });
    }

    // Sorts the devices and groups of this room and stores the returned display orders
    @Override
    public void a(final List<DeviceAndGroupInRoomBean> bizs, final IResultCallback callback) {
        // The order sent to the server is the order of bizs as given; the server replies with one
        // UniversalBean per item carrying its new display order.
        relationBusiness.sortRelations(Long.valueOf(roomId), BizParentTypeEnum.ROOM, bizs, true, new Business.ResultListener<ArrayList<UniversalBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<UniversalBean> object, String error) {
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<UniversalBean> object, String error) {
                // The cache takes the order from the caller's bizs list, while the display orders
                // written next come from the server's reply.
                TuyaHomeRelationCacheManager.c().a(bizs, roomId);
                // Each returned bean is matched by type: a device bean updates the device response
                // bean with its id, a group bean updates the group cache entry with its id
                // converted by Long.valueOf, and any other type is skipped.
                for (UniversalBean bean : object) {
                    if (bean.getType() == TuyaHomeRelationCacheManager.HomeDataType.DEVICE.getType()) {
                        TuyaSmartDevice.getInstance().getDevRespBean(bean.getId()).setDisplayOrder(bean.getDisplayOrder());
                    } else if (bean.getType() == TuyaHomeRelationCacheManager.HomeDataType.GROUP.getType()) {
                        GroupBeanCache.getInstance().getGroupResponseBean(Long.valueOf(bean.getId())).setDisplayOrder(bean.getDisplayOrder());
                    }
                }
                // The callback fires only after all display orders have been written.
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Sends dataObject as the new relation data for this room; the server replies with a list of
     * room device beans.
     */
    @Override
    public void a(final Object dataObject, final IResultCallback callback) {
        relationBusiness.updateRelations(dataObject, Long.valueOf(roomId), BizParentTypeEnum.ROOM, new Business.ResultListener<ArrayList<RoomDeviceResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomDeviceResponseBean> object, String error) {
                if (callback != null) callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomDeviceResponseBean> object, String error) {
                // The group cache is refreshed from the server's reply, not from dataObject, so
                // the cache follows what the server accepted.
                GroupBeanCache.getInstance().updateRoomDevices(object);
                if (callback != null) callback.onSuccess();
            }
        });
    }
}
