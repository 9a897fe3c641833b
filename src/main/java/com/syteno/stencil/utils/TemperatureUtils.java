/*
 * Stores the unit sign per account through PreferencesUtil and converts Celsius text for display.
 * Every method reads the stored sign afresh, so a setTempUnit call shows at once.
 */
package com.syteno.stencil.utils;

import android.text.TextUtils;

/**
 * The temperature unit the user shows temperatures in, kept on this phone: "℃" (the default) or
 * "℉".
 */
public class TemperatureUtils {

    public static final String TEMPER_CELSIUS = "℃";
    public static final String TEMPER_FAHRENHEIT = "℉";

    private static final String KEY_TEMP_UNIT = "temp_unit_sign";

    public static String getTempUnitSign() {
        String sign = PreferencesUtil.getString(KEY_TEMP_UNIT);
        // An unset or empty value means Celsius.
        return TextUtils.isEmpty(sign) ? TEMPER_CELSIUS : sign;
    }

    public static void setTempUnit(String sign) {
        PreferencesUtil.set(KEY_TEMP_UNIT, sign);
    }

    /** The unit shown, as TEMPER_CELSIUS or TEMPER_FAHRENHEIT. */
    public static String getTempUnit() {
        return getTempUnitSign();
    }

    public static boolean isFahrenheit() {
        return TEMPER_FAHRENHEIT.equals(getTempUnitSign());
    }

    /**
     * A temperature in degrees Celsius, in the user's unit (rounded to one decimal); text that is
     * not a number is returned as it is.
     */
    public static String getLocalTemp(String celsius) {
        if (!isFahrenheit()) {
            // In Celsius the text passes through unchanged, even when it isn't a number.
            return celsius;
        }
        try {
            // For example, "21.3" gives 21.3 * 9 / 5 + 32 = 70.34, which times 10 rounds to 703
            // and is shown as "70.3"; "25" gives "77.0".
            double fahrenheit = Double.parseDouble(celsius) * 9 / 5 + 32;
            return String.valueOf(Math.round(fahrenheit * 10) / 10.0);
        } catch (NumberFormatException e) {
            return celsius;
        }
    }
}
