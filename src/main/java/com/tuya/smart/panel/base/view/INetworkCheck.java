/*
 * Groups the two sides of the check: one side supplies the step beans, and the other shows them
 * with a finished flag and drives its animation from two booleans.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.List;

/**
 * The network check of a device: its steps, and the screen that shows them.
 */
public interface INetworkCheck {

    interface INetworkCheckModelView {
        List<NetworkCheckBean> getNetworkCheckList();
    }

    interface INetworkCheckView {
        void setCheckData(List<NetworkCheckBean> checkList, boolean finished);

        void setUIAndAnimation(boolean checking, boolean success);
    }
}
