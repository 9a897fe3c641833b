/*
 * Exercises Bluetooth mesh features through the app's own activities and presenters. setUp builds
 * a fresh MeshRig and places two lights in range. It then opens a blank host activity from which
 * group screens and panels are started. Most tests first call rig.scanAndAdd so that both nodes
 * sit in the home's mesh. Assertions read three sides: node state through MeshNode, the SDK cache
 * through getDataInstance and BlueMeshCache, and cloud records through Cloud. Steps that depend on
 * scan times or polling use idleFor to move the main looper clock forward instead of waiting.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.syteno.stencil.action.StencilActionBusiness;
import com.syteno.stencil.utils.LoginHelper;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshScanActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.splash.SplashActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Air;
import standin.BleRadio;
import standin.Cloud;
import standin.MeshNetwork;
import standin.MeshNode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.MeshRig.idle;
import static unnamed.MeshRig.idleFor;

/**
 * The mesh jobs from the screens and presenters the app uses, with stand-in nodes in range.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshFlowTest {

    @After
    public void tearDown() {
        // Ends this test's screens before the next test builds a new rig.
        MeshRig.close();
    }

    private MeshRig rig;
    private MeshNode one;
    private MeshNode two;
    private Activity host;

    @Before
    public void setUp() {
        // The MeshRig constructor resets cloud, radio and mesh state, so nothing carries over
        // between tests.
        rig = new MeshRig();
        one = rig.light("DC:23:4D:00:00:01");
        two = rig.light("DC:23:4D:00:00:02");
        // A plain Activity serving only as the context from which startAdd and tile taps launch
        // screens.
        host = MeshRig.open(Activity.class, null);
    }

    @Test
    public void scanMakesTheMeshFindsTheNodesAndAddsThemToTheHome() {
        assertTrue(rig.home().getMeshList().isEmpty());
        rig.scanAndAdd();

        String code = rig.mesh().getCode();
        // A node's mesh name equal to the mesh code is what shows it joined.
        assertEquals(code, one.getMeshName());
        assertEquals(code, two.getMeshName());
        List<DeviceBean> devices = rig.home().getDeviceList();
        assertEquals(2, devices.size());
        // Devices take their name from the product registered by MeshRig.
        assertEquals("Mesh light", devices.get(0).getName());
        assertTrue(rig.device(one).isBleMesh());
        // the phone is linked into the new mesh
        assertNotNull(BlueMeshCache.getInstance().getMeshBean(rig.mesh().getMeshId()));
    }

    @Test
    public void gatewayJoinsTheMeshThenTheWifiAndTheCloud() {
        // These resets drop the two lights setUp placed, leaving only the gateway in range.
        MeshNetwork.reset();
        BleRadio.reset();
        // Category 0x1108 matches the gateway product code MeshRig registered, which carries both
        // mesh and Wi-Fi capability.
        MeshNode gateway = new MeshNode("DC:23:4D:00:00:08", 0x1108, 8, "1.0", "{\"1\":false}");
        MeshNetwork.get().add(gateway);
        Air.get().addNetwork("Home-WiFi", "secret");
        Activity scan = MeshRig.open(MeshScanActivity.class, null);
        // Idling 101 seconds passes the 100-second search, so the found dialog is up when the next
        // line clicks it.
        idleFor(101);
        MeshRig.clickDialog(DialogInterface.BUTTON_POSITIVE);
        Activity add = MeshRig.next(scan, AddMeshDeviceActivity.class);

        ((EditText) add.findViewById(com.tuya.smart.tuyaconfig.R.id.et_ssid)).setText("Home-WiFi");
        ((EditText) add.findViewById(com.tuya.smart.tuyaconfig.R.id.et_password)).setText("secret");
        // Sends the network credentials; 30 seconds of looper time lets the gateway join the mesh,
        // then the network, then the cloud.
        add.findViewById(com.tuya.smart.tuyaconfig.R.id.btn_next).performClick();
        idleFor(30);

        assertEquals(rig.mesh().getCode(), gateway.getMeshName());
        assertEquals("Home-WiFi", gateway.getWifiSsid());
        DeviceBean device = rig.device(gateway);
        assertTrue(device.isBleMeshWifi());
        // The gateway's device must point at the same mesh the lights use.
        assertEquals(rig.mesh().getMeshId(), device.getMeshId());
        add.findViewById(R.id.btn_mesh_add_done).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void meshSessionFollowsTheAppsActions() {
        rig.scanAndAdd();
        String meshId = rig.mesh().getMeshId();
        // After onDestroyMesh the mesh is gone from BlueMeshCache, which the next assertion
        // checks.
        new StencilActionBusiness().onDestroyMesh(rig.app);
        assertNull(BlueMeshCache.getInstance().getMeshBean(meshId));

        // the home screen after a sign-in binds the home's mesh and links into it
        LoginHelper.afterLogin();
        // Fifteen seconds of looper time for the home load and the mesh link to finish.
        idleFor(15);
        assertNotNull(BlueMeshCache.getInstance().getMeshBean(meshId));
        // Stopping the mesh client clears the cached mesh again.
        new StencilActionBusiness().onStopMeshClient();
        assertNull(BlueMeshCache.getInstance().getMeshBean(meshId));
    }

    @Test
    public void nodePanelSwitchesTheNodeAndReadsItsStateBack() {
        rig.scanAndAdd();
        DeviceBean light = rig.device(one);
        Activity panel = MeshRig.tapTile(host, light);

        MeshRig.tap(panel, "Power");

        // Only the tapped node changed; the other light stays off.
        assertEquals(true, one.getDp("1"));
        assertEquals(false, two.getDp("1"));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean(light.getDevId()).getDps().get("1"));
        assertTrue(((Switch) MeshRig.find(panel.getWindow().getDecorView(), "Power")).isChecked());
        // the node's own button: the panel hears it
        one.setDps("{\"1\":false}");
        // Idling delivers the node's report to the panel, which unchecks its switch.
        idle();
        assertFalse(((Switch) MeshRig.find(panel.getWindow().getDecorView(), "Power")).isChecked());

        // the options a node's React Native panel starts with
        BaseMeshPresenter2 rn = (BaseMeshPresenter2) new MeshManagerBusiness().newPanelManager(panel).invokeForResult(
                "getTYRCTMeshPanelPresenter", panel, rig.mesh().getMeshId(), light.getDevId());
        // The presenter is destroyed right after its options are read, so the assertions work only
        // on the copied bundle.
        Bundle options = rn.getLaunchOptions().getBundle("devInfo");
        rn.onDestroy();
        assertEquals(light.getNodeId(), options.getString("nodeId"));
        assertEquals("0101", options.getString("pcc"));
        // dp 1 reads false because the node's own button switched it off above.
        assertFalse(options.getBundle("dps").getBoolean("1"));
    }

    /** Whether the home list's row of the named device shows it offline. */
    private static boolean offlineOnHome(Activity home, String name) {
        // Measures and lays out the whole window at 1080 by 1920 so the RecyclerView binds its
        // rows; without a layout pass there would be no rows to search.
        View shown = home.getWindow().getDecorView();
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        shown.layout(0, 0, 1080, 1920);
        View row = MeshRig.find(shown, name);
        // Climbs from the matched text to the RecyclerView's direct child, the whole row, so
        // "Offline" is looked for only in that row. A name that is not shown gives a
        // NullPointerException here.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return MeshRig.find(row, "Offline") != null;
    }

    @Test
    public void nodePoweredOffShowsOfflineOnItsPanelAndOnHomeAndOnlineWhenBack() {
        rig.scanAndAdd();
        DeviceBean light = rig.device(one);
        // Renamed in the cloud before the home screen loads, so the two rows can be told apart as
        // "Desk light" and "Mesh light".
        MeshRig.call("tuya.m.device.rename", "devId", light.getDevId(), "name", "Desk light");
        // The splash screen starts the home screen, which is opened from its started intent.
        Activity home = MeshRig.next(MeshRig.open(SplashActivity.class, null), FamilyHomeActivity.class);
        Activity panel = MeshRig.tapTile(home, light);
        View shown = panel.getWindow().getDecorView();
        assertNotNull(MeshRig.find(shown, "Online"));

        one.setPowered(false);
        // One second of looper time must be enough for both the panel and the home row to show the
        // node offline.
        idleFor(1);
        assertNotNull(MeshRig.find(shown, "Offline"));
        assertTrue(offlineOnHome(home, "Desk light"));
        assertFalse(offlineOnHome(home, "Mesh light"));

        one.setPowered(true);
        idleFor(1);
        assertNotNull(MeshRig.find(shown, "Online"));
        assertFalse(offlineOnHome(home, "Desk light"));
        assertFalse(offlineOnHome(home, "Mesh light"));
        // with no gateway in the mesh, the cloud does not hear the nodes
        assertFalse(Cloud.get().homes().device(light.getDevId()).online);
    }

    @Test
    public void meshGroupMulticastsToItsNodes() {
        // A third light joins the mesh but never the group, so its dp 1 must stay off.
        MeshNode three = rig.light("DC:23:4D:00:00:03");
        rig.scanAndAdd();
        DeviceBean first = rig.device(one);
        String meshId = rig.mesh().getMeshId();

        MeshGroupListActivity.startAdd(host, first.getProductId(), first.getDevId(), meshId, first.getCategory());
        Activity list = MeshRig.next(host, MeshGroupListActivity.class);
        list.findViewById(R.id.btn_mesh_group_add).performClick();
        // A blank name only raises a toast, and no mesh group is created.
        MeshRig.typeAndConfirm(" ");
        assertEquals("The name is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId).isEmpty());
        list.findViewById(R.id.btn_mesh_group_add).performClick();
        MeshRig.typeAndConfirm("Hall lights");
        DeviceBean second = rig.device(two);
        // Reopens the group list for the second light; clicking row 0 adds it to the group already
        // made, giving the two members asserted below.
        MeshGroupListActivity.startAdd(host, second.getProductId(), second.getDevId(), meshId, second.getCategory());
        list = MeshRig.next(host, MeshGroupListActivity.class);
        ListView groups = (ListView) list.findViewById(R.id.lv_mesh_groups);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        idle();

        GroupBean group = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId).get(0);
        assertEquals("8001", group.getLocalId());
        assertEquals(2, group.getDevIds().size());
        Activity panel = MeshRig.tapTile(host, group);
        // One Power tap on the group panel must reach both members and leave the third light
        // untouched.
        MeshRig.tap(panel, "Power");

        assertEquals(true, one.getDp("1"));
        assertEquals(true, two.getDp("1"));
        assertEquals(false, three.getDp("1"));
    }

    /** Opens the node's more page from its panel. */
    private Activity morePage(DeviceBean light) {
        Activity panel = MeshRig.tapTile(host, light);
        MeshRig.tap(panel, "More");
        return MeshRig.next(panel, PanelMoreActivity.class);
    }

    /**
     * Matches rows by prefix of their string value, so a row whose text carries more than the
     * title still matches; the click passes a null view, and a missing title fails the test.
     */
    private static void clickRow(Activity page, String title) {
        ListView rows = (ListView) page.findViewById(com.tuya.smart.panel.R.id.lv_panel_more);
        for (int i = 0; i < rows.getCount(); i++) {
            if (String.valueOf(rows.getItemAtPosition(i)).startsWith(title)) {
                rows.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void nodeIsRenamedAndRemoved() {
        rig.scanAndAdd();
        DeviceBean light = rig.device(one);
        Activity more = morePage(light);

        clickRow(more, host.getString(R.string.rename_device));
        MeshRig.typeAndConfirm("A desk light by the window");
        // A long name is refused with the length-limit toast. An empty one is sent but fails with
        // a toast starting with the fail text, and the cloud name stays unchanged.
        assertEquals(host.getString(R.string.ty_modify_device_name_length_limit), ShadowToast.getTextOfLatestToast());
        MeshRig.typeAndConfirm("");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(host.getString(R.string.fail)));
        assertEquals(light.getName(), Cloud.get().homes().device(light.getDevId()).name);
        clickRow(more, host.getString(R.string.rename_device));
        MeshRig.typeAndConfirm("Desk light");
        assertEquals("Desk light", TuyaHomeSdk.getDataInstance().getDeviceBean(light.getDevId()).getName());
        assertEquals("Desk light", Cloud.get().homes().device(light.getDevId()).name);

        more.findViewById(com.tuya.smart.panel.R.id.btn_panel_more_remove).performClick();
        // Confirming removal drops the device from the cache, leaves the other light in the home,
        // and sets the node's mesh name to "out_of_mesh".
        MeshRig.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(light.getDevId()));
        assertEquals(1, rig.home().getDeviceList().size());
        assertEquals("out_of_mesh", one.getMeshName());
    }

    @Test
    public void meshOtaSendsTheImageToTheNode() throws Exception {
        rig.scanAndAdd();
        DeviceBean light = rig.device(one);
        // Publishes a firmware image with a release note for the light product, so the update
        // check finds one.
        Cloud.get().ble().publishFirmware(MeshRig.LIGHT, new byte[]{0x01, 0x01, 7, 7, 7}, "Dimmer fix");
        Activity more = morePage(light);

        clickRow(more, host.getString(R.string.check_update));
        MeshRig.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The transfer runs on worker threads, so this polls for up to five real seconds; the six
        // seconds after that let the new version reach the cloud.
        MeshRig.waitFor(() -> "1.1".equals(one.getFirmware()));
        idleFor(6);

        assertEquals("1.1", Cloud.get().homes().device(light.getDevId()).verSw);
    }
}
