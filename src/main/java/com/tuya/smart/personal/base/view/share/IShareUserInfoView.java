/*
 * Implemented by ShareReceivedUserInfoActivity, which puts the devices into its list and the phone
 * and nickname into two text views.
 */
package com.tuya.smart.personal.base.view.share;

import com.syteno.stencil.bean.share.ShareDevsFacadeBean;

import java.util.List;

/**
 * The page of one person sharing devices: who, and which devices.
 */
public interface IShareUserInfoView {

    void updateShareDevsList(List<ShareDevsFacadeBean> devices);

    void setMobileAndNickname(String mobile, String nickname);
}
