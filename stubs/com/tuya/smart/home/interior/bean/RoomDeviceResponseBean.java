package com.tuya.smart.home.interior.bean;

/**
 * Stand-in for the vendor home SDK's cloud reply for a device (type 6) or group (type 5) in a room, with its order.
 */
public class RoomDeviceResponseBean {

    private String id;
    private int type;
    private int displayOrder;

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

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
