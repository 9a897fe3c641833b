package com.tuya.smart.home.interior.cache;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Cloud;

/**
 * Stand-in for the vendor home SDK's cache of the homes loaded and what belongs where: rooms of
 * homes, devices and groups of homes and rooms, devices of groups, meshes of homes. The short
 * names are the ones the app calls.
 */
public class TuyaHomeRelationCacheManager {

    /** Kinds of entries in a room's list. */
    public enum HomeDataType {
        GROUP(5),
        DEVICE(6);

        private final int type;

        HomeDataType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private static TuyaHomeRelationCacheManager instance = new TuyaHomeRelationCacheManager();

    /** The cloud this cache was filled from; a fresh cloud (tests) starts a fresh cache. */
    private final Cloud cloud = Cloud.get();

    private final Map<Long, HomeBean> homes = new LinkedHashMap<>();
    private final Map<Long, List<String>> homeDevs = new HashMap<>();
    private final Map<Long, List<Long>> homeGroups = new HashMap<>();
    private final Map<Long, List<String>> homeMeshes = new HashMap<>();
    private final Map<Long, List<String>> roomDevs = new HashMap<>();
    private final Map<Long, List<Long>> roomGroups = new HashMap<>();
    private final Map<Long, List<String>> groupDevs = new HashMap<>();
    private final Map<String, List<Long>> meshGroups = new HashMap<>();
    private final Map<String, BlueMeshBean> meshes = new HashMap<>();

    public static TuyaHomeRelationCacheManager c() {
        if (instance.cloud != Cloud.get()) {
            instance = new TuyaHomeRelationCacheManager();
        }
        return instance;
    }

    private static <K, V> List<V> listOf(Map<K, List<V>> map, K key) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static <V> void addOnce(List<V> list, V value) {
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    /** Puts a home as loaded from the cloud (with its rooms), dropping what was cached of it. */
    public void putHome(HomeBean home) {
        c(home.getHomeId());
        homes.put(home.getHomeId(), home);
        for (RoomBean room : home.getRooms()) {
            roomDevs.put(room.getRoomId(), new ArrayList<String>());
            roomGroups.put(room.getRoomId(), new ArrayList<Long>());
        }
    }

    public List<HomeBean> getHomes() {
        return new ArrayList<>(homes.values());
    }

    /** The cached home, its device, group and mesh lists brought up to date; null if not cached. */
    public HomeBean a(long homeId) {
        HomeBean home = homes.get(homeId);
        if (home == null) {
            return null;
        }
        home.setDeviceList(devices(listOf(homeDevs, homeId)));
        home.setGroupList(groups(listOf(homeGroups, homeId)));
        List<BlueMeshBean> meshes = new ArrayList<>();
        for (String meshId : listOf(homeMeshes, homeId)) {
            BlueMeshBean mesh = this.meshes.get(meshId);
            if (mesh != null) {
                meshes.add(mesh);
            }
        }
        home.setMeshList(meshes);
        for (RoomBean room : home.getRooms()) {
            room.setDeviceList(devices(listOf(roomDevs, room.getRoomId())));
            room.setGroupList(groups(listOf(roomGroups, room.getRoomId())));
        }
        return home;
    }

    private static List<DeviceBean> devices(List<String> devIds) {
        List<DeviceBean> list = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean bean = TuyaSmartDevice.getInstance().getDev(devId);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    private static List<GroupBean> groups(List<Long> groupIds) {
        List<GroupBean> list = new ArrayList<>();
        for (Long groupId : groupIds) {
            GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    /** Drops a home and what was cached under it. */
    public void c(long homeId) {
        HomeBean home = homes.remove(homeId);
        if (home != null) {
            for (RoomBean room : home.getRooms()) {
                roomDevs.remove(room.getRoomId());
                roomGroups.remove(room.getRoomId());
            }
        }
        homeDevs.remove(homeId);
        homeGroups.remove(homeId);
        homeMeshes.remove(homeId);
    }

    /** Adds a room to a cached home. */
    public void a(long homeId, RoomBean room) {
        HomeBean home = homes.get(homeId);
        if (home != null) {
            home.getRooms().add(room);
        }
        roomDevs.put(room.getRoomId(), new ArrayList<String>());
        roomGroups.put(room.getRoomId(), new ArrayList<Long>());
    }

    /** Drops a room from its home. */
    public void d(long roomId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : new ArrayList<>(home.getRooms())) {
                if (room.getRoomId() == roomId) {
                    home.getRooms().remove(room);
                }
            }
        }
        roomDevs.remove(roomId);
        roomGroups.remove(roomId);
    }

    /** The room of a home that holds the device, or null. */
    public RoomBean g(long homeId, String devId) {
        HomeBean home = homes.get(homeId);
        if (home == null) {
            return null;
        }
        for (RoomBean room : home.getRooms()) {
            if (listOf(roomDevs, room.getRoomId()).contains(devId)) {
                return room;
            }
        }
        return null;
    }

    /** The room that holds the device, in any cached home, or null. */
    public RoomBean getDeviceRoom(String devId) {
        for (Long homeId : homes.keySet()) {
            RoomBean room = g(homeId, devId);
            if (room != null) {
                return room;
            }
        }
        return null;
    }

    /** The room that holds the group, or null. */
    public RoomBean k(long groupId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                if (listOf(roomGroups, room.getRoomId()).contains(groupId)) {
                    return room;
                }
            }
        }
        return null;
    }

