/*
 * Gives AlarmActivity's timer list under its own class and exposes the group id extra key.
 */
package com.tuya.smart.panel.alarm.activity;

/**
 * The timers of a device's data points (extra_devid, extra_dp), or of a group's (EXTRA_GROUP_ID),
 * under the task name the panel gives: the timer list of AlarmActivity.
 */
public class NewDpAlarmActivity extends AlarmActivity {
    /**
     * Matches the key AlarmActivity reads.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
}
