package com.tuya.smart.android.user.bean;

/**
 * Stand-in for the vendor SDK's person a user shares with: the relation id and the name given to them.
 */
public class PersonBean {

    private long id;
    private String name;
    private String mobile;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
