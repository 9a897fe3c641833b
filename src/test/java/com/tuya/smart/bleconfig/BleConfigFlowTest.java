/*
 * Robolectric tests that drive the BLE pairing screens against Cloud and BleRadio. Each test
 * starts from a new BleRig, and tearDown dismisses any loading dialog and resets Cloud. One test
 * walks from a category through the tip and config screens to the scan list and pairs the lamp.
 * The other opens the scan screen by route and checks that a device heard later is added.
 */
package com.tuya.smart.bleconfig;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syteno.stencil.utils.ActivityHashMap;
import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.activity.BLEDeviceConfigActivity;
import com.tuya.smart.ble.BleRig;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.ConfigDisplayBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BleDevice;
import standin.BleRadio;
import standin.Cloud;
import unnamed.AppRouteBusiness;
import unnamed.BleLinkManager2;
import unnamed.LoadingDialogUtil;

import static com.tuya.smart.ble.BleRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan and pair (route "bleConfig" from a Bluetooth category, and "bleScan"): the stand-in devices
 * in range are listed, and the one picked is added to the home and linked.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConfigFlowTest {

    /**
     * Rebuilt before each test, which also resets the radio and the link managers.
     */
    private BleRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new BleRig();
    }

    @After
    public void tearDown() {
        LoadingDialogUtil.dismissLoading();
        Cloud.reset();
    }

    private static String row(RecyclerView list, int i) {
        // The list is measured and laid out at 1000 by 2000 so that its children exist before they
        // are read; each row must be a TextView.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    /** The screen the activity started last, set up. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the intent the given activity started most recently; if nothing was started it is
        // null and this step fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() runs the activity through create, start and resume with the captured intent.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup().get();
    }

    @Test
    public void theBluetoothCategoryListsTheLampAndPickingItAddsItToTheHome() throws Exception {
        // a device of another maker is heard too, and not listed
        BleRadio.get().add(new BleDevice("AA:BB:CC:00:00:09", "Other", "x", "y", -70, new byte[]{1, 0}) {
            @Override
            public byte[] advertise() {
                return new byte[]{2, 0x01, 0x06, 4, (byte) 0xFF, 0x4C, 0x00, 0x02};
            }
        });
        // the category's tip, then its config screen, whose start opens the Bluetooth config
        DeviceTypeBean type = new DeviceTypeBean();
        type.setName("Bluetooth Lamp");
        type.setCapability(DeviceBean.CAP_BLE);
        type.setCategory("dj");
        type.setDisplay(new ConfigDisplayBean());
        // A bare activity serves only as the starting point for the route.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouteBusiness().goToCategory(host, new DeviceTypeBeanWrapper(type, "std"));
        // Each button click starts the next screen, which next() builds from the recorded intent.
        Activity tip = next(host);
        tip.findViewById(com.tuya.smart.tuyaconfig.R.id.btn_next).performClick();
        Activity config = next(tip);
        config.findViewById(com.tuya.smart.tuyaconfig.R.id.btn_start).performClick();
        Activity activity = next(config);
        assertTrue(activity instanceof BLEDeviceConfigActivity);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_ble_scan);
        // The list must settle at one row even though the radio holds two devices.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("BLE Lamp", row(list, 0));

        // Picking the row starts pairing, which is done once the lamp has a devId and link status
        // 12.
        list.getChildAt(0).performClick();
        waitFor(() -> rig.devId() != null && BleLinkManager2.getInstance().getLinkStatus(rig.devId()) == 12);
        // The home's record of the device must carry the name, UUID and home id from pairing.
        DeviceBean lamp = TuyaHomeSdk.getDataInstance().getDeviceBean(rig.devId());
        assertEquals("BLE Lamp", lamp.getName());
        assertEquals(BleRig.UUID, lamp.getUuid());
        assertEquals(rig.homeId, lamp.getHomeId());
        // the device took the key the cloud gave it
        assertEquals(Cloud.get().homes().device(rig.devId()).localKey, lamp.getLocalKey());
        // The paired lamp leaves the scan list, and a dialog names it.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("BLE Lamp was added.", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void scanScreenListsDevicesAsTheyAreHeard() {
        // Opens the activity of the bleScan route directly, and the rig's lamp becomes its first
        // row.
        Activity activity = Robolectric.buildActivity(
                ActivityHashMap.getInstance().getActivityClass("bleScan")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_ble_scan);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A second device of the same product joins the radio while the screen is open.
        BleRadio.get().add(new BleDevice("AA:BB:CC:00:00:02", "BLE Plug", "pluguuid00000002", BleRig.PID,
                -66, new byte[]{1, 0}));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The plug heard later must appear as the second row.
        assertEquals("BLE Plug", row(list, 1));
    }
}
