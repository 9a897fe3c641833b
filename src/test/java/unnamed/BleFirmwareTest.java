package unnamed;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.ble.BleRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.RandomAccessFile;

import standin.BleApis;
import standin.Cloud;

import static com.tuya.smart.ble.BleRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * BLE firmware upgrade from the device's menu: the cloud's image is downloaded, checked and sent
 * to the lamp, which runs it and links again; an image failing its check never reaches the lamp.
 */
@RunWith(RobolectricTestRunner.class)
public class BleFirmwareTest {

    private BleRig rig;
    private String devId;
    private BleApis.Firmware firmware;

    @Before
    public void setUp() throws Exception {
        rig = new BleRig();
        devId = rig.pairLamp();
        // on linking, the lamp's versions were told to the cloud and recorded
        waitFor(() -> "1.0|2.1".equals(PreferencesGlobalUtil.getString("ble_v" + devId)));
        assertEquals("1.0", Cloud.get().homes().device(devId).verSw);
        byte[] image = new byte[3000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        image[0] = 0x01;
        image[1] = 0x01;
        firmware = Cloud.get().ble().publishFirmware(BleRig.PID, image, "Brighter white");
    }

    @After
    public void tearDown() {
        LoadingDialogUtil.dismissLoading();
        Cloud.reset();
    }

    /** Asks for the upgrade as the device menu does and says yes to it. */
    private void upgrade() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        IFirmwareUpgrade upgrade = new BleBusiness().getFirmwareUpgrade(activity, devId);
        upgrade.upgradeCheck();
        BleRig.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Brighter white", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void goodImageUpgradesTheLamp() {
        upgrade();
        waitFor(() -> rig.lamp.getVersion()[1] == 0x01);
        // the lamp restarts on it and links again, telling its new version
        waitFor(() -> "1.1|2.1".equals(PreferencesGlobalUtil.getString("ble_v" + devId)));
        assertEquals(12, new BleBusiness().queryOnlineStatus(devId));
        assertEquals("1.1", Cloud.get().homes().device(devId).verSw);
    }

    @Test
    public void imageWithBadChecksumIsRefused() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(firmware.file, "rw")) {
            file.seek(100);
            file.write(0x55);
        }
        upgrade();
        waitFor(() -> "下载升级包失败".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(new byte[]{0x01, 0x00}, rig.lamp.getVersion());
        assertEquals("1.0", Cloud.get().homes().device(devId).verSw);
    }
}
