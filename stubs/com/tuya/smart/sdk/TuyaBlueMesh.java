package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddSubDevCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshCreateCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.Cloud;
import standin.MeshNetwork;

/**
 * Stand-in for the vendor SDK's BLE mesh: the meshes known (getMeshInstance), and a handle on one
 * mesh (newBlueMeshInstance): its nodes in the cloud stand-in, and data points sent to nodes over
 * the phone's BLE into the stand-in mesh (by the mesh's code and password), whose reports (data
 * points, nodes up or down) update the device cache and reach the listener, a status with the id
 * of the mesh's gateway when one is online to relay it. Answers come on the main thread; a node
 * not heard answers 13002.
 */
public class TuyaBlueMesh implements ITuyaBlueMesh {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static TuyaBlueMesh meshInstance = new TuyaBlueMesh(null);

    /** The cloud the mesh list came from; a fresh cloud (tests) starts a fresh list. */
    private final Cloud cloud = Cloud.get();
    private final String meshId;
    private final Business business = new Business();
    private List<BlueMeshBean> meshList;
    private IMeshDevListener listener;
    private String listening;

    private final MeshNetwork.Listener airListener = new MeshNetwork.Listener() {
        @Override
        public void onReport(int address, String dps) {
            DeviceBean device = getMeshSubDevBeanByNodeId(nodeId(address));
            if (device != null && listener != null) {
                listener.onDpUpdate(device.getNodeId(), dps, true);
            }
        }

        @Override
        public void onStatus(int address, boolean online) {
            DeviceBean device = getMeshSubDevBeanByNodeId(nodeId(address));
            if (device != null && listener != null) {
                List<String> changed = Collections.singletonList(device.getNodeId());
                List<String> none = Collections.emptyList();
                listener.onStatusChanged(online ? changed : none, online ? none : changed, gatewayId());
            }
        }
    };

    /** The mesh (of this stand-in mesh network) whose reports already keep the device cache. */
    private static MeshNetwork cacheNetwork;
    private static final Set<String> cachedMeshes = new HashSet<>();

    /**
     * What the nodes of a mesh report goes once into the device cache (heard locally), before
     * any listener hears it.
     */
    private static void keepCache(final String meshId, String code) {
        if (cacheNetwork != MeshNetwork.get()) {
            cacheNetwork = MeshNetwork.get();
            cachedMeshes.clear();
        }
        if (!cachedMeshes.add(meshId)) {
            return;
        }
        final TuyaBlueMesh mesh = new TuyaBlueMesh(meshId);
        MeshNetwork.get().addListener(code, new MeshNetwork.Listener() {
            @Override
            public void onReport(int address, String dps) {
                DeviceBean device = mesh.getMeshSubDevBeanByNodeId(nodeId(address));
                if (device != null) {
                    setLocalOnline(device.getDevId(), true);
                    TuyaSmartDevice.getInstance().dpReport(device.getDevId(), dps);
                }
            }

            @Override
            public void onStatus(int address, boolean online) {
                DeviceBean device = mesh.getMeshSubDevBeanByNodeId(nodeId(address));
                if (device != null) {
                    setLocalOnline(device.getDevId(), online);
                }
            }
        });
    }

    private TuyaBlueMesh(String meshId) {
        this.meshId = meshId;
    }

    public static TuyaBlueMesh getMeshInstance() {
        if (meshInstance.cloud != Cloud.get()) {
            meshInstance = new TuyaBlueMesh(null);
        }
        return meshInstance;
    }

    public static ITuyaBlueMesh newBlueMeshInstance(String meshId) {
        return new TuyaBlueMesh(meshId);
    }

    // ---- the meshes known

