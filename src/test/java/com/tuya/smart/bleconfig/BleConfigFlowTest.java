package com.tuya.smart.bleconfig;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syteno.stencil.utils.ActivityHashMap;
import com.tuya.bleconfig.R;
import com.tuya.smart.ble.BleRig;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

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
import unnamed.BleLinkManager2;
import unnamed.LoadingDialogUtil;

import static com.tuya.smart.ble.BleRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Scan and pair (routes "bleConfig" and "bleScan"): the stand-in devices in range are listed,
 * and the one picked is added to the home and linked.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConfigFlowTest {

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
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    @Test
    public void scanListsTheLampAndPickingItAddsItToTheHome() {
        // a device of another maker is heard too, and not listed
        BleRadio.get().add(new BleDevice("AA:BB:CC:00:00:09", "Other", "x", "y", -70, new byte[]{1, 0}) {
            @Override
            public byte[] advertise() {
                return new byte[]{2, 0x01, 0x06, 4, (byte) 0xFF, 0x4C, 0x00, 0x02};
            }
        });
        Activity activity = Robolectric.buildActivity(
                ActivityHashMap.getInstance().getActivityClass("bleConfig")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_ble_scan);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("BLE Lamp", row(list, 0));

        list.getChildAt(0).performClick();
        waitFor(() -> rig.devId() != null && BleLinkManager2.getInstance().getLinkStatus(rig.devId()) == 12);
        DeviceBean lamp = TuyaHomeSdk.getDataInstance().getDeviceBean(rig.devId());
        assertEquals("BLE Lamp", lamp.getName());
        assertEquals(BleRig.UUID, lamp.getUuid());
        assertEquals(rig.homeId, lamp.getHomeId());
        // the device took the key the cloud gave it
        assertEquals(Cloud.get().homes().device(rig.devId()).localKey, lamp.getLocalKey());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals("BLE Lamp was added.", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void scanScreenListsDevicesAsTheyAreHeard() {
        Activity activity = Robolectric.buildActivity(
                ActivityHashMap.getInstance().getActivityClass("bleScan")).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_ble_scan);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        BleRadio.get().add(new BleDevice("AA:BB:CC:00:00:02", "BLE Plug", "pluguuid00000002", BleRig.PID,
                -66, new byte[]{1, 0}));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("BLE Plug", row(list, 1));
    }
}
