/*
 * The screen side of the add-mesh flow. The logic behind it calls these methods to redraw the rows
 * with a tip, to report mesh creation and local config results, to close with a result Intent, and
 * to stack pages or message tips over the screen.
 */
package com.tuya.smart.bluemesh.view;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;

/**
 * The add-mesh-devices screen: the device rows and tip, rename, result, and the gateway's Wi-Fi
 * pages shown over it.
 */
public interface IAddMeshDeviceView {
    /**
     * A null list keeps the rows and redraws them.
     */
    void updateView(ArrayList<MeshUiBean> devices, String tip);

    /**
     * success tells whether the mesh asked for was made.
     */
    void createMeshResult(boolean success);

    void localConfigFinish(ArrayList<DeviceBean> devices);

    void setRename(boolean rename);

    void finishActivity(Intent data, boolean success);

    void addFragmentWithDefaultAnimation(Fragment fragment);

    void showBgViewWithoutAnimation();

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void cancelConfigFlow();

    void showSuccess(ArrayList<MeshUiBean> devices);
}
