/*
 * Wraps the settable data points of one row. The list starts empty and has no setter, so callers
 * add to it through the getter.
 */
package com.tuya.smart.homepage.family.operate;

import java.util.ArrayList;
import java.util.List;

/**
 * The data points that one row of the home list can set.
 */
public class DeviceOperateBean {
    private List<DpOperateBean> dpOperateBeanList = new ArrayList<>();

    public List<DpOperateBean> getDpOperateBeanList() {
        return dpOperateBeanList;
    }
}
