/*
 * The model behind the device list tab. It can load, switch or refresh a family, and the presenter
 * reads the rooms and rows back through the getters. Load, switch and refresh return nothing;
 * their outcome arrives only as the handler messages described above.
 */
package com.tuya.smart.homepage.family.model;

import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;

import java.util.List;

/**
 * The current family's rooms and rows for the device list tab. Results reach the presenter's
 * handler: 9091 data ready (obj: the time of the change), 9092 ask for the location permission,
 * 9093 failure (obj: Result).
 */
public interface IFamilyHomeModel {

    long getFamilyId();

    boolean isAdmin();

    void loadFamilyData();

    void switchFamily(long familyId);

    void refreshFamily();

    void refreshDeviceList();

    /**
     * Takes whether Bluetooth is on and whether the location permission is granted, so the refresh
     * can depend on both.
     */
    void refreshWithPermission(boolean bluetoothEnabled, boolean hasLocationPermission);

    List<RoomUIBean> getRoomList();

    List<HomeItemUIBean> getUiBeans();

    /**
     * The time of a change newer than the given one, or -1 when there is none.
     */
    long getNextRequestTime(long time);

    Object getClickData(HomeItemUIBean bean);

    void expandItem(List<HomeItemUIBean> lineItems, HomeItemUIBean clickBean, boolean isShown);

    IDpStatusModel getFamilyItems();
}
