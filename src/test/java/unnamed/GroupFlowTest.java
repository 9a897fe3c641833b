package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudDevice;
import standin.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MeshRig.idle;

/**
 * A Wi-Fi device group: made from two plugs, switched from its panel, renamed and dismissed from
 * its more page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFlowTest {

    @Test
    public void groupOfTwoPlugsIsMadeSwitchedRenamedAndDismissed() {
        MeshRig rig = new MeshRig();
        Cloud.get().homes().addProduct(MeshRig.product("wifiplug", "Plug", "cz", DeviceBean.CAP_WIFI));
        CloudDevice a = Cloud.get().homes().addDevice(rig.homeId, "wifiplug", "Plug A");
        CloudDevice b = Cloud.get().homes().addDevice(rig.homeId, "wifiplug", "Plug B");
        TuyaHomeSdk.newHomeInstance(rig.homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        GroupDeviceListActivity.startAdd(host, "wifiplug", a.devId);
        Activity pick = Robolectric.buildActivity(GroupDeviceListActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        idle();
        ((ListView) pick.findViewById(R.id.lv_group_devices)).setItemChecked(1, true);
        pick.findViewById(R.id.btn_group_save).performClick();
        MeshRig.typeAndConfirm("Plugs");
        GroupBean group = rig.home().getGroupList().get(0);
        assertEquals("Plugs", group.getName());
        assertEquals(2, group.getDevIds().size());

        GroupPanelPresenter panel = new GroupPanelPresenter(host, group.getId(), a.devId);
        final boolean[] sent = new boolean[1];
        panel.publishDps("{\"1\":true}", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
                sent[0] = true;
            }
        });
        idle();
        assertTrue(sent[0]);
        assertEquals(true, a.dps.get("1"));
        assertEquals(true, b.dps.get("1"));

        panel.openMorePanel();
        Activity more = Robolectric.buildActivity(PanelMoreActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        ListView rows = (ListView) more.findViewById(R.id.lv_panel_more);
        rows.performItemClick(null, 0, 0);
        MeshRig.typeAndConfirm("Hall plugs");
        assertEquals("Hall plugs", TuyaHomeSdk.getDataInstance().getGroupBean(group.getId()).getName());

        more.findViewById(R.id.btn_panel_more_remove).performClick();
        MeshRig.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rig.home().getGroupList().isEmpty());
    }
}
