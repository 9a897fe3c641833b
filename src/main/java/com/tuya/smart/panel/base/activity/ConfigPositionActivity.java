/*
 * Lets the user move a device or group into one of the current home's rooms. onCreate copies the
 * cached room list, fills a single-choice list with the room names, and checks the room whose id
 * matches intent_action_roomid. A tap passes that room to moveTo, which hands the move to a
 * RoomConfigPresenter.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.RoomConfigPresenter;

/**
 * Puts a device (intent_action_deviceid) or a group (intent_action_groupid) in one of the home's
 * rooms; the room it is in (intent_action_roomid) is checked.
 */
public class ConfigPositionActivity extends BaseActivity implements IConfigRoomDevView {
    /**
     * Kept in the same order as the list rows, so a row's position indexes its room.
     */
    private final List<RoomBean> rooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_config_position);
        initToolbar();
        setTitle(R.string.device_position);
        // Defaults to -1 when absent, so no room is checked.
        long current = getIntent().getLongExtra("intent_action_roomid", -1);
        // With no cached home the list is empty.
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId());
        List<String> names = new ArrayList<>();
        if (home != null) {
            rooms.addAll(home.getRooms());
        }
        for (RoomBean room : rooms) {
            names.add(room.getName());
        }
        ListView listView = (ListView) findViewById(R.id.lv_position_rooms);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Checks every room whose id matches; in single-choice mode the last match stays checked.
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRoomId() == current) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position picks the room, because the names were added in room order.
                moveTo(rooms.get(position));
            }
        });
    }

    /** The room presenter puts it there, then answers RESULT_OK with the room's name and closes. */
    private void moveTo(RoomBean room) {
        // A new presenter is made on every tap.
        RoomConfigPresenter presenter = new RoomConfigPresenter(this, this);
        String devId = getIntent().getStringExtra("intent_action_deviceid");
        // The device id wins whenever it is present; the group id is read only without it.
        if (devId != null) {
            presenter.addDeviceToRoom(room.getRoomId(), devId, room.getName());
        } else {
            // Without a group extra the id is -1.
            presenter.addGroupToRoom(room.getRoomId(), getIntent().getLongExtra("intent_action_groupid", -1), room.getName());
        }
    }

    /** The rooms shown are the home's cached ones (onCreate); no room list is loaded here. */
    @Override
    public void updateRoomList(List<RoomBean> roomBeans) {
    }
}
