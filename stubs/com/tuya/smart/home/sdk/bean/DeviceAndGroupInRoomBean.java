package com.tuya.smart.home.sdk.bean;

/**
 * Stand-in for the vendor home SDK's entry of a room's ordered list: a device (type 6) or a
 * group (type 5) by id.
 */
public class DeviceAndGroupInRoomBean {

    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
