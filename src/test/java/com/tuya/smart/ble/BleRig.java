/*
 * Builds the shared starting state of each BLE test and offers helpers the tests call. The
 * constructor clears the link and client singletons by reflection and resets the scanner, Cloud
 * and BleRadio. It then turns on the phone's Bluetooth, BLE feature, GPS and location permissions,
 * signs up a user and creates a home. It registers the lamp product with a panel bundle on disk,
 * puts one lamp in range and waits for the BLE provider. pair acts as the config screen does, and
 * waitFor pumps the main looper until a condition holds.
 */
package com.tuya.smart.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.search.SearchResult;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.ble.manager.BLEScanner;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.BleDevice;
import standin.BleRadio;
import standin.Cloud;
import unnamed.BleClientManager;
import unnamed.BleConfigAction2;
import unnamed.BleLinkManager;
import unnamed.BleLinkManager2;
import unnamed.ProviderRegistry2;
import unnamed.RnBundleUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the BLE tests stand on: a fresh cloud with a signed-in user, a home, a BLE lamp product
 * (switch, mode, brightness) whose React Native panel is on the phone, the phone's Bluetooth on
 * and one stand-in lamp in range.
 */
public final class BleRig {

    /**
     * The lamp's product id; devices built with it match the product registered in the
     * constructor.
     */
    public static final String PID = "blelamp01";
    public static final String UUID = "lampuuid00000001";
    public static final String MAC = "AA:BB:CC:00:00:01";

    /**
     * Taken from the created home, which is then made the current family, so pairing adds devices
     * to it.
     */
    public long homeId;
    public BleDevice lamp;

    public BleRig() throws Exception {
        this("1");
    }

