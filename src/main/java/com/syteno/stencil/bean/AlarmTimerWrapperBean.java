/*
 * Plain serializable holder that carries one timer between screens. Every field, including each
 * AlarmDpBean in dps, must itself be serializable for the timer to be passed in an intent.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One timer as the timer setting screen edits it: whose it is (device, group), its id in the
 * cloud (null for a new one), time, days and the data points with the values it sets.
 */
public class AlarmTimerWrapperBean implements Serializable {
    private String devId;
    /**
     * Starts at -1 and keeps that value unless setGroupId is called, so a timer for a single
     * device leaves it at -1.
     */
    private long groupId = -1;
    private String timerId;
    private String time;
    private String loops;
    private List<AlarmDpBean> dps;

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

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public List<AlarmDpBean> getDps() {
        return dps;
    }

    public void setDps(List<AlarmDpBean> dps) {
        this.dps = dps;
    }
}
