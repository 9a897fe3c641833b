/*
 * Callbacks that the scan logic drives: updateView switches the header's state by an action name,
 * and showFoundDeviceDialog receives the list of devices found.
 */
package com.tuya.smart.bluemesh.view;

import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import java.util.ArrayList;

/**
 * The mesh scan header: its state by action name, the found-devices dialog and toasts.
 */
public interface IMeshView {
    void updateView(String action);

    void showFoundDeviceDialog(ArrayList<SearchDeviceBean> meshList);

    void toastMessage(String message);
}
