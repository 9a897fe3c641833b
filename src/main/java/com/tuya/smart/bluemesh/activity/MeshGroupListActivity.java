/*
 * Lists the mesh's groups from the home data cache. The mesh id comes from the intent or, failing
 * that, from the current home's first mesh. With a device, the list is multiple-choice, filtered
 * to the device's product and checked by membership, and the add button shows; without one, it is
 * a plain list of names. A membership change runs in two ordered steps: the node changes over the
 * mesh session from BlueMeshCache, and only after that succeeds is the cloud group updated. Every
 * outcome ends in refresh, which rebuilds the list so the checks show the cached state rather than
 * the tap.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlueMeshCache;
import unnamed.BlueMeshDevice;
import unnamed.MeshGroupOperator;
import unnamed.ToastUtil;

/**
 * The groups of a mesh. Opened for one node (startAdd), it shows the groups of the node's product
 * checked where the node belongs; a tap puts the node in or out of the group (its nodes answer to
 * the group's local id, then the cloud learns it), and a new group takes the first free one of
 * the mesh's eight local ids, 8001 to 8008.
 */
public class MeshGroupListActivity extends BaseActivity {
    /**
     * A fixed pool; its order decides which free id is picked first.
     */
    private static final String[] LOCAL_IDS = {"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};

    private String meshId;
    private DeviceBean device;
    private String category;
    private ListView listView;
    private final List<GroupBean> groups = new ArrayList<>();

    public static void startAdd(Context context, String productId, String devId, String meshId, String category) {
        Intent intent = new Intent(context, MeshGroupListActivity.class);
        intent.putExtra("extra_product_id", productId);
        intent.putExtra("extra_dev_id", devId);
        intent.putExtra("extra_mesh_id", meshId);
        intent.putExtra("extra_category", category);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_mesh_group_list);
        initToolbar();
        setTitle(R.string.ty_mesh_group_list);
        meshId = getIntent().getStringExtra("extra_mesh_id");
        // If this falls back too and the home has no mesh, meshId stays null and the list stays
        // empty.
        if (meshId == null) {
            HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(FamilyManager.getInstance().getCurrentHomeId());
            if (home != null && !home.getMeshList().isEmpty()) {
                meshId = home.getMeshList().get(0).getMeshId();
            }
        }
        String devId = getIntent().getStringExtra("extra_dev_id");
        device = devId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        category = getIntent().getStringExtra("extra_category");
        listView = (ListView) findViewById(R.id.lv_mesh_groups);
        // With no device there is nothing to place in groups, so taps and adding are both off.
        listView.setChoiceMode(device != null ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (device != null) {
                    GroupBean group = groups.get(position);
                    // The wanted state is the opposite of the group's current devIds, not of the
                    // row's check, which the multiple-choice list has already flipped on the tap.
                    setInGroup(group, !group.getDevIds().contains(device.getDevId()));
                }
            }
        });
        View addButton = findViewById(R.id.btn_mesh_group_add);
        addButton.setVisibility(device != null ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        refresh();
    }

    private void refresh() {
        groups.clear();
        List<String> names = new ArrayList<>();
        if (meshId != null) {
            for (GroupBean group : TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId)) {
                // a group made on this phone is known by its mesh and local id until the home reloads
                if (device == null || group.getProductId() == null
                        || device.getProductId().equals(group.getProductId())) {
                    groups.add(group);
                    names.add(group.getName());
                }
            }
        }
        // A new adapter clears every check, so the loop below sets them again from devIds.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; device != null && i < groups.size(); i++) {
            listView.setItemChecked(i, groups.get(i).getDevIds().contains(device.getDevId()));
        }
    }

    /**
     * The first of the mesh's local ids no group holds, or null when all eight are taken.
     */
    private String freeLocalId() {
        List<String> taken = new ArrayList<>();
        // Taken ids come from all of the mesh's groups, not only the listed ones, so ids held by
        // groups of other products are not reused.
        for (GroupBean group : TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId)) {
            taken.add(group.getLocalId());
        }
        for (String localId : LOCAL_IDS) {
            // Example: with 8001 and 8003 taken, 8002 is returned.
            if (!taken.contains(localId)) {
                return localId;
            }
        }
        return null;
    }

    private void createGroup() {
        final String localId = freeLocalId();
        if (localId == null) {
            ToastUtil.showToast(this, R.string.mesh_group_full_tip);
            return;
        }
        // The device's name is offered as the default group name.
        DialogUtil.showInputDialog(this, getString(R.string.ty_mesh_group_name), device.getName(), true,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onPositive(DialogInterface dialog, String name) {
                        new BlueMeshDevice(meshId).addGroup(name, category, localId, new IAddGroupCallback() {
                            @Override
                            public void onSuccess(long groupId) {
                                // The device joins the new group at once, through the same
                                // mesh-then-cloud path as a tap.
                                setInGroup(TuyaHomeSdk.getDataInstance().getGroupBean(groupId), true);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastUtil.showToast(MeshGroupListActivity.this, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                    }
                });
    }

    /**
     * The node takes or leaves the group's local id over the mesh, then the group's devices in the
     * cloud follow.
     */
    private void setInGroup(final GroupBean group, final boolean add) {
        // Without a connected session nothing is sent, and refresh undoes the check the tap made.
        TuyaBlueMeshBean session = BlueMeshCache.getInstance().getMeshBean(meshId);
        if (session == null) {
            ToastUtil.showToast(this, R.string.ty_mesh_ble_please_ble_connect);
            refresh();
            return;
        }
        // The second step, run only on meshDone's success. Both outcomes refresh, and success also
        // tells other screens through updateDeviceList.
        final IResultCallback cloudDone = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(MeshGroupListActivity.this, error);
                refresh();
            }

            @Override
            public void onSuccess() {
                EventSender.updateDeviceList();
                refresh();
            }
        };
        IResultCallback meshDone = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(MeshGroupListActivity.this, error);
                refresh();
            }

            @Override
            public void onSuccess() {
                // The cloud change is only made after the mesh change is confirmed, so a mesh
                // failure leaves the cloud group unchanged.
                if (add) {
                    TuyaHomeSdk.newGroupInstance(group.getId()).addDevice(device.getDevId(), cloudDone);
                } else {
                    TuyaHomeSdk.newGroupInstance(group.getId()).removeDevice(device.getDevId(), cloudDone);
                }
            }
        };
        // Both operations take the session, the category, the node id and the group's local id.
        if (add) {
            new MeshGroupOperator().addNodeToGroup(session, category, device.getNodeId(), group.getLocalId(), meshDone);
        } else {
            new MeshGroupOperator().removeNodeFromGroup(session, category, device.getNodeId(), group.getLocalId(), meshDone);
        }
    }
}
