/*
 * Joins IDeviceTypeView and IBaseConfigView. Gateways arrive as LAN HgwBeans, showGateway toggles
 * their section, flow pages are stacked with showFragment and dropped together by clearFragments,
 * and getActivityState lets the caller read the screen's state.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;

import java.util.List;

/**
 * A category screen that also lists the gateways waiting on the LAN and runs their pairing.
 */
public interface INewDeviceTypeView extends IDeviceTypeView, IBaseConfigView {
    void showGateway(boolean isShow);

    void updateGatewayList(List<HgwBean> gwList);

    void showFragment(BaseFragment fragment);

    void clearFragments();

    void showMessageTip(MessageTipRequestEventModel model);

    void showBackgroundView();

    void hideBackgroundView();

    void showBgViewWithoutAnimation();

    boolean getActivityState();
}
