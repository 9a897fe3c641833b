/*
 * Supplies the relation names to choose from when adding a share member, as a mutable list.
 */
package com.tuya.smart.personal.base.model.share;

import java.util.ArrayList;

/**
 * The relations one can give a person devices are shared with.
 */
public interface ISharedMemberAddModel {

    ArrayList<String> getRelationList();
}
