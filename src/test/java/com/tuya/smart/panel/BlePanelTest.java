/*
 * Tests Bluetooth LE lamp panels from the home screen; before each test the rig pairs its own lamp
 * and then the Desk Lamp, so two lamps are always paired. Tests change a lamp's data points or its
 * presence in range and read a screen's texts after a layout pass, or act on a panel and wait
 * until the lamp changes. The upgrade helper publishes an image to the cloud, can corrupt one byte
 * of the stored file, then accepts the update dialog from the panel's more page. Teardown
 * dismisses any loading dialog and resets the cloud.
 */
package com.tuya.smart.panel;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.ble.BleRig;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.reactnative.RNPanelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;
import java.util.List;

import standin.BleApis;
import standin.BleDevice;
import standin.BleRadio;
import standin.Cloud;
import unnamed.LoadingDialogUtil;

import static com.tuya.smart.ble.BleRig.waitFor;
import static com.tuya.smart.panel.PanelRig.find;
import static com.tuya.smart.panel.PanelRig.idle;
import static com.tuya.smart.panel.PanelRig.launch;
import static com.tuya.smart.panel.PanelRig.more;
import static com.tuya.smart.panel.PanelRig.panel;
import static com.tuya.smart.panel.PanelRig.row;
import static com.tuya.smart.panel.PanelRig.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Two paired Bluetooth LE lamps, from the home screen: each panel shows what its lamp reports and
 * drives it over its link, a lamp out of range shows offline, and the panel's menu upgrades the
 * lamp's firmware with a sound image only.
 */
@RunWith(RobolectricTestRunner.class)
public class BlePanelTest {

    private BleRig rig;
    private BleDevice desk;
    private String deskId;

    @Before
    public void setUp() throws Exception {
        rig = new BleRig();
        rig.pairLamp();
        // The second lamp; deskId is the id pair() returns, used for the cloud's device record and
        // the stored version key.
        desk = BleRig.lamp("AA:BB:CC:00:00:02", "Desk Lamp", "lampuuid00000002");
        deskId = rig.pair(desk);
    }

    @After
    public void tearDown() {
        // A loading dialog left by one test is dismissed so it can't be seen by the next.
        LoadingDialogUtil.dismissLoading();
        Cloud.reset();
    }

    private static List<String> shown(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A layout pass first, so views that appear only after layout are read too.
        PanelRig.layout(root);
        return texts(root);
    }

    /** What the home screen shows under the lamp's name. */
    private static String status(FamilyHomeActivity home, String name) {
        List<String> texts = shown(home);
        // The status is the text right after the name in reading order; if the name isn't shown,
        // indexOf gives -1 and the first text is returned.
        return texts.get(texts.indexOf(name) + 1);
    }

    @Test
    public void eachPanelShowsWhatItsLampReportsAndItsTapsReachTheLamp() {
        RNPanelActivity panel = panel(launch(), "Desk Lamp");
        assertTrue(shown(panel).contains("Brightness: 100"));
        // Data point 3 gets the four bytes 0, 0, 0, 55, read as 55; idle() lets the lamp's report
        // reach the panel.
        desk.setDp(3, BleDevice.TYPE_VALUE, new byte[]{0, 0, 0, 55});
        idle();
        assertTrue(shown(panel).contains("Brightness: 55"));

        ((Switch) find(panel.getWindow().getDecorView(), "Power")).performClick();
        // Power must write 0 to the Desk Lamp's point 1 while the other lamp's stays 1, so the tap
        // reached only its own lamp.
        waitFor(() -> desk.getDp(1)[0] == 0);
        assertArrayEquals(new byte[]{1}, rig.lamp.getDp(1));

        // The other lamp's panel still shows its own untouched values.
        RNPanelActivity other = panel(launch(), "BLE Lamp");
        assertTrue(shown(other).contains("Brightness: 100"));
        assertTrue(((Switch) find(other.getWindow().getDecorView(), "Power")).isChecked());
    }

    @Test
    public void aLampOutOfRangeShowsOfflineOnItsPanelAndOnHomeUntilItIsBack() {
        FamilyHomeActivity home = launch();
        RNPanelActivity panel = panel(home, "Desk Lamp");
        // Once the lamp is out of range, its panel and its home entry show Offline while the other
        // lamp stays On.
        BleRadio.get().remove(desk);
        idle();
        assertTrue(shown(panel).contains("Offline"));
        assertEquals("Offline", status(home, "Desk Lamp"));
        assertEquals("On", status(home, "BLE Lamp"));
        // A home screen launched anew also shows it Offline.
        assertEquals("Offline", status(launch(), "Desk Lamp"));

        BleRadio.get().add(desk);
        // Relinking takes time, so the test waits for Online; a later report then reaches the
        // panel again.
        waitFor(() -> shown(panel).contains("Online"));
        assertEquals("On", status(home, "Desk Lamp"));
        desk.setDp(3, BleDevice.TYPE_VALUE, new byte[]{0, 0, 0, 66});
        idle();
        assertTrue(shown(panel).contains("Brightness: 66"));
    }

    /** Publishes firmware 1.1 for the lamps and asks for the upgrade from the panel's menu. */
    private BleApis.Firmware upgrade(boolean damaged) throws Exception {
        // A 3000-byte image of i times 7 cut to a byte; bytes 0 and 1 are then set to 1 and 1,
        // which the upgrade test later finds as the lamp's version 1.1.
        byte[] image = new byte[3000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        image[0] = 0x01;
        image[1] = 0x01;
        BleApis.Firmware firmware = Cloud.get().ble().publishFirmware(BleRig.PID, image, "Brighter white");
        if (damaged) {
            // Byte 100 is overwritten with 0x55, unlike its published value 700 mod 256 = 188, so
            // the stored file no longer matches the image.
            try (RandomAccessFile file = new RandomAccessFile(firmware.file, "rw")) {
                file.seek(100);
                file.write(0x55);
            }
        }
        // Taps the check-update row on the Desk Lamp's more page; the dialog must show the release
        // note before its positive button starts the upgrade.
        row(more(panel(launch(), "Desk Lamp")), RuntimeEnvironment.getApplication().getString(R.string.check_update));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Brighter white", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return firmware;
    }

    @Test
    public void theMenuUpgradesTheLampToTheNewFirmware() throws Exception {
        upgrade(false);
        // The Desk Lamp's second version byte becomes 1 once it runs the new image.
        waitFor(() -> desk.getVersion()[1] == 0x01);
        // the lamp restarts on it and links again, telling its new version
        waitFor(() -> "1.1|2.1".equals(PreferencesGlobalUtil.getString("ble_v" + deskId)));
        // The cloud's record of the device's software version follows the upgrade.
        assertEquals("1.1", Cloud.get().homes().device(deskId).verSw);
        assertFalse(LoadingDialogUtil.isShowing());
        // The rig's own lamp stays at 1.0, so only the panel's lamp was upgraded.
        assertArrayEquals(new byte[]{0x01, 0x00}, rig.lamp.getVersion());
    }

    @Test
    public void aDamagedImageIsRefused() throws Exception {
        upgrade(true);
        // Waits until the latest toast is exactly this text; the Desk Lamp's version bytes and the
        // cloud's record then still say 1.0.
        waitFor(() -> "下载升级包失败".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new byte[]{0x01, 0x00}, desk.getVersion());
        assertEquals("1.0", Cloud.get().homes().device(deskId).verSw);
    }
}
