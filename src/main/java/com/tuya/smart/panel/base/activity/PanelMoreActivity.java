/*
 * Builds a panel's "more" page. The static starters put the panel type, device, name, group id and
 * an optional mesh id into the intent and start it for a result under REQUEST_CODE. onCreate picks
 * the presenter: the mesh module's when there is a mesh id, the group presenter for a group, the
 * device presenter otherwise. The presenter fills rows through updateItemList, shows loading, and
 * ends the page through exit or finishActivity. Row taps and the foot button both go through
 * presenter.onMenuItemClick, and activity results are forwarded to the presenter.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevicePanelMorePresenter2;
import unnamed.GroupPanelMorePresenter;
import unnamed.LoadingDialogUtil;
import unnamed.MeshManagerBusiness;
import unnamed.PanelMorePresenter;

/**
 * A panel's "more" page: the rows its presenter gives (a mesh node's or mesh group's from the mesh
 * module, a group's, a device's), each tap handed to the presenter by the row's menu id, and at the
 * foot the removal of the device (of its share, for a shared one) or the dismissal of the group.
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView, IPanelMoreExtensionView {
    /**
     * The code callers see in onActivityResult when this page returns.
     */
    public static final int REQUEST_CODE = 1010;

    private PanelMorePresenter presenter;
    private final List<MenuBean> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Starts without a mesh id, so the group or device presenter is used.
     */
    public static void gotPanelMoreActivity(Activity activity, int panelType, String devId, String name, long groupId) {
        activity.startActivityForResult(intent(activity, panelType, devId, name, groupId), REQUEST_CODE);
    }

    /**
     * Adds the mesh id, which routes onCreate to the mesh module's presenter.
     */
    public static void gotMeshPanelMoreActivity(Activity activity, int panelType, String devId, String name, long groupId,
                                                String meshId) {
        Intent intent = intent(activity, panelType, devId, name, groupId);
        intent.putExtra("extra_panel_mesh_id", meshId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static Intent intent(Activity activity, int panelType, String devId, String name, long groupId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", panelType);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_group_id", groupId);
        // Any id other than -1 counts as a group; for example, -1 opens a device page and 5 opens
        // a group page.
        intent.putExtra("extra_is_group", groupId != -1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_more);
        initToolbar();
        ListView listView = (ListView) findViewById(R.id.lv_panel_more);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // items runs parallel to the adapter rows, so the position picks the menu bean.
                MenuBean item = items.get(position);
                // Only rows whose data has click "1" respond; their target must be a number, which
                // is passed as the menu id.
                if (item.getData() != null && "1".equals(item.getData().getClick())) {
                    presenter.onMenuItemClick(Integer.parseInt(item.getData().getTarget()));
                }
            }
        });
        String meshId = getIntent().getStringExtra("extra_panel_mesh_id");
        final boolean isGroup = getIntent().getBooleanExtra("extra_is_group", false);
        // A shared device is not removed but its share is.
        final boolean shared = getIntent().getIntExtra("extra_panel_more_panel", -1) == 4;
        TextView remove = (TextView) findViewById(R.id.btn_panel_more_remove);
        // Group comes first, then shared, then a plain device.
        remove.setText(isGroup ? R.string.group_no_device_dismiss : shared ? R.string.panel_remove_share : R.string.panel_remove_device);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same menu id the presenter would get from a row.
                presenter.onMenuItemClick(isGroup ? R.id.action_group_dismiss : shared ? R.id.action_remove_share : R.id.action_unconnect);
            }
        });
        // The listeners set above read presenter only when clicked, so it may be assigned after
        // them.
        if (meshId != null) {
            // The mesh module is asked by name for a group or a node presenter; the result is cast
            // to PanelMorePresenter.
            presenter = (PanelMorePresenter) new MeshManagerBusiness().newMoreManager(this)
                    .invokeForResult(isGroup ? "getMeshGroupMorePanel" : "getMeshMorePanel", this, getIntent(), this, meshId);
        } else if (isGroup) {
            presenter = new GroupPanelMorePresenter(this, getIntent(), this);
        } else {
            presenter = new DevicePanelMorePresenter2(this, getIntent(), this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of screens the presenter opened go back to it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateItemList(List<MenuBean> list) {
        // Replaced as a whole so items stays aligned with the rows.
        items.clear();
        items.addAll(list);
        List<String> rows = new ArrayList<>();
        for (MenuBean item : list) {
            // A null subtitle shows the title alone.
            rows.add(item.getSubTitle() == null ? item.getTitle() : item.getTitle() + "  " + item.getSubTitle());
        }
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    public void showAvailableThirdControl(List<ThirdControlBean> controls) {
        StringBuilder names = new StringBuilder();
        for (ThirdControlBean control : controls) {
            // Joins the names with commas, so "A" and "B" give "A, B"; an empty list clears the
            // text.
            names.append(names.length() > 0 ? ", " : "").append(control.getControlName());
        }
        ((TextView) findViewById(R.id.tv_panel_more_third)).setText(names);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this, getString(R.string.ty_loading));
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void exit(int resultCode, Intent data) {
        // The result goes back to the caller's onActivityResult under REQUEST_CODE.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finishActivity() {
        // Closes without setting a result.
        finish();
    }
}
