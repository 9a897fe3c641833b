/*
 * Formats the current time and picks a greeting from the hour of a given calendar.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.syteno.stencil.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The time of day as the home's greeting shows it.
 */
public class TimeUtil {

    /**
     * Now, in the phone's date and time format.
     */
    public static String getSystemFormatDateTime() {
        return DateFormat.getDateTimeInstance().format(new Date());
    }

    /**
     * Good morning before noon, good afternoon until six, else good evening.
     */
    public static String getHelloString(Context context, Calendar calendar) {
        // HOUR_OF_DAY runs from 0 to 23: 11 gives morning, 12 and 17 give afternoon, and 18 onward
        // gives evening.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return context.getString(R.string.home_hello_morning);
        } else if (hour < 18) {
            return context.getString(R.string.home_hello_afternoon);
        }
        return context.getString(R.string.home_hello_evening);
    }

    public static boolean isAM(Context context) {
        // Reads the device's current time and time zone, not a calendar passed in.
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM;
    }
}
