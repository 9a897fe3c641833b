/*
 * Lets the presenter read the page's running state, show a tip and close the screen.
 */
package com.tuya.smart.tuyaconfig.base.model;

/**
 * The gateway search page as its presenter sees it.
 */
public interface IScanZigbeeGateway {
    boolean getRunningState();

    void showToast(String tip);

    void finishActivity();
}
