/*
 * The tiles arrive in one call as a complete list, not one by one.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * The "more" page's tiles of the voice assistants and services the device works with.
 */
public interface IPanelMoreExtensionView {
    void showAvailableThirdControl(List<ThirdControlBean> controls);
}
