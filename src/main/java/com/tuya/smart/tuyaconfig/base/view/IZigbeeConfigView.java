/*
 * Adds to IBaseConfigView the message tip, stacking pages with showFragment, dropping them with
 * clearFragments, and closing the screen.
 */
package com.tuya.smart.tuyaconfig.base.view;

import com.syteno.stencil.base.fragment.BaseFragment;

/**
 * The LAN gateway list, which runs a gateway's pairing over itself.
 */
public interface IZigbeeConfigView extends IBaseConfigView {
    void showMessageTip(com.syteno.stencil.event.type.MessageTipRequestEventModel model);

    void showFragment(BaseFragment fragment);

    void clearFragments();

    void finishActivity();
}
