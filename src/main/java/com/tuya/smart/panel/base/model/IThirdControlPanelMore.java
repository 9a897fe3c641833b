/*
 * Builds the two lists the more page shows from a context and a device id; both are returned
 * directly rather than through callbacks, and onDestroy ends the model.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The rows of a panel's "more" page for a kind of panel (scene), and the device's tiles of voice
 * assistants and services.
 */
public interface IThirdControlPanelMore {
    List<MenuBean> getMenus(Context context, String devId, int scene, String devName, String panelPosition);

    List<ThirdControlBean> getThirdControls(Context context, String devId);

    void onDestroy();
}
