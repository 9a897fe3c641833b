package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.tuyaconfig.base.bean.ConfigDisplayBean;

/**
 * The guide of one config mode: a() title, c() tip, b() the tip under the guide, e() the guide
 * picture; the mode's help page and the category's display data.
 */
public interface IDeviceStatusModel {
    String a();

    String b();

    String c();

    int e();

    String getHelpUrl();

    ConfigDisplayBean getDisplay();
}
