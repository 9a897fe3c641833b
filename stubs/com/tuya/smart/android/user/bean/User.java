package com.tuya.smart.android.user.bean;

/**
 * Stand-in for the vendor SDK's user bean: the signed-in account.
 */
public class User {

    private String uid;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
