/*
 * Declares operations on DpsParseBean data points: taking raw bytes per device id, looking beans
 * up by device, command or dps string, listing them, checking a key set, formatting a value by key
 * and type, and building a payload string.
 */
package com.tuya.smart.bluemesh.mesh.parse;

import com.tuya.smart.bluemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Set;

import unnamed.MeshParseHelper;

public interface ITuyaMeshParse {
    void handleData(String deviceId, byte[] mDat);
    DpsParseBean getDps(String devId);
    DpsParseBean getDpsBean(String cmd);
    String[] getDpKeys();
    boolean checkDps(Set dpKeys);
    DpsParseBean parseDps(String dps);
    String buildPayload(String devId, byte status, byte[] dps, String dpsFunc);
    String formatValue(String key, MeshParseHelper.DpType type, DeviceBean mDevResp);
    Object getValue(String key);
    List<DpsParseBean> getDpsList();

}
