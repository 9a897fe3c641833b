/*
 * Plain holder for a cloud answer listing gateways and groups. The gateways are declared as
 * ArrayList and the groups as List, so the two cannot be swapped without changing types.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.device.bean.GroupRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The demo devices the cloud offers: gateways (with their devices) and groups.
 */
public class DeviceListRespBean {
    private ArrayList<GwDevResp> gateways;
    private List<GroupRespBean> groups;

    public ArrayList<GwDevResp> getGateways() {
        return gateways;
    }

    public void setGateways(ArrayList<GwDevResp> gateways) {
        this.gateways = gateways;
    }

    public List<GroupRespBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupRespBean> groups) {
        this.groups = groups;
    }
}
