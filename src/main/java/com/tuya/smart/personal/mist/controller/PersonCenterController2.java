/*
 * Adds nothing to PersonCenterControllerFamily: every behaviour comes from it, with the MistItem
 * handed straight through.
 */
package com.tuya.smart.personal.mist.controller;

import com.tuya.android.mist.flex.MistItem;

/**
 * Controller of the "style2" personal tab; it shows the same data as the family style.
 */
public class PersonCenterController2 extends PersonCenterControllerFamily {

    public PersonCenterController2(MistItem mistItem) {
        super(mistItem);
    }
}
