/*
 * Shows the current home's devices that can join a group of one product as a multiple-choice list,
 * and saves the checked ones. onCreate picks the mode from extra_group_id, preselects device ids
 * and asks the home for candidates; the reply fills both the devices field and the list, position
 * for position. save reads the checked positions back and either updates the group or, after a
 * name dialog, creates one, refreshing the device list and closing on success.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

/**
 * The home's devices of one product, to make a group of (startAdd, the device it starts from
 * checked) or to change a group's devices (startEdit, its devices checked).
 */
public class GroupDeviceListActivity extends BaseActivity {
    /**
     * Candidate devices in the order the list shows them; index i here is list position i, which
     * checkedDevIds relies on.
     */
    private final List<GroupDeviceBean> devices = new ArrayList<>();
    private ListView listView;
    /**
     * -1 means a new group is being made; any other value is the group being edited.
     */
    private long groupId;
    private String productId;

    /**
     * No group id goes into the intent, so onCreate reads the default -1 and takes the add path.
     */
    public static void startAdd(Context context, String productId, String devId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        context.startActivity(intent);
    }

    /**
     * Only the group id is passed; the product and the preselected devices are read from the group
     * itself.
     */
    public static void startEdit(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDeviceListActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        initToolbar();
        groupId = getIntent().getLongExtra("extra_group_id", -1);
        final List<String> checked = new ArrayList<>();
        if (groupId != -1) {
            setTitle(R.string.group_edit_devices);
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            productId = group.getProductId();
            checked.addAll(group.getDevIds());
        } else {
            setTitle(R.string.group_create);
            productId = getIntent().getStringExtra("extra_product_id");
            checked.add(getIntent().getStringExtra("extra_dev_id"));
        }
        listView = (ListView) findViewById(R.id.lv_group_devices);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.btn_group_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId())
                .queryDeviceListToAddGroup(productId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
                    @Override
                    public void onSuccess(List<GroupDeviceBean> result) {
                        // Clearing first keeps devices the same length and order as the adapter
                        // built from result.
                        devices.clear();
                        devices.addAll(result);
                        List<String> names = new ArrayList<>();
                        for (GroupDeviceBean bean : result) {
                            names.add(bean.getDeviceBean().getName());
                        }
                        listView.setAdapter(new ArrayAdapter<>(GroupDeviceListActivity.this,
                                android.R.layout.simple_list_item_multiple_choice, names));
                        // A row is checked when its device id is in checked; for example, an add
                        // started from device B over candidates A, B and C checks only position 1.
                        for (int i = 0; i < result.size(); i++) {
                            listView.setItemChecked(i, checked.contains(result.get(i).getDeviceBean().getDevId()));
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // On failure no adapter is set, so save later returns without doing
                        // anything.
                        ToastUtil.showToast(GroupDeviceListActivity.this, errorMessage);
                    }
                });
    }

    /**
     * Walks the stored devices and keeps the ids whose list position is checked; with positions 0
     * and 2 checked among three devices, it returns those two ids in list order.
     */
    private List<String> checkedDevIds() {
        List<String> devIds = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (listView.isItemChecked(i)) {
                devIds.add(devices.get(i).getDeviceBean().getDevId());
            }
        }
        return devIds;
    }

    /**
     * A new group is named first; a group's devices change at once.
     */
    private void save() {
        // Before the candidates arrive there is no adapter and devices is empty, so nothing is
        // saved.
        if (listView.getAdapter() == null) {
            return;
        }
        // Read before the name dialog opens, so the ids sent are those checked when save was
        // tapped.
        final List<String> devIds = checkedDevIds();
        if (groupId != -1) {
            // The checked ids go to the group as one list, even when none are checked.
            TuyaHomeSdk.newGroupInstance(groupId).updateDeviceList(devIds, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    ToastUtil.showToast(GroupDeviceListActivity.this, error);
                }

                @Override
                public void onSuccess() {
                    // Signals a device-list update, then closes; on error the screen stays open
                    // with the choice intact.
                    EventSender.updateDeviceList();
                    finish();
                }
            });
            return;
        }
        // The dialog starts empty; the group is created only on confirm, and cancel leaves the
        // screen as it was.
        DialogUtil.showInputDialog(this, getString(R.string.group_create), "", true, new DialogUtil.SimpleInputDialogInterface() {
            @Override
            public void onPositive(DialogInterface dialog, String name) {
                TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId())
                        .createGroup(productId, name, devIds, new ITuyaResultCallback<Long>() {
                            @Override
                            public void onSuccess(Long result) {
                                EventSender.updateDeviceList();
                                finish();
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtil.showToast(GroupDeviceListActivity.this, errorMessage);
                            }
                        });
            }

            @Override
            public void onNegative(DialogInterface dialog) {
            }
        });
    }
}
