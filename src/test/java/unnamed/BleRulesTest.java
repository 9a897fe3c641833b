/*
 * Checks, each in its own test, the parsing and checking helpers that the BLE jobs rely on.
 * BLEScanner and BleConfigAction2 run on advertisement bytes built by advert, and BleLinkManager
 * is checked against the version record it keeps in preferences. The hex and version helpers are
 * checked together with BleCryptoUtil. BleFirmwareModel runs on an image written to the cache
 * folder, and check turns each image into the Message the model posts, so the size and MD5 cases
 * differ only in their arguments. tearDown resets Cloud because the rig-based tests write to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.ble.BleRig;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.inuker.bluetooth.library.search.SearchResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.Cloud;

import static com.tuya.smart.ble.BleRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the BLE jobs rest on: which advertisements are offered, the version record, hex and
 * version parsing, sealing data points with the key, and the size and MD5 checks of an image.
 */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    /**
     * Builds an advertisement from two length-prefixed records: three fixed bytes, then one record
     * whose length byte counts everything after it. That covers the type byte, the company (low
     * byte first), the bytes at 7 to 9, the pid and the uuid. With pid "p" and uuid "u1" the array
     * is 13 bytes, r[3] is 9, and the pid length 1 sits at r[9], before the pid at index 10.
     */
    private static byte[] advert(int company, int bound, String pid, String uuid) {
        byte[] p = pid.getBytes();
        byte[] u = uuid.getBytes();
        byte[] r = new byte[3 + 2 + 5 + p.length + u.length];
        r[0] = 2;
        r[1] = 0x01;
        r[2] = 0x06;
        r[3] = (byte) (1 + 5 + p.length + u.length);
        r[4] = (byte) 0xFF;
        r[5] = (byte) company;
        r[6] = (byte) (company >> 8);
        r[7] = 1;
        // bound is the flag the scan filter reads: 1 makes the device count as already bound, so
        // it is not offered.
        r[8] = (byte) bound;
        r[9] = (byte) p.length;
        System.arraycopy(p, 0, r, 10, p.length);
        System.arraycopy(u, 0, r, 10 + p.length, u.length);
        return r;
    }

    @Test
    public void scanFilterOffersOnlyUnboundSinglePointDevices() throws Exception {
        // The rig is built only for its set-up. parseScanDevice returns null for a company other
        // than 0xFFFF, for a bound device, for a record whose length 5 runs past the two bytes
        // given, and for null data.
        new BleRig();
        BLEScanner scanner = BLEScanner.getInstance();
        assertNull(scanner.parseScanDevice("x", "m1", -50, advert(0x004C, 0, "p", "u1")));
        assertNull(scanner.parseScanDevice("x", "m2", -50, advert(0xFFFF, 1, "p", "u2")));
        assertNull(scanner.parseScanDevice("x", "m3", -50, new byte[]{5, (byte) 0xFF}));
        assertNull(scanner.parseScanDevice("x", "m4", -50, null));

        // through the provider's filter, with the signal the search heard
        ScanDeviceBean bean = new BleConfigAction2().matchScanResult(
                new SearchResult("Desk", "m5", -44, advert(0xFFFF, 0, "pidA", "uuid5")));
        // matchScanResult takes the id from the uuid in the bytes and keeps the SearchResult's
        // name. The device it offers is also the last entry in the scanner's config list, carrying
        // the -44 heard and the pid read from the bytes.
        assertEquals("uuid5", bean.getId());
        assertEquals("Desk", bean.getName());
        assertEquals("SingleBleProvider", bean.getProviderName());
        assertEquals("config_type_single", bean.getConfigType());
        BLEScanDevBean heard = scanner.getConfigDevices().get(scanner.getConfigDevices().size() - 1);
        assertEquals(-44, heard.rssi);
        assertEquals("pidA", heard.getScanDataBean().getProductId());
    }

    @Test
    public void versionRecordIsToldToTheCloudOnlyWhenItChanges() throws Exception {
        BleRig rig = new BleRig();
        String devId = rig.pairLamp();
        // Pairing writes the record "1.0|2.1" under "ble_v" plus the id; its first part is what
        // the cloud receives as verSw.
        waitFor(() -> "1.0|2.1".equals(PreferencesGlobalUtil.getString("ble_v" + devId)));

        // While the record is unchanged, checkFirmwareVersion leaves the cloud's 0.9 alone. After
        // the record is cut to "1.0", the check sends 1.0 and writes the full record back.
        Cloud.get().homes().device(devId).verSw = "0.9";
        BleLinkManager.getInstance().checkFirmwareVersion(devId);
        BleRig.idle();
        assertEquals("0.9", Cloud.get().homes().device(devId).verSw);

        PreferencesGlobalUtil.set("ble_v" + devId, "1.0");
        BleLinkManager.getInstance().checkFirmwareVersion(devId);
        BleRig.idle();
        assertEquals("1.0", Cloud.get().homes().device(devId).verSw);
        assertEquals("1.0|2.1", PreferencesGlobalUtil.getString("ble_v" + devId));
    }

    @Test
    public void hexVersionsAndSealedDataPoints() {
        // The first byte's hex digits form the major part, so 0x12 reads as 12, not 18. One byte
        // or null gives an empty string, and formatting leaves a space after every byte.
        assertEquals("12.3", HexFormatUtil.parseVersionBytes(new byte[]{0x12, 0x03}));
        assertEquals("1.0", HexFormatUtil.parseVersionBytes(new byte[]{0x01, 0x00}));
        assertEquals("", HexFormatUtil.parseVersionBytes(new byte[]{0x01}));
        assertEquals("", HexFormatUtil.parseVersionBytes(null));
        assertEquals("0A FF ", HexFormatUtil.formatBytesAsHex(new byte[]{0x0A, (byte) 0xFF}));
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, ByteConvertUtil.toBytes("0aff"));

        // Sealing the bytes and sealing their hex text produce the same output. Decrypting with
        // the same key returns the hex text, while another key returns an empty string.
        byte[] key = "0123456789abcdef".getBytes();
        byte[] data = {1, 1, 0, 1, 1};
        String sealed = BleCryptoUtil.encryptBytes(data, key);
        assertEquals(sealed, BleCryptoUtil.encryptHexString("0101000101", key));
        assertEquals("0101000101", BleCryptoUtil.decryptToString(ByteConvertUtil.toBytes(sealed), key, false));
        assertEquals("", BleCryptoUtil.decryptToString(ByteConvertUtil.toBytes(sealed), "fedcba9876543210".getBytes(), false));
    }

    /** The answer the model gives for one image: 1004 with the path, or 1003. */
    private static Message check(byte[] bin, long size, String md5) throws Exception {
        // Every call overwrites the same cache file, and the model downloads it from its file URI
        // with the given size and digest.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fw.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bin);
        }
        BLEUpgradeInfoBean info = new BLEUpgradeInfoBean();
        info.setGw(new BLEUpgradeInfoBean.GwBean());
        info.getGw().setUrl(file.toURI().toString());
        info.getGw().setFileSize(size);
        info.getGw().setMd5(md5);
        final Message[] answer = new Message[1];
        // The handler copies the message with Message.obtain because Android recycles the posted
        // one after handleMessage returns. waitFor then polls until the copy is set.
        new BleFirmwareModel(RuntimeEnvironment.getApplication(), new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
                return true;
            }
        })).downloadFirmware(info);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void imageMustHaveItsSizeAndMd5() throws Exception {
        byte[] bin = {1, 2, 3, 4};
        // md5 is the Base64 digest this test pairs with the four bytes. The first check passes
        // with 1004 and a path to the saved copy, while a wrong size or one changed byte gives
        // 1003.
        String md5 = "CNbAWiFRKnmh3+udKo8mLw==";
        Message good = check(bin, 4, md5);
        assertEquals(1004, good.what);
        assertArrayEquals(bin, java.nio.file.Files.readAllBytes(new File((String) ((Result) good.obj).getObj()).toPath()));
        assertEquals(1003, check(bin, 5, md5).what);
        assertEquals(1003, check(new byte[]{1, 2, 3, 5}, 4, md5).what);
    }
}
