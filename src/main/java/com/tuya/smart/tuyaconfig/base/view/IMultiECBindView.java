/*
 * The page hides its progress, refreshes the device list, and opens the success page given timeUse
 * as an int.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * The page of a pairing that may add many devices at once.
 */
public interface IMultiECBindView {
    void hideProgressBar();

    void updateDevList(List<DevConfigFacadeBean> devs);

    void showSuccessPage(int timeUse);

}
