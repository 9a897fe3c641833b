/*
 * Drives the pairing screens end to end under Robolectric. Each test registers devices with Air,
 * opens a screen, taps and types through the PairingRig helpers, and advances the main looper with
 * idle or idleFor. It then checks which page is current and which names the home lists. The Wi-Fi
 * tests share one path: category builds the list entry, configScreen routes it to
 * DeviceEzConfigActivity, startWithPassword gets past the network page, and page reports the
 * current fragment. The tracker tests instead pass through an intermediate activity to
 * DeviceScanBindActivity. Robolectric does not deliver that screen's result by itself, so
 * confirmAndSeeOnTheHomeList hands it to the list.
 */
package com.tuya.smart.tuyaconfig;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;

import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceScanBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeGWActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanActivity;
import com.tuya.smart.tuyaconfig.base.bean.ConfigDisplayBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.fragment.APBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceEZFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QCBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRCodeConfigFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Air;
import standin.Camera;
import standin.Cloud;
import standin.CloudDevice;
import standin.HomeApis;
import standin.PairingDevice;
import unnamed.AppRouteBusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding devices from the add-device button: the categories, EZ, AP and QR pairing with stand-in
 * Wi-Fi devices, a failed pairing and its retry, the result page, the network check; a cellular
 * tracker bound by its code, typed or scanned.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPairingTest extends PairingRig {

    /**
     * Builds the entry that a category row carries. Both help pages point at bundled asset files,
     * and the category is "cz" to match what device() registers. Only the camera test passes a QR
     * tip; the others pass null. The second wrapper argument "std" is used as it stands.
     */
    private static DeviceTypeBeanWrapper category(String name, int capability, String qrTip) {
        ConfigDisplayBean display = new ConfigDisplayBean();
        display.setEzHelpUrl("file:///android_asset/config_help_ez.html");
        display.setApHelpUrl("file:///android_asset/config_help_ap.html");
        display.setQrTip(qrTip);
        DeviceTypeBean bean = new DeviceTypeBean();
        bean.setName(name);
        bean.setCapability(capability);
        bean.setCategory("cz");
        bean.setDisplay(display);
        return new DeviceTypeBeanWrapper(bean, "std");
    }

    /** The category's config screen, as choosing it in the list opens it. */
    private DeviceEzConfigActivity configScreen(DeviceTypeBeanWrapper category) {
        // goToCategory needs a running activity to start from, so a bare Activity is built and set
        // up. idle lets the route run, and openNext then starts the config screen from the intent
        // it recorded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouteBusiness().goToCategory(host, category);
        idle();
        return openNext();
    }

    /** Start, then the network page with the password typed. */
    private static void startWithPassword(DeviceEzConfigActivity screen, String password) {
        // The network page only appears after Start. The assertion stops the test if another page
        // comes first, before the password field is looked up on it.
        tap(screen, R.id.btn_start);
        Fragment wifi = page(screen);
        assertTrue(wifi instanceof WifiChooseFragment);
        type(wifi.getView(), R.id.et_password, password);
        tap(wifi.getView().findViewById(R.id.btn_next));
    }

    /**
     * Registers a Wi-Fi device with Air in the given mode, with category "cz" and product id "p"
     * plus its name, so "Plug" gets "pPlug". The device is returned because the AP test needs its
     * hotspot.
     */
    private static PairingDevice device(String uuid, String name, PairingDevice.Mode mode) {
        PairingDevice device = new PairingDevice(uuid, name, "p" + name, "cz", DeviceBean.CAP_WIFI, mode);
        Air.get().add(device);
        return device;
    }

    /** The bind screen that the activity opened, asked for with the list's request (Android forwards it). */
    private DeviceScanBindActivity bindScreen(Activity from) {
        // With FLAG_ACTIVITY_FORWARD_RESULT, Android passes the bind screen's result past the tip
        // or scan activity to the category list that started it. The flag is checked here because
        // the next helper delivers the result to that list rather than to the activity in between.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        return open(intent);
    }

    /** OK on the bind screen; the result reaches the list; the home list then shows the tracker. */
    private void confirmAndSeeOnTheHomeList(DeviceScanBindActivity bind, DeviceTypeGWActivity list, Intent request, String name) {
        tap(bind, R.id.btn_confirm);
        // Robolectric records the bind screen's result without delivering it. receiveResult hands
        // it to the list under the list's own request intent, as Android would after a forwarded
        // result.
        shadowOf(list).receiveResult(request, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        idle();
        assertTrue(list.isFinishing());
        // The home window is measured and laid out at a fixed 1080 by 1920, twice, so its device
        // rows exist as views before the new name is searched for.
        android.view.View view = home.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        assertTrue(shows(view, name));
    }

    @Test
    public void addDeviceButtonShowsTheCloudCategories() {
        // The rows come from the cloud categories: eight of them, with Socket first. The Zigbee
        // Gateway entry is searched for in the list's parent rather than in the adapter.
        DeviceTypeGWActivity list = addDeviceScreen();
        ListView categories = (ListView) list.findViewById(R.id.rv_device_type);
        assertEquals(8, categories.getAdapter().getCount());
        assertEquals("Socket", ((DeviceTypeBeanWrapper) categories.getAdapter().getItem(0)).getName());
        assertTrue(shows((android.view.View) categories.getParent(), "Zigbee Gateway"));
    }

    @Test
    public void trackersBoundByTheirTypedCodesShowOnTheHomeList() {
        // The two codes run the whole flow one after the other, so the second binding starts from
        // a home that already holds the first tracker. substring(9) drops the shared prefix, so
        // "cell-trk-C93" gives "Tracker C93".
        for (String code : new String[] {"cell-trk-C93", "cell-trk-A17"}) {
            String name = "Tracker " + code.substring(9);
            Air.get().add(new PairingDevice(code, name, "pTracker", "gprs", 4, PairingDevice.Mode.CELLULAR));
            DeviceTypeGWActivity list = addDeviceScreen();
            ListView categories = (ListView) list.findViewById(R.id.rv_device_type);
            assertEquals("Cellular Tracker", ((DeviceTypeBeanWrapper) categories.getAdapter().getItem(6)).getName());
            // Row 6 is the cellular tracker category. Clicking it starts GPRSTipActivity, and that
            // intent is kept as the request under which the bind result is later delivered.
            categories.performItemClick(null, 6, 6);
            Intent tip = shadowOf(list).getNextStartedActivity();
            GPRSTipActivity gprs = open(tip);
            tap(gprs, R.id.btn_next);
            DeviceScanBindActivity bind = bindScreen(gprs);
            android.view.View root = bind.getWindow().getDecorView();
            // Confirm is disabled while the code field is empty. A code that no registered device
            // has produces a toast and leaves the screen open, so the real code is typed after it.
            // Clearing the field must disable Confirm again.
            assertFalse(bind.findViewById(R.id.btn_confirm).isEnabled());
            type(root, R.id.et_uuid, "cell-trk-000");
            tap(bind, R.id.btn_confirm);
            assertEquals("No device online with this code", ShadowToast.getTextOfLatestToast());
            type(root, R.id.et_uuid, "");
            assertFalse(bind.findViewById(R.id.btn_confirm).isEnabled());
            type(root, R.id.et_uuid, code);
            confirmAndSeeOnTheHomeList(bind, list, tip, name);
        }
        // The home list keeps binding order: the first code's tracker comes first.
        assertEquals(java.util.Arrays.asList("Tracker C93", "Tracker A17"), homeDeviceNames());
    }

    @Test
    public void theScanIconReadsADeviceCodeIntoItsBinding() {
        // The scan icon starts ScanActivity, and Camera.get().show hands it the code as if read
        // from a label. After idle, the scanner has opened the bind screen, whose result is
        // forwarded to the list that started the scan.
        Air.get().add(new PairingDevice("gprs-0008", "Tracker", "pTracker", "gprs", 4, PairingDevice.Mode.CELLULAR));
        DeviceTypeGWActivity list = addDeviceScreen();
        tap(list, R.id.action_scan);
        Intent scan = shadowOf(list).getNextStartedActivity();
        ScanActivity scanner = open(scan);
        Camera.get().show("gprs-0008");
        idle();
        confirmAndSeeOnTheHomeList(bindScreen(scanner), list, scan, "Tracker");
    }

    @Test
    public void ezPairingAddsTheDeviceToTheHome() {
        // After the password, the EZ binding page runs. Five idleFor ticks bring the success page,
        // which names the device, and the device is then in the home.
        device("ez-0001", "Plug", PairingDevice.Mode.EZ);
        DeviceEzConfigActivity screen = configScreen(category("Socket", DeviceBean.CAP_WIFI, null));
        startWithPassword(screen, PASSWORD);
        assertTrue(page(screen) instanceof EZBindDeviceFragment);
        idleFor(5);
        assertTrue(page(screen) instanceof BindDeviceSuccessFragment);
        assertTrue(shows(page(screen).getView(), "Plug"));
        assertEquals(java.util.Collections.singletonList("Plug"), homeDeviceNames());
    }

    @Test
    public void apPairingGoesThroughTheDeviceHotspot() {
        PairingDevice lamp = device("ap-0002", "Lamp", PairingDevice.Mode.AP);
        DeviceEzConfigActivity screen = configScreen(category("Lighting", DeviceBean.CAP_WIFI, null));
        // tv_other_mode switches the config screen to AP mode, as its AP title shows, before Start
        // is pressed. From there the flow matches EZ up to the hotspot tip page.
        tap(screen, R.id.tv_other_mode);
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.ty_config_ap_title)));
        startWithPassword(screen, PASSWORD);
        Fragment tip = page(screen);
        assertTrue(tip instanceof ApWifiTipFragment);
        tap(tip.getView().findViewById(R.id.btn_next));
        // Next on the tip page does nothing while the phone is off the device's hotspot. Once
        // connectPhone joins that hotspot, the same Next moves to the AP binding page.
        assertTrue("not on the hotspot yet", page(screen) instanceof ApWifiTipFragment);
        Air.get().connectPhone(lamp.getHotspot(), null);
        tap(tip.getView().findViewById(R.id.btn_next));
        assertTrue(page(screen) instanceof APBindDeviceFragment);
        idleFor(5);
        assertTrue(page(screen) instanceof BindDeviceSuccessFragment);
        assertEquals(java.util.Collections.singletonList("Lamp"), homeDeviceNames());
    }

    @Test
    public void qrPairingShowsTheCodeToTheDevice() {
        device("qr-0003", "Camera", PairingDevice.Mode.QR);
        // Only this category carries a QR tip. Its code page must draw an image, and the page's
        // confirm starts the QR binding page.
        DeviceEzConfigActivity screen = configScreen(category("Smart Camera", DeviceBean.CAP_WIFI, "Show it the code"));
        startWithPassword(screen, PASSWORD);
        Fragment qr = page(screen);
        assertTrue(qr instanceof QRCodeConfigFragment);
        assertNotNull(((android.widget.ImageView) qr.getView().findViewById(R.id.iv_qrcode)).getDrawable());
        tap(qr.getView().findViewById(R.id.btn_confirm));
        assertTrue(page(screen) instanceof QCBindDeviceFragment);
        idleFor(5);
        assertTrue(page(screen) instanceof BindDeviceSuccessFragment);
        assertEquals(java.util.Collections.singletonList("Camera"), homeDeviceNames());
    }

    @Test
    public void failedPairingShowsItsFailurePageAndRetryTurnsToTheOtherMode() {
        device("ez-0004", "Plug", PairingDevice.Mode.EZ);
        DeviceEzConfigActivity screen = configScreen(category("Socket", DeviceBean.CAP_WIFI, null));
        // With a wrong password the device never joins. After 101 ticks the EZ failure page shows
        // and the home is still empty. Retry removes the fragment and leaves the config screen in
        // AP mode.
        startWithPassword(screen, "wrong-password");
        idleFor(101);
        Fragment failure = page(screen);
        assertTrue(failure instanceof BindDeviceEZFailureFragment);
        assertTrue(homeDeviceNames().isEmpty());
        tap(failure.getView().findViewById(R.id.btn_retry));
        assertEquals(null, page(screen));
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.ty_config_ap_title)));
    }

    @Test
    public void resultPageRenamesTheDeviceAndPutsItInARoom() {
        device("ez-0005", "Plug", PairingDevice.Mode.EZ);
        DeviceEzConfigActivity screen = configScreen(category("Socket", DeviceBean.CAP_WIFI, null));
        startWithPassword(screen, PASSWORD);
        idleFor(5);
        android.view.View result = page(screen).getView();
        // Rename opens a dialog whose confirm takes the typed name. The room spinner is set to
        // position 2, which the test expects to be the Bedroom. Done then stores both in the cloud
        // and closes the config screen.
        tap(result.findViewById(R.id.btn_rename));
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.et_name, "Desk Plug");
        tap(dialog.findViewById(R.id.tv_confirm));
        ((Spinner) result.findViewById(R.id.sp_room)).setSelection(2);
        tap(result.findViewById(R.id.btn_done));
        // The new device is the only one in the home detail. Its id is used to look it up in the
        // cloud record and in the home's rooms.
        String devId = homeDetail().getDeviceList().get(0).getDevId();
        CloudDevice device = Cloud.get().homes().device(devId);
        assertEquals("Desk Plug", device.name);
        HomeApis.Room bedroom = null;
        // Rooms are matched by name; the Bedroom's device ids must then contain the new device.
        for (HomeApis.Room room : Cloud.get().homes().home(homeId).rooms) {
            if (room.name.equals("Bedroom")) {
                bedroom = room;
            }
        }
        assertTrue(bedroom.devIds.contains(devId));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void networkCheckReportsOnTheDevice() throws InterruptedException {
        device("ez-0006", "Plug", PairingDevice.Mode.EZ);
        DeviceEzConfigActivity screen = configScreen(category("Socket", DeviceBean.CAP_WIFI, null));
        startWithPassword(screen, PASSWORD);
        idleFor(5);
        String devId = homeDetail().getDeviceList().get(0).getDevId();
        // The check is started from the config screen through its static starter, with the id of
        // the device just paired.
        NetworkCheckActivity.StartCheckNetActivity(screen, devId);
        NetworkCheckActivity check = openNext();
        android.view.View again = check.findViewById(R.id.btn_check_again);
        // The report needs real time as well as the looper, so the loop sleeps 100 ms and runs the
        // looper, up to 150 times (15 seconds), until the check-again button is visible. Only then
        // are the result text and the list of checks read.
        for (int i = 0; i < 150 && again.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(android.view.View.VISIBLE, again.getVisibility());
        android.widget.TextView result = (android.widget.TextView) check.findViewById(R.id.tv_check_result);
        assertFalse(result.getText().toString().isEmpty());
        assertTrue(((android.view.ViewGroup) check.findViewById(R.id.ll_check_list)).getChildCount() > 0);
    }
}
