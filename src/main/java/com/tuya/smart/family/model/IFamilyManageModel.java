package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

/**
 * The user's families and their order.
 */
public interface IFamilyManageModel {

    /** Loads the families. */
    void loadFamilies();

    /** Saves the families' order. */
    void saveFamilyOrder(List<FamilyBean> families);
}
