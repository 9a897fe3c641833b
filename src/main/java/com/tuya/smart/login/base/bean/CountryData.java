/*
 * Plain holder for a country's name, telephone code and short abbreviation. The code is kept
 * without a plus, e.g. "86". The country list adds the "+" itself when it shows the code, and the
 * picked code is returned as "PHONE_CODE".
 */
package com.tuya.smart.login.base.bean;

/**
 * A country and its telephone code, e.g. "China", "86", "CN".
 */
public class CountryData {

    private String countryName;
    private String countryCode;
    private String countryAbb;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryAbb() {
        return countryAbb;
    }

    public void setCountryAbb(String countryAbb) {
        this.countryAbb = countryAbb;
    }
}
