/*
 * Loads the country list from the asset once and caches it in a static field shared by all
 * callers, then picks the user's country from it. getCountry prefers the name saved by setCountry
 * in the global preferences and uses the phone's region code only when nothing was saved;
 * isForeign builds on that country's dialing code.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.login.base.bean.CountryData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * The countries an account can belong to (asset countries.json) and the user's country: the one
 * last picked, else the phone's.
 */
public class CountryUtils {

    private static List<CountryData> countries;

    public static synchronized List<CountryData> getCountries(Context context) {
        if (countries == null) {
            try (InputStream in = context.getAssets().open("countries.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, and any value not above 0 ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                countries = JSON.parseArray(out.toString("UTF-8"), CountryData.class);
            } catch (IOException e) {
                // A missing or unreadable asset stops the caller with an unchecked exception;
                // countries stays null, so the next call tries again.
                throw new IllegalStateException("no countries.json", e);
            }
        }
        return countries;
    }

    /**
     * The user's country: the one last picked, else the phone's region, else the first listed.
     */
    public static CountryData getCountry(Context context) {
        List<CountryData> all = getCountries(context);
        String picked = PreferencesGlobalUtil.getString("country_name");
        String region = Locale.getDefault().getCountry();
        for (CountryData country : all) {
            // Once a name is saved, the region is ignored even if the name matches nothing, so a
            // saved name that is no longer listed falls through to the first entry.
            if (picked != null ? picked.equals(country.getCountryName()) : region.equals(country.getCountryAbb())) {
                return country;
            }
        }
        return all.get(0);
    }

    public static String getCountryNumberCode(Context context) {
        return getCountry(context).getCountryCode();
    }

    /** Remembers the country the user picked. */
    public static void setCountry(String countryName) {
        PreferencesGlobalUtil.set("country_name", countryName);
    }

    /** Whether the user's country is outside China. */
    public static boolean isForeign() {
        return !"86".equals(getCountryNumberCode(StencilApp.context));
    }
}
