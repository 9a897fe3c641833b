/*
 * Groups the time zone screen's contracts: the model loads the list with fetchTimeZones, hands it
 * out through getTimeZones and saves a chosen id with updateTimezone, each outcome signalled by
 * the listed codes.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

/**
 * The time zone screen's parts.
 */
public interface ITimeZoneInter {

    /**
     * The time zones offered and the one chosen. Codes: 1/2 list refused or loaded, 3/4 time zone
     * refused or saved.
     */
    interface ITimeZoneModel {

        void fetchTimeZones();

        List<TimezoneeBean> getTimeZones();

        void updateTimezone(String timezoneId);

        String getCurrentTimezoneId();
    }
}