    /** A new mesh in the home, which the cache then holds. */
    public void createBlueMesh(final long homeId, String name, final IBlueMeshCreateCallback callback) {
        ApiParams params = api("tuya.m.device.ble.mesh.create");
        params.setGid(homeId);
        params.putPostData("name", name);
        business.asyncRequest(params, BlueMeshBean.class, new Business.ResultListener<BlueMeshBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BlueMeshBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BlueMeshBean bizResult, String apiName) {
                TuyaHomeRelationCacheManager.c().putMesh(homeId, bizResult);
                callback.onSuccess(bizResult);
            }
        });
    }

    /** The meshes created on this phone, or null. */
    public List<BlueMeshBean> getBlueMeshList() {
        return meshList;
    }

    public void updateBuleMesh(List<BlueMeshBean> list) {
        meshList = list;
    }

    /** A mesh created here or of a home loaded, or null. */
    public BlueMeshBean getBlueMeshBean(String meshId) {
        List<BlueMeshBean> known = new ArrayList<>();
        if (meshList != null) {
            known.addAll(meshList);
        }
        for (HomeBean home : TuyaHomeRelationCacheManager.c().getHomes()) {
            HomeBean loaded = TuyaHomeRelationCacheManager.c().a(home.getHomeId());
            known.addAll(loaded.getMeshList());
        }
        for (BlueMeshBean bean : known) {
            if (bean.getMeshId().equals(meshId)) {
                return bean;
            }
        }
        return null;
    }

    // ---- one mesh

    private BlueMeshBean mesh() {
        return getMeshInstance().getBlueMeshBean(meshId);
    }

    private static String nodeId(int address) {
        return String.format("%04x", address & 0xFFFF);
    }

    private static int address(String hex) {
        return Integer.parseInt(hex, 16);
    }

    private static void setLocalOnline(String devId, boolean online) {
        TuyaSmartDevice.getInstance().localOnlineReport(devId, online);
    }

    private ApiParams api(String name) {
        ApiParams params = new ApiParams(name, "1.0");
        params.setSessionRequire(true);
        if (meshId != null) {
            params.putPostData("meshId", meshId);
        }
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

    /** Tells the callback, on the main thread, whether the mesh carried the command. */
    private static void answer(final boolean heard, final IResultCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (heard) {
                    callback.onSuccess();
                } else {
                    callback.onError("13002", "device offline");
                }
            }
        });
    }

    /** The gateway of the mesh online in the cloud, which relays what the mesh reports; "" when none. */
    private String gatewayId() {
        for (DeviceBean device : getMeshSubDevList()) {
            if (device.isBleMeshWifi() && device.isCloudOnline()) {
                return device.getDevId();
            }
        }
        return "";
    }

    /** Whether a gateway of the mesh is online in the cloud. */
    @Override
    public boolean isCloudOnline() {
        return !gatewayId().isEmpty();
    }

    @Override
    public void removeMesh(IResultCallback callback) {
        request(api("tuya.m.device.ble.mesh.remove"), callback);
    }

    @Override
    public void renameMesh(String name, IResultCallback callback) {
        ApiParams params = api("tuya.m.device.ble.mesh.rename");
        params.putPostData("name", name);
        request(params, callback);
    }

    /** Registers a node just given this mesh; the device comes into the device cache. */
    @Override
    public void addSubDev(String name, String pcc, String mac, String nodeId, String version, final IAddSubDevCallback callback) {
        ApiParams params = api("tuya.m.device.ble.mesh.sub.add");
        params.putPostData("name", name);
        params.putPostData("pcc", pcc);
        params.putPostData("uuid", mac);
        params.putPostData("nodeId", nodeId);
        params.putPostData("version", version);
        business.asyncRequest(params, DeviceRespBean.class, new Business.ResultListener<DeviceRespBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceRespBean bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceRespBean bizResult, String apiName) {
                bizResult.setIsLocalOnline(true);
                TuyaSmartDevice.getInstance().addDevList(Collections.singletonList(bizResult));
                callback.onSuccess(TuyaSmartDevice.getInstance().getDev(bizResult.getDevId()));
            }
        });
    }

    @Override
    public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
        ApiParams params = api("tuya.m.device.rename");
        params.putPostData("devId", devId);
        params.putPostData("name", name);
        request(params, callback);
    }

    @Override
    public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
        BlueMeshBean mesh = mesh();
        boolean heard = mesh != null && MeshNetwork.get().send(mesh.getCode(), address(nodeId), dps);
        if (!heard) {
            DeviceBean device = getMeshSubDevBeanByNodeId(nodeId);
            if (device != null) {
                setLocalOnline(device.getDevId(), false);
            }
        }
        answer(heard, callback);
    }

    @Override
    public void broadcastDps(String pcc, String dps, IResultCallback callback) {
        BlueMeshBean mesh = mesh();
        boolean heard = false;
        for (DeviceBean device : getMeshSubDevList()) {
            heard |= mesh != null && MeshNetwork.get().send(mesh.getCode(), address(device.getNodeId()), dps);
        }
        answer(heard, callback);
    }

    /** Sent once to the group's local id; heard when a node of the group took it. */
    @Override
    public void multicastDps(String localId, String pcc, String dps, IResultCallback callback) {
        BlueMeshBean mesh = mesh();
        answer(mesh != null && MeshNetwork.get().multicast(mesh.getCode(), address(localId), dps) > 0, callback);
    }

    /** The stand-in mesh carries raw data to no node in particular: heard while a node is. */
    @Override
    public void publishRawData(byte[] data, IResultCallback callback) {
        BlueMeshBean mesh = mesh();
        // The bytes in data are never sent anywhere, and the answer only reports whether the mesh
        // is reachable with its code and password, whereas the vendor SDK transmits the raw data
        // over BLE to the mesh.
        answer(mesh != null && MeshNetwork.get().reachable(mesh.getCode(), mesh.getPassword()), callback);
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        this.listener = listener;
        BlueMeshBean mesh = mesh();
        if (listening == null && mesh != null) {
            keepCache(meshId, mesh.getCode());
            listening = mesh.getCode();
            MeshNetwork.get().addListener(listening, airListener);
        }
    }

    @Override
    public void unRegisterMeshDevListener() {
        listener = null;
        if (listening != null) {
            MeshNetwork.get().removeListener(listening, airListener);
            listening = null;
        }
    }

    @Override
    public DeviceBean getMeshSubDevBean(String devId) {
        DeviceBean device = TuyaSmartDevice.getInstance().getDev(devId);
        return device != null && meshId != null && meshId.equals(device.getMeshId()) ? device : null;
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        for (DeviceBean device : getMeshSubDevList()) {
            if (device.getNodeId() != null && device.getNodeId().equals(nodeId)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public List<DeviceBean> getMeshSubDevList() {
        List<DeviceBean> list = new ArrayList<>();
        for (DeviceBean device : TuyaSmartDevice.getInstance().getDevList()) {
            if (meshId != null && meshId.equals(device.getMeshId())) {
                list.add(device);
            }
        }
        return list;
    }

    /** The node leaves the mesh when it is heard; the cloud unbinds it either way. */
    @Override
    public void removeMeshSubDev(String devId, IResultCallback callback) {
        BlueMeshBean mesh = mesh();
        DeviceBean device = getMeshSubDevBean(devId);
        if (mesh != null && device != null) {
            MeshNetwork.get().kickOut(mesh.getCode(), address(device.getNodeId()));
        }
        ApiParams params = api("tuya.m.device.remove");
        params.putPostData("devId", devId);
        request(params, callback);
    }

    /** The node reports its data points to the listener. */
    @Override
    public void getDataByDpIds(String nodeId, List<Integer> dpIds, IResultCallback callback) {
        BlueMeshBean mesh = mesh();
        // dpIds is ignored here and the node is asked to report all of its data points, whereas
        // the vendor SDK asks only for the data point ids listed.
        answer(mesh != null && MeshNetwork.get().query(mesh.getCode(), address(nodeId)), callback);
    }

    @Override
    public void addGroup(String name, String pcc, String localId, final IAddGroupCallback callback) {
        ApiParams params = api("tuya.m.device.ble.mesh.group.add");
        params.putPostData("name", name);
        params.putPostData("pcc", pcc);
        params.putPostData("localId", localId);
        business.asyncRequest(params, Long.class, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        unRegisterMeshDevListener();
    }
}
