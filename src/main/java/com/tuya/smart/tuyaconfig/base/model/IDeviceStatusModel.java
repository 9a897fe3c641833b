/*
 * Getters only, so callers may read the guide in any order; nothing here starts loading.
 * getHelpUrl gives the help page address.
 */
package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.tuyaconfig.base.bean.ConfigDisplayBean;

/**
 * The guide of one config mode: getTitle() title, getTip() tip, getBottomTip() the tip under the
 * guide, getGuideImage() the guide picture; the mode's help page and the category's display data.
 */
public interface IDeviceStatusModel {
    String getTitle();

    String getBottomTip();

    String getTip();

    int getGuideImage();

    String getHelpUrl();

    ConfigDisplayBean getDisplay();
}
