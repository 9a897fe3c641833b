/*
 * Base bean for a settable data point of a row, with subclasses for enum and integer dps. getDps
 * turns a chosen value into the JSON text to publish, keyed by this dp's id.
 */
package com.tuya.smart.homepage.family.operate;

import com.alibaba.fastjson.JSONObject;

/**
 * A data point that a row of the home list can set: which device or group, which dp, its name and
 * current value. A plain bean is a switch (true / false).
 */
public class DpOperateBean {
    private String devId;
    /**
     * Defaults to -1, the value it keeps when no group id is set.
     */
    private long groupId = -1;
    private String dpId;
    private String name;
    /**
     * Typed as Object because the plain bean and its subclasses carry values of different kinds.
     */
    private Object curDpValue;
    private String showType;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * The dps to publish to set this dp to the value, e.g. {"1":true}.
     */
    public String getDps(Object value) {
        // A new object is made on each call, so the text holds only this one dp. For example, with
        // dpId "20" and value 3 the result is {"20":3}.
        JSONObject dps = new JSONObject();
        dps.put(dpId, value);
        return dps.toJSONString();
    }
}
