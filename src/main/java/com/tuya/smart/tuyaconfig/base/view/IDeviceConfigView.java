/*
 * Adds to IBaseConfigView the guide setters, the stacking of flow pages with
 * addFragmentWithDefaultAnimation, the background view in animated and plain forms, and the exits:
 * another mode, exit or finishing. startActivityForResult adds a transition type and a finish flag
 * to the platform's arguments.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.content.Intent;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * A config screen: its guide, and the pages of the flow shown over it.
 */
public interface IDeviceConfigView extends IBaseConfigView {
    void setTvTip(String title, String tip);

    void setScrollBottomTip(String tip);

    void showImageGuide(int imageRes);

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void showBackgroundView();

    void showBgViewWithoutAnimation();

    void showMessageTip(MessageTipRequestEventModel model);

    void changeToOtherMode();

    void exit();

    void finishActivity();

    void startActivityForResult(Intent intent, int requestCode, int transitionType, boolean finish);
}
