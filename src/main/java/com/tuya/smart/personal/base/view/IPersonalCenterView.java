/*
 * Calls the personal tab accepts: its names, a picture redraw, menu rows, a loading indicator,
 * toasts by text or by resource id, and closing the page.
 */
package com.tuya.smart.personal.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * The personal tab: the user's names and picture, and the menu.
 */
public interface IPersonalCenterView {

    void setUserName(String userName);

    void setNickName(String nickName);

    void updateHeadPic();

    void updateViewWithAdapter(ArrayList<MenuBean> menus);

    void showLoading();

    void showLoading(int messageResId);

    void hideLoading();

    void showToast(String message);

    void showToast(int resId);

    void finishActivity();
}
