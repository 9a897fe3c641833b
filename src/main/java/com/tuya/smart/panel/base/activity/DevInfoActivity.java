/*
 * Lists a device's information rows, each shown as title and subtitle. onCreate sets up an empty
 * adapter and asks DevInfoPresenter to load; the presenter calls updateData with the rows.
 * gotoDevInfoActivity starts the screen with the device id under "intent_devid".
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.DevInfoPresenter;

/**
 * A device's information (intent_devid): its id, its link, its time zone, one row each.
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView {
    private DevInfoPresenter presenter;
    private ArrayAdapter<String> adapter;

    /**
     * Puts the device id where the presenter expects it and starts the screen.
     */
    public static void gotoDevInfoActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra("intent_devid", devId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_info);
        initToolbar();
        setTitle(R.string.ty_equipment_information);
        // Starts empty; updateData fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_panel_dev_info)).setAdapter(adapter);
        presenter = new DevInfoPresenter(this, this);
        // The adapter must exist before loading, because updateData uses it.
        presenter.loadDevInfo();
    }

    @Override
    public void updateData(ArrayList<MenuBean> list) {
        // Each call replaces all rows instead of appending.
        adapter.clear();
        for (MenuBean item : list) {
            // The title and subtitle are joined by two spaces; a null subtitle prints as "null".
            adapter.add(item.getTitle() + "  " + item.getSubTitle());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the screen goes.
        presenter.onDestroy();
    }
}
