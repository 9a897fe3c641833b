/*
 * updateTimeMode sets the mode along with a time string and an isNew flag, and callers read the
 * picked hour, minute and meridiem back through the getters.
 */
package com.tuya.smart.scene.house.view;

/**
 * The time picker of a timer condition, in 12- or 24-hour mode.
 */
public interface IConditionTimerView {

    enum TIME_MODE {
        MODE_12, MODE_24
    }

    void updateTimeMode(TIME_MODE mode, boolean isNew, String time);

    String setRepeatShowTime(String repeat);

    int getHour();

    int getMinute();

    String getMeridiem();
}
