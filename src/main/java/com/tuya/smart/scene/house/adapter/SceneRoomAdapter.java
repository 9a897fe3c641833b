/*
 * Gives a room-and-device base adapter the scene device type. It filters devices into rooms by
 * each device's room list and gives every room its own SceneDeviceListAdapter. updateData sends
 * the rooms before the devices.
 */
package com.tuya.smart.scene.house.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.homepage.family.adapter.BaseRoomDevAdapter;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room pages of the scene device chooser: each room lists the devices it holds, room -1 all.
 */
public class SceneRoomAdapter extends BaseRoomDevAdapter<SceneDeviceBean> {

    private SceneDeviceListAdapter.OnItemClickListener mListener;

    public SceneRoomAdapter(Activity context) {
        super(context);
    }

    public void setOnItemClickListener(SceneDeviceListAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    public void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> devices) {
        updateRoomUIData(rooms);
        updateHomeUIBeanData(devices);
    }

    @Override
    protected boolean adapterTypePrepare(int devCounts) {
        return false;
    }

    @Override
    protected boolean useDiffNotify() {
        return false;
    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int devCounts, long roomId) {
        // Each room's list gets the listener held at this moment, so setOnItemClickListener must
        // run before the room lists are built; lists built earlier keep the old listener.
        return new SceneDeviceListAdapter(mContext, mListener);
    }

    @Override
    public List<SceneDeviceBean> filter(List<SceneDeviceBean> items, long roomId) {
        List<SceneDeviceBean> devices = new ArrayList<>();
        for (SceneDeviceBean bean : items) {
            // roomId is boxed to a Long and matched with Long.equals, so a device listed under
            // [-1, 12] shows in room 12 and in room -1, the all-devices list.
            if (bean.getRoomBelongList().contains(roomId)) {
                devices.add(bean);
            }
        }
        return devices;
    }

    @Override
    public void onDestroy() {
        // Only this adapter's reference is cleared; device lists already made keep their own
        // reference.
        mListener = null;
    }
}
