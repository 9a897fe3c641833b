/*
 * Wraps the SDK's ITuyaBlueMesh for one mesh id and keeps local caches in step with successful
 * mesh changes. The constructor resolves the mesh's home through TuyaHomeRelationCacheManager and
 * refuses a result of -1. Calls that change the mesh are wrapped: removing or renaming the mesh,
 * adding, removing or renaming a sub-device, and adding a group. On success each wrapper updates
 * the matching cache and calls the caller's callback, which may be null; errors pass through
 * unchanged. The remaining calls forward directly to the wrapped instance with the caller's
 * callback.
 */
package unnamed;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.Collections;
import java.util.List;

public class MeshDelegate implements ITuyaBlueMesh {

    private final String meshId;
    private final long homeId;
    /**
     * Mesh instance created for this mesh id; every call is finally made on it.
     */
    private final ITuyaBlueMesh blueMesh;

    public MeshDelegate(String meshId) {
        this.meshId = meshId;
        blueMesh = TuyaBlueMesh.newBlueMeshInstance(meshId);
        // The home id is looked up once here and reused by the sub-device and group cache updates,
        // so the mesh must already belong to a home when this delegate is built.
        homeId = TuyaHomeRelationCacheManager.c().c(meshId);
        // A home id of -1 makes construction fail, with the message that the mesh should be in a
        // home.
        if (homeId == -1) {
            throw new IllegalStateException("mesh should be in the home");
        }
    }

    @Override
    public boolean isCloudOnline() {
        return blueMesh.isCloudOnline();
    }

    @Override
    public void removeMesh(final IResultCallback callback) {
        blueMesh.removeMesh(new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (callback != null) {
                    callback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess() {
                // Only after the removal succeeds is the mesh id passed to the relation cache
                // manager, and then the caller is told.
                TuyaHomeRelationCacheManager.c().b(meshId);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void renameMesh(final String name, final IResultCallback callback) {
        blueMesh.renameMesh(name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (callback != null) {
                    callback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess() {
                BlueMeshBean blueMeshBean = TuyaBlueMesh.getMeshInstance().getBlueMeshBean(meshId);
                // The mesh bean returned by the shared instance for this id gets the new name
                // before the caller is told.
                blueMeshBean.setName(name);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addSubDev(String s, String s1, String s2, String s3, String s4, final IAddSubDevCallback callback) {
        blueMesh.addSubDev(s, s1, s2, s3, s4, new IAddSubDevCallback() {
            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // The new sub-device's id is passed along with this mesh's home id before the
                // caller's callback runs.
                TuyaHomeRelationCacheManager.c().d(homeId, deviceBean.getDevId());
                if (callback != null) {
                    callback.onSuccess(deviceBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void renameMeshSubDev(final String devId, final String name, final IResultCallback callback) {
        blueMesh.renameMeshSubDev(devId, name, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (callback != null) {
                    callback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess() {
                // The cached response bean is renamed and written back through addDevList as a
                // one-element list, so the device cache carries the new name.
                DeviceRespBean deviceBean = TuyaSmartDevice.getInstance().getDevRespBean(devId);
                deviceBean.setName(name);
                TuyaSmartDevice.getInstance().addDevList(Collections.singletonList(deviceBean));
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void publishDps(String nodeId, String pcc, String dps, IResultCallback controlCallback) {
        // Control calls go straight to the wrapped mesh, with the caller's callback passed
        // unchanged and not null-checked here.
        blueMesh.publishDps(nodeId, pcc, dps, controlCallback);
    }

    @Override
    public void broadcastDps(String s, String s1, IResultCallback iResultCallback) {
        blueMesh.broadcastDps(s, s1, iResultCallback);
    }

    @Override
    public void multicastDps(String s, String s1, String s2, IResultCallback iResultCallback) {
        blueMesh.multicastDps(s, s1, s2, iResultCallback);
    }

    @Override
    public void publishRawData(byte[] bytes, IResultCallback iResultCallback) {
        blueMesh.publishRawData(bytes, iResultCallback);
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener meshDevListener) {
        blueMesh.registerMeshDevListener(meshDevListener);
    }

    @Override
    public void unRegisterMeshDevListener() {
        blueMesh.unRegisterMeshDevListener();
    }

    @Override
    public DeviceBean getMeshSubDevBean(String s) {
        return blueMesh.getMeshSubDevBean(s);
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String s) {
        return blueMesh.getMeshSubDevBeanByNodeId(s);
    }

    @Override
    public List<DeviceBean> getMeshSubDevList() {
        return blueMesh.getMeshSubDevList();
    }

    @Override
    public void removeMeshSubDev(final String devId, final IResultCallback callback) {
        blueMesh.removeMeshSubDev(devId, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                if (callback != null) {
                    callback.onError(s, s1);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

                // Here the caller is notified first, and the relation cache manager gets the
                // device id afterwards.
                TuyaHomeRelationCacheManager.c().a(devId);
            }
        });
    }

    @Override
    public void getDataByDpIds(String s, List<Integer> list, IResultCallback callback) {
        blueMesh.getDataByDpIds(s, list, callback);
    }

    @Override
    public void addGroup(final String name, final String category, final String localId, final IAddGroupCallback callback) {
        blueMesh.addGroup(name, category, localId, new IAddGroupCallback() {
            @Override
            public void onSuccess(long grpId) {

                // cache group to local
                GroupResponseBean groupResponseBean = new GroupResponseBean();
                // The new group is cached locally with the id returned on success plus the name,
                // local id and category given by the caller and this mesh id.
                groupResponseBean.setId(grpId);
                groupResponseBean.setName(name);
                groupResponseBean.setLocalId(localId);
                groupResponseBean.setCategory(category);
                groupResponseBean.setMeshId(meshId);
                GroupBeanCache.getInstance().cacheGroup(groupResponseBean);

                // The group id is then handed to the relation cache manager twice, once with the
                // home id and once with the mesh id, before the caller is told.
                TuyaHomeRelationCacheManager.c().d(homeId, grpId);
                TuyaHomeRelationCacheManager.c().a(meshId, grpId);
                if (callback != null) {
                    callback.onSuccess(grpId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the wrapped instance is released; nothing is removed from the caches.
        blueMesh.onDestroy();
    }

}