    /** Puts a device in a room. */
    public void e(long roomId, String devId) {
        addOnce(listOf(roomDevs, roomId), devId);
    }

    /** Takes a device out of a room. */
    public void c(long roomId, String devId) {
        listOf(roomDevs, roomId).remove(devId);
    }

    /** Puts a group in a room. */
    public void c(long roomId, long groupId) {
        addOnce(listOf(roomGroups, roomId), groupId);
    }

    /** Takes a group out of a room. */
    public void a(long roomId, long groupId) {
        listOf(roomGroups, roomId).remove(groupId);
    }

    /** Puts a device in a home. */
    public void d(long homeId, String devId) {
        addOnce(listOf(homeDevs, homeId), devId);
    }

    /** Puts a group in a home. */
    public void d(long homeId, long groupId) {
        addOnce(listOf(homeGroups, homeId), groupId);
    }

    /** Sets the devices of a group. */
    public void a(long groupId, List<String> devIds) {
        groupDevs.put(groupId, new ArrayList<>(devIds));
    }

    public List<String> getGroupDevIds(long groupId) {
        return new ArrayList<>(listOf(groupDevs, groupId));
    }

    /** Adds a device to a group. */
    public void f(long groupId, String devId) {
        addOnce(listOf(groupDevs, groupId), devId);
    }

    /** Takes a device out of a group. */
    public void b(long groupId, String devId) {
        listOf(groupDevs, groupId).remove(devId);
    }

    /** Drops a group from its home, room and mesh. */
    public void b(long groupId) {
        for (List<Long> list : homeGroups.values()) {
            list.remove(groupId);
        }
        for (List<Long> list : roomGroups.values()) {
            list.remove(groupId);
        }
        for (List<Long> list : meshGroups.values()) {
            list.remove(groupId);
        }
        groupDevs.remove(groupId);
    }

    /** Drops a device from its home, room and groups, and from the device cache. */
    public void a(String devId) {
        for (List<String> list : homeDevs.values()) {
            list.remove(devId);
        }
        for (List<String> list : roomDevs.values()) {
            list.remove(devId);
        }
        for (List<String> list : groupDevs.values()) {
            list.remove(devId);
        }
        TuyaSmartDevice.getInstance().removeDev(devId);
    }

    /** The home of a device, or -1. */
    public long getDeviceHome(String devId) {
        for (Map.Entry<Long, List<String>> entry : homeDevs.entrySet()) {
            if (entry.getValue().contains(devId)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** Puts a mesh loaded from the cloud in a home. */
    public void putMesh(long homeId, BlueMeshBean mesh) {
        meshes.put(mesh.getMeshId(), mesh);
        a(homeId, mesh.getMeshId());
    }

    /** Puts a mesh in a home. */
    public void a(long homeId, String meshId) {
        addOnce(listOf(homeMeshes, homeId), meshId);
    }

    /** The home of a mesh, or -1. */
    public long c(String meshId) {
        for (Map.Entry<Long, List<String>> entry : homeMeshes.entrySet()) {
            if (entry.getValue().contains(meshId)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** Drops a mesh from its home. */
    public void b(String meshId) {
        for (List<String> list : homeMeshes.values()) {
            list.remove(meshId);
        }
        meshGroups.remove(meshId);
    }

    /** Puts a group in a mesh. */
    public void a(String meshId, long groupId) {
        addOnce(listOf(meshGroups, meshId), groupId);
    }

    public List<Long> getMeshGroupIds(String meshId) {
        return new ArrayList<>(listOf(meshGroups, meshId));
    }

    /** Orders a room's devices and groups as listed (those not listed keep their place after). */
    public void a(List<DeviceAndGroupInRoomBean> list, long roomId) {
        List<String> devs = listOf(roomDevs, roomId);
        List<Long> groups = listOf(roomGroups, roomId);
        List<String> sortedDevs = new ArrayList<>();
        List<Long> sortedGroups = new ArrayList<>();
        for (DeviceAndGroupInRoomBean bean : list) {
            if (bean.getType() == HomeDataType.DEVICE.getType() && devs.contains(bean.getId())) {
                sortedDevs.add(bean.getId());
            } else if (bean.getType() == HomeDataType.GROUP.getType() && groups.contains(Long.valueOf(bean.getId()))) {
                sortedGroups.add(Long.valueOf(bean.getId()));
            }
        }
        devs.removeAll(sortedDevs);
        devs.addAll(0, sortedDevs);
        groups.removeAll(sortedGroups);
        groups.addAll(0, sortedGroups);
    }
}
