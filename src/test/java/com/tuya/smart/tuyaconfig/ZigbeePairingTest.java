/*
 * Builds almost every test on pairGateway, which registers a gateway with Air, activates it from
 * the LAN list and returns its SmartGatewayActivity. That activity is the page through which
 * sub-devices are added. Sub-device tests tap its add row, start DeviceGWChildConfigActivity, and
 * let idleFor run the binding until a success or failure fragment shows. They then re-read the
 * gateway page through subDevices. A RecyclerView creates rows only during layout, so every list
 * is measured and laid out before a row is tapped or read.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.ble.BleRig;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeConfigChooseActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeGWActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.DeviceGWChildConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWChildFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GWChildBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GatewayBindDeviceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.Air;
import standin.PairingDevice;
import unnamed.ConfigDeviceCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Zigbee: a gateway found on the LAN and paired, its page with its sub-devices, adding a
 * sub-device through it; the time-out, failed sub-devices, admins only; the choice screen of the
 * regions that have one.
 */
@RunWith(RobolectricTestRunner.class)
public class ZigbeePairingTest extends PairingRig {

    /**
     * A gateway reports both the Zigbee and the Wi-Fi bit in one capability value.
     */
    private static final int GATEWAY = DeviceBean.CAP_ZIGBEE | DeviceBean.CAP_WIFI;

    /** Pairs the gateway on the LAN (listed last) from the category screen; returns the gateway's page. */
    private SmartGatewayActivity pairGateway() {
        PairingDevice gateway = new PairingDevice("gw-0001", "Gateway", "pGateway", "wg2", GATEWAY, PairingDevice.Mode.GATEWAY);
        Air.get().add(gateway);
        // The category screen lists what it finds on the LAN after one tick. The list must hold
        // every device Air has, so a gateway a test added earlier also counts, and the one added
        // here is the last row.
        DeviceTypeGWActivity screen = open(new Intent(app(), DeviceTypeGWActivity.class));
        idleFor(1);
        RecyclerView gateways = (RecyclerView) screen.findViewById(R.id.recycler_gateway);
        int count = gateways.getAdapter().getItemCount();
        assertEquals(Air.get().getDevices().size(), count);
        // Measuring with zero specs and laying out at 1000 by 1000 is enough for getChildAt to
        // return real rows; before layout the RecyclerView has no children.
        gateways.measure(0, 0);
        gateways.layout(0, 0, 1000, 1000);
        tap(gateways.getChildAt(count - 1).findViewById(R.id.btn_activate));
        assertTrue(page(screen) instanceof GatewayBindDeviceFragment);
        idleFor(5);
        Fragment result = page(screen);
        assertTrue(result instanceof BindDeviceSuccessFragment);
        // Done on the result page starts the gateway page, with the gateway's id under "devid",
        // and finishes the category screen. next() reads that intent and open starts it.
        tap(result.getView().findViewById(R.id.btn_done));
        Intent gatewayPage = next();
        assertEquals(SmartGatewayActivity.class.getName(), gatewayPage.getComponent().getClassName());
        assertEquals(gateway.getDevId(), gatewayPage.getStringExtra("devid"));
        assertTrue(screen.isFinishing());
        return open(gatewayPage);
    }

    /**
     * Lays the sub-device list out before returning it, so both its adapter count and its rows can
     * be checked. Each call re-reads the list as it is after the latest pairing.
     */
    private static RecyclerView subDevices(SmartGatewayActivity page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_added_devs);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void ofTwoGatewaysOnTheLanOnlyThePickedOneJoinsAndItsPageOpens() {
        // This gateway is added before pairGateway, so the LAN list has two rows and only the last
        // one, Gateway, is activated. The attic gateway therefore never gets a device id.
        PairingDevice attic = new PairingDevice("gw-0002", "Attic Gateway", "pGateway", "wg2", GATEWAY, PairingDevice.Mode.GATEWAY);
        Air.get().add(attic);
        SmartGatewayActivity page = pairGateway();
        assertNull(attic.getDevId());
        assertEquals(java.util.Collections.singletonList("Gateway"), homeDeviceNames());
        assertEquals(0, subDevices(page).getAdapter().getItemCount());
    }

