/*
 * Callbacks to the create-family screen for the suggested rooms, the result of creating the family
 * and the place that was picked, plus getData, which reads the rooms back as checked.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.List;

/**
 * The create-family screen.
 */
public interface IAddFamilyView {

    void notifyDataChange(List<RoomCheckBean> rooms);

    void getDefaultRoomFail(String error, String errorCode);

    void createSuc(FamilyBean familyBean);

    void createFail(String error, String errorCode);

    List<RoomCheckBean> getData();

    void setLocation(String address, double lat, double lng);
}
