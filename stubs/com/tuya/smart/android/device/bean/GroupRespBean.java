package com.tuya.smart.android.device.bean;

/**
 * Stand-in for the vendor SDK's cloud description of a device group.
 */
public class GroupRespBean {
    private long id;
    private String name;
    private String productId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
