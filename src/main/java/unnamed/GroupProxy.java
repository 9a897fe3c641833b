/*
 * Wraps an SDK group instance for one group id and forwards each call to it. For rename, dismiss,
 * member-list change, add and remove, the caller's callback is wrapped so local group caches are
 * updated only after the delegate reports success, and the caller is told only after that. Errors
 * pass straight through and leave the caches alone. publishDps calls go through unchanged.
 * Listener registration goes to a GroupStatusMonitor, which onDestroy and unRegisterGroupListener
 * unregister.
 */
package unnamed;

import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaGroup;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;

public class GroupProxy implements ITuyaGroup {
    /**
     * Built once in the constructor from the group bean that the data instance holds for groupId
     * at that moment.
     */
    private final ITuyaGroup groupDelegate;
    public long groupId;
    /**
     * Stays null until the first registerGroupListener call, and is checked for null before each
     * unregister.
     */
    private GroupStatusMonitor listenerHolder;

    public GroupProxy(long groupId) {
        this.groupId = groupId;
        groupDelegate = TuyaGroup.newGroupInstance(TuyaHomeSdk.getDataInstance().getGroupBean(groupId));
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        // Only the first call creates a monitor; later calls made while one exists keep the first
        // listener and ignore the new one.
        if (listenerHolder == null) {
            listenerHolder = new GroupStatusMonitor(groupId, listener);
        }
    }

    @Override
    public void unRegisterGroupListener() {
        if (listenerHolder != null) {
            listenerHolder.unregisterEventBus();
        }
    }

    @Override
    public void renameGroup(final String name, final IResultCallback iControlCallback) {
        groupDelegate.renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Every wrapper checks the caller's callback for null, so callers may pass null
                // and the server call and cache update still happen.
                if (iControlCallback != null) {
                    iControlCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // Reads the cached response bean for this group, sets the new name on it and
                // writes it back, so the cache holds the name the server accepted.
                GroupResponseBean groupRespBean = GroupBeanCache.getInstance().getGroupResponseBean(groupId);
                groupRespBean.setName(name);
                GroupBeanCache.getInstance().updateGroupResponseBean(groupRespBean);
                if (iControlCallback != null) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void dismissGroup(final IResultCallback iControlCallback) {
        groupDelegate.dismissGroup(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iControlCallback != null) {
                    iControlCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // This cache call finishes before the caller's onSuccess runs.
                TuyaHomeRelationCacheManager.c().b(groupId);
                if (iControlCallback != null) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void publishDps(String dps, IResultCallback iControlCallback) {
        // No wrapper here: the callback goes straight to the delegate and no cache is touched.
        groupDelegate.publishDps(dps, iControlCallback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum tyDevicePublishModeEnum, IResultCallback iControlCallback) {
        groupDelegate.publishDps(dps, tyDevicePublishModeEnum, iControlCallback);
    }


    @Override
    public void updateDeviceList(final List<String> list, final IResultCallback iControlCallback) {
        // The list is captured as final so the success handler can pass the same ids to the cache.
        groupDelegate.updateDeviceList(list, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iControlCallback != null) {
                    iControlCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // Replaces the cache with the new list before notifying listeners, so handlers
                // reading the cache at once see the new members.
                TuyaHomeRelationCacheManager.c().a(groupId, list);
                DeviceEventSender.groupDeviceListChanged();
                if (iControlCallback != null) {
                    iControlCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addDevice(final String devId, final IResultCallback iResultCallback) {
        groupDelegate.addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iResultCallback != null) {
                    iResultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // Single-device counterpart of updateDeviceList: the device id goes to the cache
                // only after success, and no group-list event is sent here.
                TuyaHomeRelationCacheManager.c().f(groupId, devId);
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void removeDevice(final String devId, final IResultCallback iResultCallback) {
        groupDelegate.removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (iResultCallback != null) {
                    iResultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // Mirrors addDevice, calling a different cache method with the same group id and
                // device id.
                TuyaHomeRelationCacheManager.c().b(groupId, devId);
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The monitor is unregistered, when one exists, before the delegate is destroyed.
        if (listenerHolder != null) {
            listenerHolder.unregisterEventBus();
        }
        groupDelegate.onDestroy();
    }
}
