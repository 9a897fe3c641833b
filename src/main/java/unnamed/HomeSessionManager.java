/*
 * Process-wide singleton keyed by home id. It holds the registered ITuyaHomeStatusListeners and
 * the device and group ids seen at each home's last load. onHomeLoaded replaces those id sets and,
 * from the second load on, sends each listener the differences. prepare must be called first, or
 * loads are ignored altogether. The maps are plain HashMaps and nothing here synchronizes access.
 */
package unnamed;

import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The homes in use and their status listeners: each time a home is loaded, its listeners hear of
 * the devices and groups that came or went since the last load.
 */
public class HomeSessionManager {

    private static final HomeSessionManager instance = new HomeSessionManager();

    private final Map<Long, List<ITuyaHomeStatusListener>> listeners = new HashMap<>();
    private final Map<Long, Set<String>> devIds = new HashMap<>();
    private final Map<Long, Set<Long>> groupIds = new HashMap<>();
    /**
     * False until prepare is called; nothing in this class sets it back.
     */
    private boolean prepared;

    public static HomeSessionManager getInstance() {
        return instance;
    }

    /** Starts the session; until then loads are not compared. */
    public void prepare() {
        prepared = true;
    }

    /**
     * Drops the listeners together with the remembered ids, so the next load of this home counts
     * as a first load and reports nothing.
     */
    public void releaseHome(long homeId) {
        listeners.remove(homeId);
        devIds.remove(homeId);
        groupIds.remove(homeId);
    }

    public void registerHomeStatusListener(long homeId, ITuyaHomeStatusListener listener) {
        List<ITuyaHomeStatusListener> list = listeners.get(homeId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(homeId, list);
        }
        // A listener registered twice for the same home is held once, so it hears each change
        // once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unRegisterHomeStatusListener(long homeId, ITuyaHomeStatusListener listener) {
        List<ITuyaHomeStatusListener> list = listeners.get(homeId);
        if (list != null) {
            list.remove(listener);
        }
    }

    void onHomeLoaded(HomeBean home) {
        if (!prepared) {
            return;
        }
        Set<String> newDevIds = new HashSet<>();
        for (DeviceBean device : home.getDeviceList()) {
            newDevIds.add(device.getDevId());
        }
        Set<Long> newGroupIds = new HashSet<>();
        for (GroupBean group : home.getGroupList()) {
            newGroupIds.add(group.getId());
        }
        // put returns the previous sets. The new sets are stored before the listener check, so ids
        // are remembered even when no one listens.
        Set<String> oldDevIds = devIds.put(home.getHomeId(), newDevIds);
        Set<Long> oldGroupIds = groupIds.put(home.getHomeId(), newGroupIds);
        List<ITuyaHomeStatusListener> list = listeners.get(home.getHomeId());
        // A first load only records the ids. Example: loads with devices {a,b} and then {b,c}
        // report c added and a removed.
        if (oldDevIds == null || list == null) {
            return;
        }
        // Iterates over a copy so a listener may unregister during a callback. Each listener hears
        // device adds, device removals, group adds and group removals, in that order.
        for (ITuyaHomeStatusListener listener : new ArrayList<>(list)) {
            for (String devId : newDevIds) {
                if (!oldDevIds.contains(devId)) {
                    listener.onDeviceAdded(devId);
                }
            }
            for (String devId : oldDevIds) {
                if (!newDevIds.contains(devId)) {
                    listener.onDeviceRemoved(devId);
                }
            }
            for (Long groupId : newGroupIds) {
                if (!oldGroupIds.contains(groupId)) {
                    listener.onGroupAdded(groupId);
                }
            }
            for (Long groupId : oldGroupIds) {
                if (!newGroupIds.contains(groupId)) {
                    listener.onGroupRemoved(groupId);
                }
            }
        }
    }
}
