package com.tuya.smart.home.interior.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor home SDK's ids of what a share carries.
 */
public class ShareIdBean {

    private List<String> devIds = new ArrayList<>();

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
