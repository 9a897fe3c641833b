package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Saving a family's place picked on the map.
 */
public interface IMapModel {

    /** Saves the family's place. */
    void updateFamilyLocation(FamilyBean bean);
}