    @Test
    public void aUserOfPlus86ChoosesAndPairsABluetoothDeviceAndAZigbeeGateway() throws Exception {
        // A user who signed up with +86; the phone's Bluetooth is on, with a lamp in range.
        homeId = new BleRig("86").homeId;
        PairingDevice gateway = new PairingDevice("gw-0003", "Gateway", "pGateway", "wg2", GATEWAY, PairingDevice.Mode.GATEWAY);
        Air.get().add(gateway);
        // In the +86 home the add-device button opens the choice screen. That screen holds both
        // the Bluetooth entry and the LAN gateway list.
        DeviceTypeConfigChooseActivity choose = addDeviceScreen();
        tap(choose, R.id.tv_ble);
        Activity scan = openNext();
        final RecyclerView lamps = (RecyclerView) scan.findViewById(R.id.rv_ble_scan);
        // Bluetooth scanning and binding run on their own timing. BleRig.waitFor polls first until
        // the lamp is listed, then until it reaches the home, before the gateway is touched.
        BleRig.waitFor(() -> lamps.getAdapter().getItemCount() == 1);
        lamps.measure(0, 0);
        lamps.layout(0, 0, 1000, 1000);
        lamps.getChildAt(0).performClick();
        BleRig.waitFor(() -> homeDeviceNames().contains("BLE Lamp"));
        idleFor(1);
        // Back on the choice screen the gateway is the only LAN row, so row 0 is tapped. Five
        // ticks bind it, and Done starts its page with its id.
        RecyclerView gateways = (RecyclerView) choose.findViewById(R.id.recycler_gateway);
        gateways.measure(0, 0);
        gateways.layout(0, 0, 1000, 1000);
        tap(gateways.getChildAt(0).findViewById(R.id.btn_activate));
        idleFor(5);
        tap(page(choose).getView().findViewById(R.id.btn_done));
        Intent page = next();
        assertEquals(SmartGatewayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(gateway.getDevId(), page.getStringExtra("devid"));
        assertTrue(homeDeviceNames().contains("Gateway"));
    }

    @Test
    public void addingASubDeviceThroughTheGatewayListsItOnItsPage() {
        SmartGatewayActivity page = pairGateway();
        // The sensor is added after the gateway has joined. The test then shows that the search
        // started from the gateway page finds it and binds it.
        Air.get().add(new PairingDevice("sub-0001", "Door Sensor", "pSensor", "sensor", DeviceBean.CAP_ZIGBEE, PairingDevice.Mode.SUB));
        tap(page, R.id.rl_add_child_dev);
        DeviceGWChildConfigActivity child = openNext();
        tap(child, R.id.btn_start);
        assertTrue(page(child) instanceof GWChildBindDeviceFragment);
        idleFor(5);
        assertTrue(page(child) instanceof BindDeviceSuccessFragment);
        assertTrue(shows(page(child).getView(), "Door Sensor"));
        RecyclerView list = subDevices(page);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(list, "Door Sensor"));
        // Once the sensor is bound, the gateway page's online count begins with 1, and the home
        // lists both the gateway and the sensor.
        assertTrue(((TextView) page.findViewById(R.id.tv_online_dev)).getText().toString().startsWith("1"));
        List<String> names = homeDeviceNames();
        assertTrue(names.contains("Gateway") && names.contains("Door Sensor"));
    }

