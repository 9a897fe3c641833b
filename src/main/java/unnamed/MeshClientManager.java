/*
 * Singleton that connects the app to the current home's first BLE mesh and fans mesh device
 * callbacks out to one IDevListener per device id. startMesh checks a resource flag and the
 * Bluetooth permissions, then looks up the mesh and calls initMesh, which registers meshListener
 * and starts the session. It then starts the mesh client one second later if the mesh has
 * sub-devices. releaseMesh reverses initMesh and pauses the mesh.
 */
package unnamed;

import android.os.Handler;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeshClientManager {

    /**
     * Non-null only between initMesh and releaseMesh; startMesh skips the home lookup while it is
     * set.
     */
    private BlueMeshBean meshBean;
    private ITuyaBlueMesh meshApi;
    /**
     * Created with the no-arg constructor, so it posts to the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Holds one listener per device id; a second addDevListener for the same id replaces the
     * first.
     */
    private Map<String, IDevListener> listeners = new HashMap<>();

    private IMeshDevListener meshListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String nodeId, String dpStr, boolean fromLocal) {

            // Drops updates that arrive after releaseMesh has cleared meshBean.
            if (meshBean == null) {
                return;
            }

            // Maps the mesh node id to a device; updates for unknown nodes are ignored.
            DeviceBean device = meshApi.getMeshSubDevBeanByNodeId(nodeId);
            if (device == null) {
                return;
            }

            IDevListener listener = listeners.get(device.getDevId());
            if (listener != null) {
                listener.onDpUpdate(device.getDevId(), dpStr);
            }
        }

        @Override
        public void onRemoved(String devId) {
            L.d("MeshClientManager", "onRemoved:" + devId);
            IDevListener listener = listeners.get(devId);
            if (listener != null) {
                listener.onRemoved(devId);
            }
        }

        @Override
        public void onStatusChanged(List<String> onlineList, List<String> offLineList, String gwId) {
            if (onlineList != null) {

                L.d("MeshClientManager", "onStatusChanged  onLine:" + onlineList.toString());
            }

            if (offLineList != null) {

                L.d("MeshClientManager", "onStatusChanged  offline:" + offLineList.toString());
            }

            if (onlineList != null) {
                for (String id : onlineList) {
                    DeviceBean device = meshApi.getMeshSubDevBeanByNodeId(id);
                    if (device != null) {
                        notifyStatusChanged(device, device.getIsOnline());
                    }
                }
            }

            if (offLineList != null) {
                for (String id : offLineList) {
                    DeviceBean device = meshApi.getMeshSubDevBeanByNodeId(id);
                    if (device != null) {
                        notifyStatusChanged(device, device.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String nodeId, boolean status) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d("MeshClientManager", "onDevInfoUpdate:" + devId);
            IDevListener listener = listeners.get(devId);
            if (listener != null) {
                listener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {

        }
    };

    private void notifyStatusChanged(DeviceBean device, boolean status) {
        // A mesh Wi-Fi device's status change goes to every registered listener; any other
        // device's goes only to its own listener.
        if (device.isBleMeshWifi()) {
            for (IDevListener listener : listeners.values()) {
                if (listener != null) {
                    listener.onStatusChanged(device.getDevId(), status);
                }
            }
        } else {
            IDevListener listener = listeners.get(device.getDevId());
            if (listener != null) {
                listener.onStatusChanged(device.getDevId(), status);
            }
        }
    }

    static class InstanceHolder {
        private static MeshClientManager INSTANCE = new MeshClientManager();
    }

    public static MeshClientManager getInstance() {
        return MeshClientManager.InstanceHolder.INSTANCE;
    }

    public void startMesh() {
        //判断设备是否需要支持ble mesh
        boolean isSupport = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isSupport) {
            L.e("MeshClientManager", "mesh not support");
            return;
        }

        // Both Bluetooth permissions must be declared in the manifest; otherwise startMesh logs
        // and returns.
        if (!CheckPermissionUtils.checkIsRegistPer(TuyaSdk.getApplication(),
                "android.permission.BLUETOOTH_ADMIN")
                || !CheckPermissionUtils.checkIsRegistPer(
                TuyaSdk.getApplication(),
                "android.permission.BLUETOOTH")) {
            L.e("MeshClientManager", "权限未定义");
            return;
        }
        if (meshBean == null) {
            BlueMeshBean mBlueMeshBean = null;
            // A home id of 0 counts as no current home, which leaves mBlueMeshBean null and ends
            // startMesh.
            if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
                if (mTuyaHome.getHomeBean() == null) {
                    return;
                }
                List<BlueMeshBean> meshList = mTuyaHome.getHomeBean().getMeshList();
                if (meshList != null && !meshList.isEmpty()) {
                    // Only the first mesh of the home is used.
                    mBlueMeshBean = meshList.get(0);
                }
            }
            if (mBlueMeshBean == null) {
                L.e("MeshClientManager", "blueMeshBean is null");
                return;
            }

            initMesh(mBlueMeshBean);
        }

        //有 mesh 子设备时延迟 1 秒启动
        List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshBean.getMeshId());
        if (deviceBeans != null && !deviceBeans.isEmpty()) {
            // The client starts after a 1000 ms delay, and only if the mesh has sub-devices;
            // otherwise nothing starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MeshManager.getInstance().startClient(meshBean);
                }
            }, 1000);
        }
    }

    public void pauseMesh() {
        MeshManager.getInstance().pauseMesh();
    }

    public void resumeMesh() {
        MeshManager.getInstance().resumeMesh();
    }

    public void stopMesh() {
        MeshManager.getInstance().stopMesh();
    }

    public void initMesh(BlueMeshBean blueMeshBean) {
        L.d("MeshClientManager", "initMesh");
        // Switching meshes releases the current one first, so its listener and session do not
        // linger.
        if (meshBean != null && blueMeshBean != null) {
            releaseMesh();
        }
        if (blueMeshBean != null) {
            meshBean = blueMeshBean;
            // The listener is registered before the session starts, so callbacks from the new
            // session reach meshListener.
            meshApi = MeshManager.getInstance().getMesh(blueMeshBean.getMeshId());
            meshApi.registerMeshDevListener(meshListener);
            MeshSessionManager.getInstance().start(meshBean.getMeshId());
        }
    }

    public void releaseMesh() {
        // Stops the session before detaching and destroying the mesh API.
        MeshSessionManager.getInstance().stop();
        if (meshApi != null) {
            meshApi.unRegisterMeshDevListener();
            meshApi.onDestroy();
        }
        meshBean = null;
        // Clearing meshBean makes later meshListener data-point updates return early, and the next
        // startMesh redoes the home lookup.
        pauseMesh();
    }

    public void addDevListener(String devId, IDevListener listener) {
        listeners.put(devId, listener);
    }

    public void removeDevListener(String devId, IDevListener listener) {
        IDevListener l = listeners.get(devId);
        // Removes the entry only if the same listener is still registered, so a late remove cannot
        // drop a newer listener for that id.
        if (l != null && listener.equals(l)) {
            listeners.remove(devId);
        }
    }
}
