package com.tuya.smart.home.sdk.bean;

/**
 * Stand-in for the vendor home SDK's answer entry of a sort: an id, its type and its new order.
 */
public class UniversalBean {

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