    @Test
    public void twoSubDevicesOfOneNameAreBothListedAsPaired() {
        SmartGatewayActivity page = pairGateway();
        // The two sensors share a name but not an id. The result page must show a row for each of
        // them instead of merging them by name.
        Air.get().add(new PairingDevice("sub-0002", "Motion Sensor", "pSensor", "sensor", DeviceBean.CAP_ZIGBEE, PairingDevice.Mode.SUB));
        Air.get().add(new PairingDevice("sub-0003", "Motion Sensor", "pSensor", "sensor", DeviceBean.CAP_ZIGBEE, PairingDevice.Mode.SUB));
        tap(page, R.id.rl_add_child_dev);
        DeviceGWChildConfigActivity child = openNext();
        tap(child, R.id.btn_start);
        idleFor(5);
        ViewGroup rows = (ViewGroup) page(child).getView().findViewById(R.id.ll_devices);
        int paired = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            paired += shows(rows.getChildAt(i), "Motion Sensor") ? 1 : 0;
        }
        assertEquals(2, paired);
    }

    @Test
    public void subDevicePairingThatTimesOutShowsItsFailurePage() {
        SmartGatewayActivity page = pairGateway();
        tap(page, R.id.rl_add_child_dev);
        DeviceGWChildConfigActivity child = openNext();
        tap(child, R.id.btn_start);
        // With no sub-device in range, the binding page is still up after 119 ticks and the
        // failure page is up two ticks later, so the time-out falls between them. Retry on that
        // page closes the child screen.
        idleFor(119);
        assertTrue(page(child) instanceof GWChildBindDeviceFragment);
        idleFor(2);
        assertTrue(page(child) instanceof BindDeviceGWChildFailureFragment);
        tap(page(child).getView().findViewById(R.id.btn_retry));
        assertTrue(child.isFinishing());
    }

    @Test
    public void subDeviceBoundInAnotherHomeIsRefusedAndListed() {
        SmartGatewayActivity page = pairGateway();
        PairingDevice sensor = new PairingDevice("sub-0002", "Smoke Sensor", "pSmoke", "sensor", DeviceBean.CAP_ZIGBEE, PairingDevice.Mode.SUB);
        Air.get().add(sensor);
        // The sensor joined another family's gateway first.
        long other = createHome("Cottage");
        Air.get().add(new PairingDevice("gw-0009", "Cottage Gateway", "pGateway", "wg2", GATEWAY, PairingDevice.Mode.GATEWAY));
        // A token made for the other home lets the cottage gateway join that home and open for
        // sub-devices. The sensor joins the cottage gateway and gets an id.
        String token = (String) call("tuya.m.device.token.create", "homeId", other);
        Air.get().getDevices().get(2).receiveToken(token);
        Air.get().getDevices().get(2).openForSubDevices(token);
        assertNotNull(sensor.getDevId());
        // The joined sensor is replaced by a fresh one with the same id. The current family is
        // then set back to the test's home before adding through the first gateway.
        Air.get().remove(sensor);
        Air.get().add(new PairingDevice("sub-0002", "Smoke Sensor", "pSmoke", "sensor", DeviceBean.CAP_ZIGBEE, PairingDevice.Mode.SUB));
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "My Home");
        tap(page, R.id.rl_add_child_dev);
        DeviceGWChildConfigActivity child = openNext();
        tap(child, R.id.btn_start);
        // 121 ticks take the binding past the time-out. The sensor is refused, the config cache
        // records exactly one error under its name, and the gateway page still lists no
        // sub-device.
        idleFor(121);
        assertTrue(page(child) instanceof BindDeviceGWChildFailureFragment);
        List<ConfigErrorRespBean> errors = ConfigDeviceCache.getInstance().getConfigErrors();
        assertEquals(1, errors.size());
        assertEquals("Smoke Sensor", errors.get(0).getName());
        assertEquals(0, subDevices(page).getAdapter().getItemCount());
    }

    @Test
    public void onlyTheHomeAdminMayAddSubDevices() {
        SmartGatewayActivity page = pairGateway();
        // A second account is added to the home as a non-admin member through the cloud call. It
        // then signs in, makes the home current and reloads its detail. Its tap on the add row
        // starts no activity and shows a dialog instead.
        signUp("5550002");
        signIn("5550001");
        call("tuya.m.member.add", "gid", homeId, "countryCode", "1", "account", "5550002", "name", "Guest", "admin", "false");
        signIn("5550002");
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "My Home");
        homeDetail();
        tap(page, R.id.rl_add_child_dev);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
