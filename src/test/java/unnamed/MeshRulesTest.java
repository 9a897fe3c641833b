/*
 * Tests the mesh and group rules through Robolectric. Each test drives module code and asserts
 * only on what it reports back: scan matches and add intents, the add timeout, panel dp and state
 * events, group online status, and the mesh's group limit. Every test builds its own MeshRig, and
 * tearDown closes it afterwards. Each step that posts work is followed by idle() or a waitFor
 * before its result is checked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.search.SearchResult;
import com.tuya.smart.bluemesh.MeshProvider;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Cloud;
import standin.CloudDevice;
import standin.MeshNode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MeshRig.idle;

/**
 * The rules the mesh and group jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshRulesTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed or not, so the rig is closed even when an
        // assertion throws.
        MeshRig.close();
    }


    private static SearchDeviceBean found(int vendorId) {
        SearchDeviceBean bean = new SearchDeviceBean();
        bean.setVendorId(vendorId);
        // Puts the high byte, then the low byte, into the last two octets. For example, 0x1108
        // gives DC:00:00:00:11:08 and 0x0101 gives DC:00:00:00:01:01, so distinct vendor ids below
        // 0x10000 get distinct MACs.
        bean.setMacAdress(String.format("DC:00:00:00:%02X:%02X", vendorId >> 8, vendorId & 0xFF));
        bean.setMeshName("out_of_mesh");
        return bean;
    }

    /** Records what a panel tells its React Native side. */
    static class Recorder extends RNPanelEventManager {
        /**
         * Both lists keep calls in arrival order, and the assertions compare them as whole lists.
         */
        final List<String> dps = new ArrayList<>();
        final List<Boolean> states = new ArrayList<>();

        @Override
        public void notifyDpChanged(String dpStr) {
            dps.add(dpStr);
        }

        @Override
        public void notifyDeviceStateChanged(boolean info) {
            states.add(info);
        }
    }

    @Test
    public void vendorIdEndingIn08IsAGatewayAddedAlone() {
        MeshRig rig = new MeshRig();
        // Both beans come from found, so they differ only in the vendor id and the MAC built from
        // it.
        JSONObject gateway = JSON.parseObject(MeshProvider.generateScanDevData(found(0x1108)));
        JSONObject light = JSON.parseObject(MeshProvider.generateScanDevData(found(0x0101)));
        // 0x1108 has the low byte 0x08, so it must be configured alone and named as a new gateway,
        // while 0x0101 must be marked for configuring together.
        assertEquals(MeshProvider.CONFIG_TYPE_SINGLE, gateway.getString("configType"));
        assertEquals(rig.app.getString(R.string.ty_mesh_ble_new_gateway), gateway.getString("name"));
        assertEquals(MeshProvider.CONFIG_TYPE_TOGETHER, light.getString("configType"));

        // the BLE scan list asks the mesh module, which takes only new mesh devices
        MeshRig.waitFor(() -> ProviderRegistry2.getInstance().getProviders().containsKey("MeshProvider"));
        MeshNode node = new MeshNode("DC:23:4D:00:00:08", 0x1108, 8, "1.0", null);
        ScanDeviceBean heard = new BleConfigAction2().matchScanResult(
                new SearchResult(node.getName(), node.getMac(), -50, node.advertise()));
        assertEquals("MeshProvider", heard.getProviderName());
        assertEquals(MeshProvider.CONFIG_TYPE_SINGLE, heard.getConfigType());
        byte[] inAMesh = {2, 1, 6, 5, 0x09, 'm', 'e', 's', 'h', 10, (byte) 0xFF, 0x11, 0x02, 8, 0x11, 1, 0, 8, 0, 0x10};
        // The inAMesh payload must be claimed by no provider, so the match gives null.
        assertEquals(null, new BleConfigAction2().matchScanResult(new SearchResult("", "DC:23:4D:00:00:09", -50, inAMesh)));

        Activity host = MeshRig.open(Activity.class, null);
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(host, gateway.getString("data"), "");
        // A single gateway's data must open the add screen with device type 2, while a JSON array
        // of light data (the same entry twice here) gives type 1.
        assertEquals(2, shadowOf(host).getNextStartedActivity().getIntExtra("extra_device_type", 0));
        AddMeshDeviceActivity.gotoAddMeshDeviceActivity(host,
                JSON.toJSONString(Arrays.asList(light.getString("data"), light.getString("data"))), "");
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("extra_device_type", 0));
    }

    /**
     * Returns the timeout the add job uses for the given number of devices, built from consecutive
     * vendor ids starting at 0x0101.
     */
    private static int addTimeOut(int devices) throws Exception {
        ArrayList<SearchDeviceBean> list = new ArrayList<>();
        for (int i = 0; i < devices; i++) {
            list.add(found(0x0101 + i));
        }
        MeshAddModel model = new MeshAddModel(Robolectric.buildActivity(Activity.class).get(), null, list);
        model.startAddMesh();
        // activator is private, so it is read by reflection after startAddMesh has run; renaming
        // that field breaks this helper at run time, not at compile time.
        Field activator = MeshAddModel.class.getDeclaredField("activator");
        activator.setAccessible(true);
        int timeOut = ((BaseMeshActivator) activator.get(model)).builder.getTimeOut();
        // Stopped only after the timeout is read, and before the next call builds its own model.
        model.stop();
        return timeOut;
    }

    @Test
    public void addTimeOutIs100SecondsAnd15MorePerDeviceBeyondFive() throws Exception {
        MeshRig rig = new MeshRig();
        // A mesh is created in the rig's home before any add. Both callbacks ignore the outcome,
        // so a failed create shows up only as failing assertions below.
        TuyaHomeSdk.newHomeInstance(rig.homeId).createBlueMesh("tymesh1", new ITuyaResultCallback<com.tuya.smart.sdk.bean.BlueMeshBean>() {
            @Override
            public void onSuccess(com.tuya.smart.sdk.bean.BlueMeshBean result) {
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
        idle();
        assertEquals(100, addTimeOut(1));
        assertEquals(100, addTimeOut(5));
        // 100 seconds covers up to five devices, plus 15 per extra device, so seven give 100 + 15
        // × 2 = 130.
        assertEquals(130, addTimeOut(7));
    }

    @Test
    public void panelEchoesSentDpsExceptDp1AndTimersAndGoesOfflineOn13002() {
        MeshRig rig = new MeshRig();
        MeshNode node = rig.light("DC:23:4D:00:00:09");
        rig.scanAndAdd();
        Activity host = MeshRig.open(Activity.class, null);
        // Fetched through the panel manager's getMeshPanel action by mesh id and device id, then
        // cast to BaseMeshPresenter so its eventManager can be replaced.
        BaseMeshPresenter panel = (BaseMeshPresenter) new MeshManagerBusiness().newPanelManager(host)
                .invokeForResult("getMeshPanel", host, rig.mesh().getMeshId(), rig.device(node).getDevId());
        // Idled before the recorder goes in, so events raised while the panel opens reach the old
        // manager and the lists start empty.
        idle();
        Recorder recorder = new Recorder();
        panel.eventManager = recorder;
        final List<String> errors = new ArrayList<>();
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errors.add(code);
            }

            @Override
            public void onSuccess() {
            }
        };

        // the node's report, then the echo of what was sent
        panel.publishDps("{\"3\":50}", callback);
        idle();
        // A single publish must yield two identical entries.
        assertEquals(Arrays.asList("{\"3\":50}", "{\"3\":50}"), recorder.dps);
        // dp 1 and the timers 42 to 47 wait for the node's own report (44 is not in the schema)
        panel.publishDps("{\"1\":true}", callback);
        panel.publishDps("{\"44\":\"07:00\"}", callback);
        idle();
        assertEquals(Arrays.asList("{\"3\":50}", "{\"3\":50}", "{\"1\":true}", "{}"), recorder.dps);

        node.setPowered(false);
        idle();
        // With the node powered off, this publish must fail with 13002, the only error of the
        // whole test, and the last state event must be offline.
        panel.publishDps("{\"1\":false}", callback);
        idle();
        assertEquals(Arrays.asList("13002"), errors);
        assertEquals(false, recorder.states.get(recorder.states.size() - 1));
    }

    @Test
    public void groupIsOnlineWhileOneMemberIs() {
        MeshRig rig = new MeshRig();
        // Two Wi-Fi plugs in the rig's home, with A offline from the start, so B alone keeps the
        // group online.
        Cloud.get().homes().addProduct(MeshRig.product("wifiplug", "Plug", "cz", DeviceBean.CAP_WIFI));
        CloudDevice a = Cloud.get().homes().addDevice(rig.homeId, "wifiplug", "Plug A");
        CloudDevice b = Cloud.get().homes().addDevice(rig.homeId, "wifiplug", "Plug B");
        a.online = false;
        // A one-element array, because the anonymous callback cannot assign a local variable.
        final long[] groupId = new long[1];
        TuyaHomeSdk.newHomeInstance(rig.homeId).createGroup("wifiplug", "Plugs", Arrays.asList(a.devId, b.devId),
                new ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long result) {
                        groupId[0] = result;
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }
                });
        idle();
        // The home is loaded only after the group create has been idled through.
        rig.loadHome();
        final List<Boolean> online = new ArrayList<>();
        IGroupListener listener = new IGroupListener() {
            @Override
            public void onDpUpdate(String dpStr) {
            }

            @Override
            public void onStatusChanged(boolean status) {
                online.add(status);
            }

            @Override
            public void onNetworkStatusChanged(boolean status) {
            }
        };
        TuyaHomeSdk.newGroupInstance(groupId[0]).registerGroupListener(listener);
        // Registering reports the current status at once: true, since B is still online.
        assertEquals(Arrays.asList(true), online);

        b.setOnline(false);
        idle();
        // Once B, the last online member, goes offline, false follows.
        assertEquals(Arrays.asList(true, false), online);
        online.clear();
        TuyaHomeSdk.newGroupInstance(groupId[0]).registerGroupListener(listener);
        // A fresh registration now reports false straight away, so the group's status is held, not
        // just passed on as an event.
        assertEquals(Arrays.asList(false), online);
    }

    @Test
    public void meshHoldsAtMostEightGroups() {
        MeshRig rig = new MeshRig();
        MeshNode node = rig.light("DC:23:4D:00:00:0A");
        rig.scanAndAdd();
        DeviceBean light = rig.device(node);
        String meshId = rig.mesh().getMeshId();
        BlueMeshDevice mesh = new BlueMeshDevice(meshId);
        // Seven groups with local ids 8001 to 8007 leave room for exactly one more.
        for (int i = 1; i <= 7; i++) {
            mesh.addGroup("Group " + i, light.getCategory(), "800" + i, null);
        }
        idle();
        Activity host = MeshRig.open(Activity.class, null);
        PanelMoreActivity.gotMeshPanelMoreActivity(host, 6, light.getDevId(), light.getName(), -1L, meshId);
        Activity more = MeshRig.next(host, PanelMoreActivity.class);
        clickCreateGroup(more);
        Intent opened = shadowOf(more).getNextStartedActivity();
        // With room left, the create-group row opens the mesh group list.
        assertEquals(MeshGroupListActivity.class.getName(), opened.getComponent().getClassName());

        mesh.addGroup("Group 8", light.getCategory(), "8008", null);
        idle();
        clickCreateGroup(more);
        // At eight groups the same click starts nothing and shows the full tip in a dialog
        // instead.
        assertEquals(null, shadowOf(more).getNextStartedActivity());
        assertEquals(more.getString(R.string.mesh_group_full_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Opened with the intent captured while there was still room; its add button must now
        // refuse with the same tip as a toast.
        Activity list = MeshRig.open(MeshGroupListActivity.class, opened);
        list.findViewById(R.id.btn_mesh_group_add).performClick();
        assertEquals(more.getString(R.string.mesh_group_full_tip), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the first panel row whose text starts with the create-group string, then idles so the
     * click's work is done before the caller asserts. Finding no such row fails the test rather
     * than letting it pass silently.
     */
    private static void clickCreateGroup(Activity more) {
        ListView rows = (ListView) more.findViewById(com.tuya.smart.panel.R.id.lv_panel_more);
        for (int i = 0; i < rows.getCount(); i++) {
            if (String.valueOf(rows.getItemAtPosition(i)).startsWith(more.getString(R.string.group_create))) {
                rows.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no create group row");
    }
}
