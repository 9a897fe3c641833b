package com.tuya.smart.panel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TimePicker;

import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.RNPanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.Air;
import standin.Cloud;
import standin.PairingDevice;

import static com.tuya.smart.panel.PanelRig.call;
import static com.tuya.smart.panel.PanelRig.find;
import static com.tuya.smart.panel.PanelRig.idle;
import static com.tuya.smart.panel.PanelRig.launch;
import static com.tuya.smart.panel.PanelRig.open;
import static com.tuya.smart.panel.PanelRig.press;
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

    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The plug's panel, opened by a tap on its tile on the home screen. */
    private static RNPanelActivity panel() {
        FamilyHomeActivity home = launch();
        tapTile(home, "Plug");
        return open(started(home, RNPanelActivity.class), RNPanelActivity.class);
    }

    private static PanelMoreActivity more(RNPanelActivity panel) {
        tap(panel, "More");
        return open(started(panel, PanelMoreActivity.class), PanelMoreActivity.class);
    }

    /** Taps the more page's row whose title is the text. */
    private static void row(PanelMoreActivity more, String title) {
        ListView list = (ListView) more.findViewById(R.id.lv_panel_more);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(title)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void tappingThePlugOpensItsPanelWhereSwitchingPowerChangesThePlugAndShowsItsReports() {
        PanelRig rig = new PanelRig();
        RNPanelActivity panel = panel();
        Switch power = (Switch) find(panel.getWindow().getDecorView(), "Power");
        assertFalse(power.isChecked());
        assertTrue(texts(panel.getWindow().getDecorView()).contains("Watts: 5"));

        power.performClick();
        idle();
        assertEquals(true, rig.plug.dps.get("1"));
        assertTrue(power.isChecked());

        rig.plug.dps.put("2", 40);
        rig.plug.report(Collections.<String, Object>singletonMap("2", 40));
        idle();
        assertTrue(texts(panel.getWindow().getDecorView()).contains("Watts: 40"));
    }

    @Test
    public void eachOfTwoPlugsPairedByEzOpensItsPanelFromItsTile() throws InterruptedException {
        PanelRig rig = new PanelRig();
        Air.reset();
        Air.get().addNetwork("HomeNet", "secret123");
        String token = (String) call("tuya.m.device.token.create", "homeId", rig.homeId);
        PairingDevice[] plugs = {new PairingDevice("ez-1", "Hall Plug", "pHall", "cz", DeviceBean.CAP_WIFI, PairingDevice.Mode.EZ),
                new PairingDevice("ez-2", "Desk Plug", "pDesk", "cz", DeviceBean.CAP_WIFI, PairingDevice.Mode.EZ)};
        for (PairingDevice plug : plugs) {
            assertTrue(plug.receive("HomeNet", "secret123", token));
        }
        FamilyHomeActivity home = launch();
        for (PairingDevice plug : plugs) {
            tapTile(home, plug.getName());
            // The panel's bundle is fetched from the cloud, checked and unpacked, then the panel opens.
            Intent intent = null;
            for (int i = 0; i < 500 && intent == null; i++) {
                Thread.sleep(10);
                idle();
                intent = shadowOf(home).getNextStartedActivity();
            }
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

        row(more, string(R.string.rename_device));
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name);
        name.setText("Desk plug");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("Desk plug", rig.plug.name);

        row(more, string(R.string.ty_equipment_information));
        DevInfoActivity info = open(started(more, DevInfoActivity.class), DevInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).toString().contains(rig.plug.devId));

        row(more, string(R.string.device_position));
        Intent position = started(more, ConfigPositionActivity.class);
        ConfigPositionActivity rooms = open(position, ConfigPositionActivity.class);
        ListView roomList = (ListView) rooms.findViewById(R.id.lv_position_rooms);
        roomList.performItemClick(null, 1, 1);
        idle();
        assertEquals(Collections.singletonList(rig.plug.devId), rig.room("Bedroom").devIds);
        shadowOf(more).receiveResult(position, Activity.RESULT_OK, null);
        idle();
        assertTrue(String.valueOf(((ListView) more.findViewById(R.id.lv_panel_more)).getAdapter().getItem(1)).contains("Bedroom"));

        tap(more, string(R.string.panel_remove_device));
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
        time.setCurrentHour(7);
        time.setCurrentMinute(30);
        tap(setting, string(R.string.save));
        assertTrue(setting.isFinishing());
        assertEquals("07:30", Cloud.get().panels().timersOf(rig.plug.devId, "").get(0).getTime());
        assertEquals("{\"1\":true}", Cloud.get().panels().timersOf(rig.plug.devId, "").get(0).getValue());
        ListView list = (ListView) timers.findViewById(R.id.lv_panel_alarm);
        PanelRig.layout(list);
        assertTrue(texts(list).contains("07:30  Power: On  " + string(R.string.timer_once)));
    }

    @Test
    public void theMoreMenuRunsTheFirmwareUpgradeTheCloudOffers() {
        PanelRig rig = new PanelRig();
        PanelMoreActivity more = more(panel());
        Cloud.get().panels().publishFirmware("plug", 0, "Wi-Fi module", "1.1.0", "Faster start", 0);
        row(more, string(R.string.check_update));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Wi-Fi module:Faster start"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1.1.0", rig.plug.verSw);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.firmware_upgrade_success)));
    }

    @Test
    public void aSharedPlugsMenuOffersRemoveShareWhichWorks() {
        PanelRig rig = new PanelRig();
        PanelRig.signUp("5550403");
        call("tuya.m.location.add", "name", "Flat", "geoName", "Paris", "rooms", "[\"Hall\"]");
        call("user.login.password", "countryCode", "1", "account", "5550402", "password", "pw5550402");
        call("tuya.m.sharing.add", "gid", rig.homeId, "countryCode", "1", "account", "5550403", "devIds", "[\"" + rig.plug.devId + "\"]");
        call("user.login.password", "countryCode", "1", "account", "5550403", "password", "pw5550403");

        PanelMoreActivity more = more(panel());
        assertTrue(texts(more.getWindow().getDecorView()).toString().contains(string(R.string.ty_share_beshared)));
        tap(more, string(R.string.panel_remove_share));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(PanelRig.ok("tuya.m.device.property.get", "devId", rig.plug.devId));
        assertTrue(more.isFinishing());
    }
}
