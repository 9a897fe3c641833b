package com.tuya.smart.sdk.api;

import java.util.List;

/**
 * Stand-in for the vendor SDK's listener on a gateway's sub-devices.
 */
public interface ISubDevListener {
    void onSubDevDpUpdate(String gwId, String reasonCode);

    void onSubDevRemoved(String devId);

    void onSubDevAdded(String devId);

    void onSubDevInfoUpdate(String devId);

    void onSubDevStatusChanged(List<String> onlineDevIds, List<String> offlineDevIds);
}
