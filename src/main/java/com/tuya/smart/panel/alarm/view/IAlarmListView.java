/*
 * Lets the timer presenter give the list view the adapter it fills.
 */
package com.tuya.smart.panel.alarm.view;

import android.widget.ListAdapter;

/**
 * A device's timer list: the list it shows the timers in.
 */
public interface IAlarmListView {
    void setAlarmAdapter(ListAdapter adapter);
}
