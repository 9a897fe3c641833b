/*
 * Drives a device's panel and its more page from the home screen; each test builds a PanelRig
 * holding a home, rooms and a plug, then checks the cloud, the rig's plug, toasts and dialogs. Two
 * tests share tileDownloadsItsPanel, which zips one file and publishes it first with a checksum
 * that doesn't match, then with its real MD5, so that only the second tap on the tile opens a
 * panel. The others cover switching power and reading reports, pairing two plugs by EZ, renaming,
 * device info, moving to a room and removing from the more page, timers, firmware upgrade and
 * removing a shared device.
 */
package com.tuya.smart.panel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TimePicker;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.RNPanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Air;
import standin.Cloud;
import standin.PairingDevice;
import unnamed.LoadingDialogUtil;
import unnamed.RnBundleUtil;

import static com.tuya.smart.panel.PanelRig.call;
import static com.tuya.smart.panel.PanelRig.find;
import static com.tuya.smart.panel.PanelRig.idle;
import static com.tuya.smart.panel.PanelRig.launch;
import static com.tuya.smart.panel.PanelRig.more;
import static com.tuya.smart.panel.PanelRig.open;
import static com.tuya.smart.panel.PanelRig.press;
import static com.tuya.smart.panel.PanelRig.row;
import static com.tuya.smart.panel.PanelRig.started;
import static com.tuya.smart.panel.PanelRig.tap;
import static com.tuya.smart.panel.PanelRig.tapTile;
import static com.tuya.smart.panel.PanelRig.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device's panel and its more page, from the home screen of a new user with a paired plug.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelFlowTest {

    /**
     * Strings come from the app's resources, so assertions follow the app's language.
     */
    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The plug's panel, opened by a tap on its tile on the home screen. */
    private static RNPanelActivity panel() {
        // Each call launches a new home screen and taps the Plug tile.
        return PanelRig.panel(launch(), "Plug");
    }

    /**
     * Taps the tile while the cloud holds a damaged bundle (a zip of the file, under the ui id),
     * then the good one: the first shows the MD5 message and no panel, the second opens one panel.
     */
    private static void tileDownloadsItsPanel(String tile, String uiId, String file, Class<?> panel) throws Exception {
        FamilyHomeActivity home = launch();
        // The zip is named after the ui id and holds one entry with the given file name and the
        // five bytes of panel; its URI, size and checksum are published.
        File zip = File.createTempFile(uiId, ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(file));
            out.write("panel".getBytes("UTF-8"));
        }
        // Round 0 publishes a checksum that isn't the zip's MD5 and round 1 its real Base64 MD5,
        // so good is both the round and the number of panels expected.
        for (int good = 0; good < 2; good++) {
            Cloud.get().homeScreen().addBundle(uiId, zip.toURI().toString(), zip.length(),
                    good == 0 ? "AAAAAAAAAAAAAAAAAAAAAA==" : MD5Util.md5AsBase64(zip));
            tapTile(home, tile);
            // Polls up to 500 times at 10 ms, about 5 seconds, running the looper each time, until
            // the loading dialog closes.
            for (int i = 0; i < 500 && LoadingDialogUtil.isShowing(); i++) {
                Thread.sleep(10);
                idle();
            }
            // 0 panels of the class after the damaged round, 1 after the good one.
            assertEquals(good, PanelRig.count(home, panel));
            // The MD5 error toast must show only in round 0; the reset keeps round 1 from seeing
            // it.
            assertEquals(good == 0, string(R.string.download_error_with_md5_unrectify).equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        }
    }

    @Test
    public void thePlugsPanelDownloadsFromItsTileAndADamagedOneIsRefused() throws Exception {
        // The rig is built only for what its constructor sets up; the plug's bundle file is then
        // deleted so it isn't already on disk when the tile is tapped.
        new PanelRig();
        // The path is built from the ui id for plug, version 1.0 and a null third part, then to
        // that ui's main bundle file.
        new File(RnBundleUtil.getMainJsBundlePath(RnBundleUtil.getRnUiPath(RnBundleUtil.buildRnUiId("plug", "1.0", null)))).delete();
        tileDownloadsItsPanel("Plug", "plug", "main.jsbundle", RNPanelActivity.class);
    }

    @Test
    public void aLampsWebPanelDownloadsFromItsTileAndADamagedOneIsRefused() throws Exception {
        PanelRig rig = new PanelRig();
        // A product whose UI type is H5 with ui lamp_1.0, so its tile opens a BrowserActivity; its
        // device joins the home and the Living room.
        ProductBean product = new ProductBean();
        product.setId("lamp");
        UiInfo ui = new UiInfo();
        ui.setType("H5");
        ui.setUi("lamp_1.0");
        product.setUiInfo(ui);
        Cloud.get().homes().addProduct(product);
        rig.room("Living").devIds.add(Cloud.get().homes().addDevice(rig.homeId, "lamp", "Lamp").devId);
        tileDownloadsItsPanel("Lamp", "lamp_1.0", "index.html", BrowserActivity.class);
    }

    @Test
    public void tappingThePlugOpensItsPanelWhereSwitchingPowerChangesThePlugAndShowsItsReports() {
        PanelRig rig = new PanelRig();
        RNPanelActivity panel = panel();
        Switch power = (Switch) find(panel.getWindow().getDecorView(), "Power");
        // The plug starts off and reports 5 watts.
        assertFalse(power.isChecked());
        assertTrue(texts(panel.getWindow().getDecorView()).contains("Watts: 5"));

        power.performClick();
        idle();
        // The tap must set the plug's point 1 to true and leave the switch on.
        assertEquals(true, rig.plug.dps.get("1"));
        assertTrue(power.isChecked());

        // The stored value and the report both carry 40 for point 2, so the panel shows Watts: 40
        // once the report is handled.
        rig.plug.dps.put("2", 40);
        rig.plug.report(Collections.<String, Object>singletonMap("2", 40));
        idle();
        assertTrue(texts(panel.getWindow().getDecorView()).contains("Watts: 40"));
    }

    @Test
    public void eachOfTwoPlugsPairedByEzOpensItsPanelFromItsTile() throws InterruptedException {
        PanelRig rig = new PanelRig();
        // Air is reset and given the network the plugs join; the token is created for the rig's
        // home.
        Air.reset();
        Air.get().addNetwork("HomeNet", "secret123");
        String token = (String) call("tuya.m.device.token.create", "homeId", rig.homeId);
        PairingDevice[] plugs = {new PairingDevice("ez-1", "Hall Plug", "pHall", "cz", DeviceBean.CAP_WIFI, PairingDevice.Mode.EZ),
                new PairingDevice("ez-2", "Desk Plug", "pDesk", "cz", DeviceBean.CAP_WIFI, PairingDevice.Mode.EZ)};
        for (PairingDevice plug : plugs) {
            // Each plug must accept the network's name, password and token in EZ mode.
            assertTrue(plug.receive("HomeNet", "secret123", token));
        }
        FamilyHomeActivity home = launch();
        for (PairingDevice plug : plugs) {
            tapTile(home, plug.getName());
            // The panel's bundle is fetched from the cloud, checked and unpacked, then the panel opens.
            Intent intent = null;
            // Polls up to 500 times at 10 ms for the activity the tile starts; if none comes, the
            // next line fails on the null intent.
            for (int i = 0; i < 500 && intent == null; i++) {
                Thread.sleep(10);
                idle();
                intent = shadowOf(home).getNextStartedActivity();
            }
            // The opened panel must be for the tapped plug, matched by its devId extra.
            assertEquals(plug.getDevId(), intent.getStringExtra("devId"));
            RNPanelActivity panel = open(intent, RNPanelActivity.class);
            assertTrue(texts(panel.getWindow().getDecorView()).contains("Online"));
        }
    }

    @Test
    public void theMoreMenuRenamesShowsInfoMovesToARoomAndRemovesThePlug() {
        PanelRig rig = new PanelRig();
        RNPanelActivity panel = panel();
        PanelMoreActivity more = more(panel);

        // The rename dialog opens from the more page.
        row(more, string(R.string.rename_device));
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name);
        // Each pair is a refused name and its toast: empty, and too long; after each the plug must
        // still be named Plug.
        String[][] refused = {{"", string(R.string.device_name_is_null)},
                {"A desk plug by the window", string(R.string.ty_modify_device_name_length_limit)}};
        for (String[] nameAndMessage : refused) {
            name.setText(nameAndMessage[0]);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            idle();
            assertEquals(nameAndMessage[1], ShadowToast.getTextOfLatestToast());
            assertEquals("Plug", rig.plug.name);
        }
        // A valid name is saved on the rig's plug.
        name.setText("Desk plug");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("Desk plug", rig.plug.name);

        row(more, string(R.string.ty_equipment_information));
        DevInfoActivity info = open(started(more, DevInfoActivity.class), DevInfoActivity.class);
        // The info page lists the plug's device id among its texts.
        assertTrue(texts(info.getWindow().getDecorView()).toString().contains(rig.plug.devId));

        row(more, string(R.string.device_position));
        Intent position = started(more, ConfigPositionActivity.class);
        ConfigPositionActivity rooms = open(position, ConfigPositionActivity.class);
        ListView roomList = (ListView) rooms.findViewById(R.id.lv_position_rooms);
        // Row 1 is the Bedroom; picking it moves the plug there, so the Bedroom holds only the
        // plug's id.
        roomList.performItemClick(null, 1, 1);
        idle();
        assertEquals(Collections.singletonList(rig.plug.devId), rig.room("Bedroom").devIds);
        // The position page's OK result is handed to the more page by hand, after which its row 1
        // names the Bedroom.
        shadowOf(more).receiveResult(position, Activity.RESULT_OK, null);
        idle();
        assertTrue(String.valueOf(((ListView) more.findViewById(R.id.lv_panel_more)).getAdapter().getItem(1)).contains("Bedroom"));

        tap(more, string(R.string.panel_remove_device));
        // Confirming removes the plug from the home in the cloud and from the SDK's local data,
        // and the more page must finish.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(Cloud.get().homes().home(rig.homeId).devIds.contains(rig.plug.devId));
        assertNull(TuyaHomeSdk.getDataInstance().getDeviceBean(rig.plug.devId));
        assertTrue(more.isFinishing());
    }

    @Test
    public void thePanelSetsATimer() {
        PanelRig rig = new PanelRig();
        RNPanelActivity panel = panel();
        tap(panel, "Timer");
        NewDpAlarmActivity timers = open(started(panel, NewDpAlarmActivity.class), NewDpAlarmActivity.class);
        tap(timers, string(R.string.timer_add));
        NewDpAlarmSettingActivity setting = open(started(timers, NewDpAlarmSettingActivity.class), NewDpAlarmSettingActivity.class);
        TimePicker time = (TimePicker) setting.findViewById(R.id.tp_panel_alarm);
        // 07:30 is set on the picker; saving must finish the page and store one timer with that
        // time and an action setting point 1 to true.
        time.setCurrentHour(7);
        time.setCurrentMinute(30);
        tap(setting, string(R.string.save));
        assertTrue(setting.isFinishing());
        // Timers are read by the plug's id and an empty second key.
        assertEquals("07:30", Cloud.get().panels().timersOf(rig.plug.devId, "").get(0).getTime());
        assertEquals("{\"1\":true}", Cloud.get().panels().timersOf(rig.plug.devId, "").get(0).getValue());
        ListView list = (ListView) timers.findViewById(R.id.lv_panel_alarm);
        PanelRig.layout(list);
        // The list row holds time, action and the once label, each two spaces apart.
        assertTrue(texts(list).contains("07:30  Power: On  " + string(R.string.timer_once)));
    }

    @Test
    public void theMoreMenuRunsTheFirmwareUpgradeTheCloudOffers() {
        PanelRig rig = new PanelRig();
        PanelMoreActivity more = more(panel());
        // Firmware 1.1.0 for the plug's Wi-Fi module is published; the dialog shows module and
        // note joined by a colon.
        Cloud.get().panels().publishFirmware("plug", 0, "Wi-Fi module", "1.1.0", "Faster start", 0);
        row(more, string(R.string.check_update));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Wi-Fi module:Faster start"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting updates the plug's software version and then shows the success dialog.
        assertEquals("1.1.0", rig.plug.verSw);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.firmware_upgrade_success)));
    }

    @Test
    public void aSharedPlugsMenuOffersRemoveShareWhichWorks() {
        PanelRig rig = new PanelRig();
        // A second account is made and given a home of its own; signed in as 5550402, the rig's
        // home shares the plug with 5550403, then the test signs in as 5550403.
        PanelRig.signUp("5550403");
        call("tuya.m.location.add", "name", "Flat", "geoName", "Paris", "rooms", "[\"Hall\"]");
        call("user.login.password", "countryCode", "1", "account", "5550402", "password", "pw5550402");
        call("tuya.m.sharing.add", "gid", rig.homeId, "countryCode", "1", "account", "5550403", "devIds", "[\"" + rig.plug.devId + "\"]");
        call("user.login.password", "countryCode", "1", "account", "5550403", "password", "pw5550403");

        PanelMoreActivity more = more(panel());
        // The more page marks the plug as shared with this user and offers remove share.
        assertTrue(texts(more.getWindow().getDecorView()).toString().contains(string(R.string.ty_share_beshared)));
        tap(more, string(R.string.panel_remove_share));
        press(DialogInterface.BUTTON_POSITIVE);
        // After confirming, this user can no longer read the plug's properties and the more page
        // finishes.
        assertFalse(PanelRig.ok("tuya.m.device.property.get", "devId", rig.plug.devId));
        assertTrue(more.isFinishing());
    }
}
