/*
 * Keeps one manager per mesh id, each wrapping a blue-mesh instance from the home SDK and passing
 * its device callbacks on to any number of registered IMeshDevListener objects. Status changes
 * that carry a gateway id are also recorded in MeshCloudStatusManager. Raw data goes to
 * MeshRawDataHandler before listeners hear of it. Local online and offline events arrive
 * separately through the SDK event bus and reach the same listeners.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.bluemesh.mesh.event.MeshLocalOnlineStatusUpdateEvent;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeshDeviceManager implements MeshLocalOnlineStatusUpdateEvent {
    /**
     * Keyed by mesh id and filled lazily by getInstance, which is the only place entries are
     * added, so each id keeps returning the same manager.
     */
    private static Map<String, MeshDeviceManager> instances = new HashMap<>();
    /**
     * Every callback is passed on in insertion order; add does no duplicate check, so a listener
     * added twice hears each event twice.
     */
    private List<IMeshDevListener> listeners = new ArrayList<>();
    private final ITuyaBlueMesh blueMesh;
    private String meshId;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it with blueMesh.
     */
    IMeshDevListener devListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr, boolean isZigbeeWifi) {
            for (IMeshDevListener l : listeners) {
                if (l != null) {
                    l.onDpUpdate(devId, dpStr, isZigbeeWifi);
                }
            }
        }

        @Override
        public void onStatusChanged(List<String> onlineDevIds, List<String> offlineDevIds, String gwId) {
            // Only callbacks with a non-empty gateway id update the cloud status, keyed by mesh,
            // gateway and device id; these updates run before any listener is told.
            if (blueMesh != null && !TextUtils.isEmpty(gwId)) {
                if (onlineDevIds != null) {
                    for (String id : onlineDevIds) {
                        MeshCloudStatusManager.getInstance().updateDevStatus(meshId, gwId, id, true);
                    }
                }
                if (offlineDevIds != null) {
                    for (String id : offlineDevIds) {
                        MeshCloudStatusManager.getInstance().updateDevStatus(meshId, gwId, id, false);
                    }
                }
            }
            for (IMeshDevListener l : listeners) {
                if (l != null) {
                    l.onStatusChanged(onlineDevIds, offlineDevIds, gwId);
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            for (IMeshDevListener l : listeners) {
                if (l != null) {
                    l.onNetworkStatusChanged(devId, status);
                }
            }
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {
            // The handler sees the raw bytes first, then each listener receives the same array.
            MeshRawDataHandler.handleRawData(meshId, bytes);
            for (IMeshDevListener l : listeners) {
                if (l != null) {
                    l.onRawDataUpdate(bytes);
                }
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            for (IMeshDevListener l : listeners) {
                if (l != null) {
                    l.onDevInfoUpdate(devId);
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            for (IMeshDevListener l : listeners) {
                if (l != null) {
                    l.onRemoved(devId);
                }
            }
        }
    };

    /**
     * Private, so managers come only from getInstance and each mesh id gets one SDK listener
     * registration.
     */
    private MeshDeviceManager(String meshId) {
        this.meshId = meshId;
        blueMesh = TuyaHomeSdk.newBlueMeshInstance(meshId);
        blueMesh.registerMeshDevListener(devListener);
        // Event-bus registration is what routes local status events to onEvent.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * For example, getInstance("m1") called twice builds and registers a manager on the first call
     * and returns that same object on the second.
     */
    public static MeshDeviceManager getInstance(String blueMeshId) {
        MeshDeviceManager instance;
        if (instances.containsKey(blueMeshId)) {
            instance = instances.get(blueMeshId);
        } else {
            instance = new MeshDeviceManager(blueMeshId);
            instances.put(blueMeshId, instance);
        }
        return instance;
    }

    public void addListener(IMeshDevListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onEvent(MeshOnlineStatusEvent model) {
        // Bus events can belong to any mesh, so only those whose mesh id matches are passed on;
        // the gateway id is sent as an empty string, and these events do not update
        // MeshCloudStatusManager.
        if (TextUtils.equals(meshId, model.getMeshId())) {
            for (IMeshDevListener l : listeners) {
                if (l != null) {
                    l.onStatusChanged(model.getOnlineIds(), model.getOfflineIds(), "");
                }
            }
        }
    }

    /**
     * Removes one occurrence matched by equals; a null argument is ignored.
     */
    public void removeListener(IMeshDevListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
