/*
 * Callbacks that tell the personal info screen to redraw its rows, set a nickname, show a picture,
 * or react to logging out with a message.
 */
package com.tuya.smart.personal.base.model;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The personal info screen: its rows, the nickname dialog, the picture, logging out.
 */
public interface IPersonalInfoView {

    void updateItemList(List<MenuBean> items);

    void reNickName(String nickName);

    void updateHeadPic(String headPic);

    void onLogout(String message);
}
