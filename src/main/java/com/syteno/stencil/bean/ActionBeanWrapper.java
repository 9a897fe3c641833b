/*
 * Plain data holder for one scene action on a data point. It carries the point's record id and its
 * dpId, its type, and either a list of choices or a value schema. The chosen value is kept as
 * chooseKey, an Object so that it can hold a key of any type from rangeKeys.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * One data point an action can set, its choices (rangeKeys with their names in rangeValues) or its value schema (actDetail), and the value chosen.
 */
public class ActionBeanWrapper {

    private long id;
    private int dpId;
    private String name;
    private String type;
    private String actDetail;
    /**
     * rangeKeys and rangeValues are paired by position, so rangeValues.get(i) is the label shown
     * for rangeKeys.get(i).
     */
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    private Object chooseKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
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

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }
}
