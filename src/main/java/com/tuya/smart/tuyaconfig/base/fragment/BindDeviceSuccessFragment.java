/*
 * Shows the outcome rows and sends room choices back through BindDeviceSuccessPresenter, which is
 * created in onViewCreated and released in onDestroyView. The presenter calls back through
 * IBindDeviceSuccessView: updateRoomList stores the rooms, updateDevList builds one row per
 * device, and finishConfigDevsToRoom ends the flow. The rows of mDevices and the entries of
 * mDevList share indices, and onDone relies on this to match each spinner to its device. Room
 * names are copied into the spinners when the rows are built, so rooms must arrive before the
 * device list to be offered.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.ZigbeeGatewayJumpEventModel;

/**
 * The result of a pairing: the devices added (each can be renamed and given a room) and the
 * ones refused with their reason. Done puts the devices in their rooms and ends the flow; after
 * a gateway, its page opens.
 */
public class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    private BindDeviceSuccessPresenter mPresenter;
    private LinearLayout mDevices;
    private TextView mTitle;
    /**
     * Rooms in spinner order, without the leading no-room entry: spinner position p maps to
     * mRooms[p - 1]. Never null, because updateRoomList swaps a null list for an empty one.
     */
    private List<RoomBean> mRooms = new ArrayList<>();
    /**
     * Row i of mDevices shows mDevList[i]; both are rebuilt together in updateDevList.
     */
    private final List<DevConfigFacadeBean> mDevList = new ArrayList<>();
    /**
     * Read from the arguments; it picks which exit finishConfigDevsToRoom takes.
     */
    private boolean isGateway;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDevices = (LinearLayout) view.findViewById(R.id.ll_devices);
        mTitle = (TextView) view.findViewById(R.id.tv_success_title);
        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        // Missing arguments are read as an empty Bundle, so both flags default to false.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        isGateway = args.getBoolean("is_gateway");
        mPresenter = new BindDeviceSuccessPresenter(getActivity(), this, args.getBoolean("is_zigbee"), isGateway);
    }

    /**
     * Collects a room id, keyed by device id, for each added device whose spinner is past the
     * no-room entry; e.g. position 2 sends the id of mRooms[1]. Failed rows and position 0 are
     * skipped. With nothing chosen the flow finishes at once; otherwise the map goes to the
     * presenter.
     */
    private void onDone() {
        HashMap<String, Long> roomMap = new HashMap<>();
        for (int i = 0; i < mDevices.getChildCount(); i++) {
            DevConfigFacadeBean bean = mDevList.get(i);
            Spinner room = (Spinner) mDevices.getChildAt(i).findViewById(R.id.sp_room);
            int position = room.getSelectedItemPosition();
            if (TextUtils.isEmpty(bean.getFailStatus()) && position > 0) {
                roomMap.put(bean.getDevId(), mRooms.get(position - 1).getRoomId());
            }
        }
        if (roomMap.isEmpty()) {
            finishConfigDevsToRoom();
        } else {
            mPresenter.addDevicesToRoom(roomMap);
        }
    }

    @Override
    public void showConfigOkAnimation() {
        mTitle.setText(R.string.ty_config_success);
    }

    @Override
    public void showConfigingAnimation() {
        // Counts the devices now held, e.g. three devices fill the string with "3"; before
        // updateDevList the count is 0.
        mTitle.setText(getString(R.string.ty_add_wifi_ok, String.valueOf(mDevList.size())));
    }

    @Override
    public void updateRoomList(List<RoomBean> rooms) {
        mRooms = rooms == null ? new ArrayList<RoomBean>() : rooms;
    }

    @Override
    public void getRoomListFail(String error) {
        // The error text is dropped for a fixed message, and the rooms already held stay as they
        // were.
        showToast(R.string.ty_config_room_list_fail);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devs) {
        // Old data and old rows are cleared together, so the indices keep matching.
        mDevList.clear();
        mDevList.addAll(devs);
        mDevices.removeAllViews();
        List<String> roomNames = new ArrayList<>();
        // Entry 0 is the no-room choice, which is why onDone subtracts one from the position.
        roomNames.add(getString(R.string.ty_config_no_room));
        for (RoomBean room : mRooms) {
            roomNames.add(room.getName());
        }
        for (final DevConfigFacadeBean bean : devs) {
            View row = getLayoutInflater().inflate(R.layout.config_item_bind_success, mDevices, false);
            final TextView name = (TextView) row.findViewById(R.id.tv_dev_name);
            name.setText(bean.getName());
            TextView status = (TextView) row.findViewById(R.id.tv_dev_status);
            Spinner room = (Spinner) row.findViewById(R.id.sp_room);
            View rename = row.findViewById(R.id.btn_rename);
            // An empty fail status marks an added device: it gets the room spinner and renaming.
            // Otherwise the row shows the reason and hides both.
            if (TextUtils.isEmpty(bean.getFailStatus())) {
                status.setVisibility(View.GONE);
                room.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, roomNames));
                rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new name arrives as an Object and is turned into text; it is written
                        // to the bean as well, so the row and onDone read the same name.
                        mPresenter.showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                bean.setName(String.valueOf(o));
                                name.setText(bean.getName());
                            }
                        });
                    }
                });
            } else {
                status.setText(bean.getFailStatus());
                room.setVisibility(View.GONE);
                rename.setVisibility(View.GONE);
            }
            mDevices.addView(row);
        }
    }

    @Override
    public void finishConfigDevsToRoom() {
        // The device list refresh is sent in both cases. A gateway posts a jump event with the
        // gateway_id argument on the SDK's event bus and leaves this screen open; otherwise the
        // earlier screen is told to close and this activity finishes.
        EventSender.updateDeviceList();
        if (isGateway) {
            TuyaSdk.getEventBus().post(new ZigbeeGatewayJumpEventModel(getArguments().getString("gateway_id")));
        } else {
            EventSender.closeBeforeActivity();
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the view goes.
        mPresenter.onDestroy();
        super.onDestroyView();
    }
}
