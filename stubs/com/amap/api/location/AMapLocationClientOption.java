package com.amap.api.location;

/**
 * Stand-in for AMap's location options (the accuracy mode asked for; the stand-in has one).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    /**
     * The mode is ignored here; AMap keeps it.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }
}
