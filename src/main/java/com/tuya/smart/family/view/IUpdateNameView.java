/*
 * Callbacks to the naming screen: a saved room, the suggested names, success and failure of
 * updates, and a request to show the keyboard.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * The naming screen, for rooms and families.
 */
public interface IUpdateNameView {

    void saveSuc(TRoomBean roomBean);

    void updateRoomNames(List<String> names);

    void updateSuc();

    void updateRoomSuc();

    void saveOtherSuc();

    void updateFail(String error);

    void showKeyBord();
}
