/*
 * Each change is pushed one way to the script: data points arrive as a single string, and online
 * changes as booleans.
 */
package com.tuya.smart.panel.base.presenter;

/**
 * What a panel's React Native side hears of its device: data points, online state, device info
 * and the network.
 */
public interface IRNPanelEvent {
    void notifyDpChanged(String dpStr);

    void notifyDeviceStateChanged(boolean online);

    void notifyDeviceChanged();

    void notifyNetworkChanged(boolean online);
}
