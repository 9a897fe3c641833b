package com.tuya.smart.home.interior.bean;

import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor home SDK's cloud reply for a home: its place and role, and in the detail reply its rooms, devices, groups, meshes and the devices shared to the user.
 */
public class HomeResponseBean {

    private long gid;
    private String name;
    private double lon;
    private double lat;
    private String geoName;
    private boolean admin;
    private int displayOrder;
    private List<RoomResponseBean> rooms = new ArrayList<>();
    private List<DeviceRespBean> devices = new ArrayList<>();
    private List<GroupResponseBean> groups = new ArrayList<>();
    private List<BlueMeshBean> meshes = new ArrayList<>();
    private List<DeviceRespBean> sharedDevices = new ArrayList<>();

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public List<RoomResponseBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomResponseBean> rooms) {
        this.rooms = rooms;
    }

    public List<DeviceRespBean> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceRespBean> devices) {
        this.devices = devices;
    }

    public List<GroupResponseBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupResponseBean> groups) {
        this.groups = groups;
    }

    public List<BlueMeshBean> getMeshes() {
        return meshes;
    }

    public void setMeshes(List<BlueMeshBean> meshes) {
        this.meshes = meshes;
    }

    public List<DeviceRespBean> getSharedDevices() {
        return sharedDevices;
    }

    public void setSharedDevices(List<DeviceRespBean> sharedDevices) {
        this.sharedDevices = sharedDevices;
    }
}
