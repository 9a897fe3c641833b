/*
 * Plain serializable holder for one data point inside a timer. Being Serializable lets it travel
 * inside an AlarmTimerWrapperBean through intent extras.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A data point a timer may set, as the panel describes it: its id and name, the values it takes
 * (rangeKeys) with their names (rangeValues), and the one chosen.
 */
public class AlarmDpBean implements Serializable {
    private String dpId;
    private String dpName;
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * An int that is 0 until it is set, unlike the Object chooseKey used by the scene beans.
     */
    private int selected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
