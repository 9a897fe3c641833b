package com.tuya.smart.android.network;

/**
 * Stand-in for the vendor SDK's network settings: the cloud region that requests go to. The
 * cloud stand-in is one for all regions.
 */
public class TuyaSmartNetWork {

    public enum RegionConfig {
        AY, AZ
    }

    private static RegionConfig region = RegionConfig.AZ;

    public static RegionConfig getRegion() {
        return region;
    }

    public static void switchRegion(RegionConfig newRegion) {
        region = newRegion;
    }
}