    /** The user signs up with the phone's country code given. */
    public BleRig(String countryCode) throws Exception {
        // Nulling each static instance field makes the next getInstance build a fresh manager, so
        // no link state carries over between tests; each class needs a field named instance.
        for (Class<?> c : new Class<?>[]{BleLinkManager.class, BleLinkManager2.class, BleClientManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The scanner is stopped and its list of found devices cleared by hand, because it is not
        // reset like the managers above.
        BLEScanner.getInstance().stopSearch();
        BLEScanner.getInstance().getConfigDevices().clear();
        Cloud.reset();
        BleRadio.reset();
        // Bluetooth on and enabled, the BLE feature, GPS and both location permissions are set so
        // that the phone reports all of them as available.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // Sign-up takes two calls: the code request, then registration with the code Cloud
        // recorded for that account.
        call("user.code.send", "countryCode", countryCode, "account", "5550100", "channel", "sms", "type", 1);
        call("user.register", "countryCode", countryCode, "account", "5550100",
                "code", Cloud.get().users().lastCode("5550100"), "password", "pw5550100");
        final HomeBean[] home = new HomeBean[1];
        // The callback runs on the main looper, and idle() below lets it run. If creation fails,
        // home[0] stays null and the getHomeId line throws.
        TuyaHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", Arrays.asList("Hall"),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }
                });
        idle();
        homeId = home[0].getHomeId();
        // Made the current family so that device adds land in this home.
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "Home");
        ProductBean product = new ProductBean();
        product.setId(PID);
        product.setName("BLE lamp");
        product.setCapability(1024);
        product.setCategory("dj");
        ProductBean.SchemaInfo schema = new ProductBean.SchemaInfo();
        // Three data points: 1 is switch (bool), 2 is mode (an enum of white or colour), and 3 is
        // bright (a value).
        schema.setSchema("[{\"id\":\"1\",\"code\":\"switch\",\"name\":\"Power\",\"type\":\"obj\",\"schemaType\":\"bool\",\"mode\":\"rw\"},"
                + "{\"id\":\"2\",\"code\":\"mode\",\"name\":\"Mode\",\"type\":\"obj\",\"schemaType\":\"enum\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"range\\\":[\\\"white\\\",\\\"colour\\\"]}\"},"
                + "{\"id\":\"3\",\"code\":\"bright\",\"name\":\"Brightness\",\"type\":\"obj\",\"schemaType\":\"value\",\"mode\":\"rw\"}]");
        product.setSchemaInfo(schema);
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        ui.setUi("blelamp_1.0");
        ui.setRnFind(true);
        product.setUiInfo(ui);
        Cloud.get().homes().addProduct(product);
        // The file is written where RnBundleUtil expects the main bundle of blelamp 1.0, so the
        // panel counts as present on the phone.
        File bundle = new File(RnBundleUtil.getMainJsBundlePath(RnBundleUtil.getRnUiPath(RnBundleUtil.buildRnUiId("blelamp", "1.0", null))));
        bundle.getParentFile().mkdirs();
        Files.write(bundle.toPath(), "panel".getBytes());
        // The rig's own lamp, which lamp() has already added to the radio.
        lamp = lamp(MAC, "BLE Lamp", UUID);
        // the single-point provider registers its scan filter a second after the start
        waitFor(() -> ProviderRegistry2.getInstance().getProviders().containsKey("SingleBleProvider"));
    }

    /** A lamp of the product (on, white, brightness 100, version 1.0) come into range. */
    public static BleDevice lamp(String mac, String name, String uuid) {
        BleDevice lamp = new BleDevice(mac, name, uuid, PID, -58, new byte[]{0x01, 0x00});
        lamp.setDp(1, BleDevice.TYPE_BOOL, new byte[]{1});
        // Enum value 0 picks the first entry of the range, white.
        lamp.setDp(2, BleDevice.TYPE_ENUM, new byte[]{0});
        // The value point is four bytes, big-endian, so 0, 0, 0, 100 reads as 100.
        lamp.setDp(3, BleDevice.TYPE_VALUE, new byte[]{0, 0, 0, 100});
        // Once added to the radio, the device is heard by later scans.
        BleRadio.get().add(lamp);
        return lamp;
    }

    /** Pairs the lamp as the config screen does: heard in a scan, then picked. Returns its devId. */
    public String pairLamp() {
        return pair(lamp);
    }

    public String pair(final BleDevice device) {
        // The scan result is built from the device's own name, MAC, RSSI and advertisement, as a
        // real scan would report it, and matched to a ScanDeviceBean.
        ScanDeviceBean bean = new BleConfigAction2().matchScanResult(
                new SearchResult(device.getName(), device.getMac(), device.getRssi(), device.advertise()));
        new BleConfigAction2().sendDeviceConfig(bean, null, RuntimeEnvironment.getApplication(), "");
        // Done when the home holds a device with that name and its link status reaches 12;
        // otherwise waitFor fails after 5 s.
        waitFor(() -> devId(device) != null && BleLinkManager2.getInstance().getLinkStatus(devId(device)) == 12);
        return devId(device);
    }

    public String devId() {
        return devId(lamp);
    }

    /** The devId of the device the home holds under the device's name, or null. */
    public String devId(BleDevice device) {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        // A missing home gives an empty list. The first name match wins, so if two devices share a
        // name, the earlier one's id is returned.
        for (DeviceBean bean : home == null ? Collections.<DeviceBean>emptyList() : home.getDeviceList()) {
            if (device.getName().equals(bean.getName())) {
                return bean.getDevId();
            }
        }
        return null;
    }

    public static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        // keyValues alternate key and value, so it must hold an even number of items with String
        // keys. For example, "countryCode", "1" puts countryCode=1 into the post data.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        // The raw result text is parsed with fastjson into a map, a list or a plain value.
        return JSON.parse(Cloud.get().request(params).getResult());
    }

    public static void idle() {
        // Runs every task queued on the main looper, posted callbacks included.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread (and lets worker threads run) until the condition holds, at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                // The looper is drained before each check, so main-thread work posted by worker
                // threads is seen.
                idle();
                if (condition.call()) {
                    return;
                }
                // The deadline is checked after the condition, so a condition that holds right at
                // 5 s still passes. This AssertionError is an Error and leaves uncaught, while
                // exceptions from the condition or from sleep are wrapped.
                assertTrue("timed out", System.currentTimeMillis() < end);
                // The 10 ms pause gives worker threads time to post their results.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
