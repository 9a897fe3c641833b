/*
 * Drives a two-plug Wi-Fi group through the app's own screens, from creation to removal. A MeshRig
 * sets up a signed-in home. Two devices of one product are then added in the cloud, and the home
 * is reloaded so the SDK cache knows them. The group list screen saves and names the group, and
 * its home tile opens a panel whose Power switch must set dp 1 on both cloud devices. The panel's
 * more page then renames the group and removes it. Every UI step idles the main looper through
 * MeshRig before asserting, so callbacks the SDK posted have already run.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Cloud;
import standin.CloudDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.MeshRig.idle;

/**
 * A Wi-Fi device group: made from two plugs, its home tile opening its panel where it is switched,
 * renamed and dismissed from its more page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupFlowTest {

    @After
    public void tearDown() {
        // Ends every screen this test opened, so none of them receives events during the next
        // test.
        MeshRig.close();
    }


    @Test
    public void groupOfTwoPlugsIsMadeSwitchedRenamedAndDismissed() {
        MeshRig rig = new MeshRig();
        Cloud.get().homes().addProduct(MeshRig.product("wifiplug", "Plug", "cz", DeviceBean.CAP_WIFI));
        CloudDevice a = Cloud.get().homes().addDevice(rig.homeId, "wifiplug", "Plug A");
        CloudDevice b = Cloud.get().homes().addDevice(rig.homeId, "wifiplug", "Plug B");
        // Needed because the devices were added straight to the cloud: the SDK cache learns of
        // them only through a home detail load, and the group screen reads the cache.
        rig.loadHome();
        Activity host = MeshRig.open(Activity.class, null);

        GroupDeviceListActivity.startAdd(host, "wifiplug", a.devId);
        Activity pick = MeshRig.next(host, GroupDeviceListActivity.class);
        idle();
        ((ListView) pick.findViewById(R.id.lv_group_devices)).setItemChecked(1, true);
        pick.findViewById(R.id.btn_group_save).performClick();
        MeshRig.typeAndConfirm("Plugs");
        GroupBean group = rig.home().getGroupList().get(0);
        assertEquals("Plugs", group.getName());
        assertEquals(2, group.getDevIds().size());

        Activity panel = MeshRig.tapTile(host, group);
        MeshRig.tap(panel, "Power");
        assertEquals(true, a.dps.get("1"));
        assertEquals(true, b.dps.get("1"));

        MeshRig.tap(panel, "More");
        Activity more = MeshRig.next(panel, PanelMoreActivity.class);
        ListView rows = (ListView) more.findViewById(R.id.lv_panel_more);
        // Row 0 of the more page must be the rename row, since typeAndConfirm next fills the input
        // dialog that the click opens.
        rows.performItemClick(null, 0, 0);
        MeshRig.typeAndConfirm("Hall plugs");
        assertEquals("Hall plugs", TuyaHomeSdk.getDataInstance().getGroupBean(group.getId()).getName());

        more.findViewById(R.id.btn_panel_more_remove).performClick();
        MeshRig.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rig.home().getGroupList().isEmpty());
    }
}
