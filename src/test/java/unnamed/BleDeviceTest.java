package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.tuya.smart.ble.BleRig;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.BleDevice;
import standin.BleRadio;
import standin.Cloud;

import static com.tuya.smart.ble.BleRig.idle;
import static com.tuya.smart.ble.BleRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An added BLE device: online status, data points and signal come from the stand-in lamp over its
 * link; the panel's device drives it; a tap waits for a lamp out of reach to link again.
 */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {

    private BleRig rig;
    private String devId;

    @Before
    public void setUp() throws Exception {
        rig = new BleRig();
        devId = rig.pairLamp();
    }

    @After
    public void tearDown() {
        LoadingDialogUtil.dismissLoading();
        Cloud.reset();
    }

    @Test
    public void statusDataPointsAndSignalComeFromTheLamp() {
        BleBusiness ble = new BleBusiness();
        assertEquals(12, ble.queryOnlineStatus(devId));
        Map<String, Object> dps = ble.getAllDps(devId);
        assertEquals("true", dps.get("1"));
        assertEquals("white", dps.get("2"));
        assertEquals("100", dps.get("3"));

        // switched off on the lamp itself
        rig.lamp.setDp(1, BleDevice.TYPE_BOOL, new byte[]{0});
        idle();
        assertEquals("false", ble.getAllDps(devId).get("1"));

        rig.lamp.setRssi(-71);
        final Integer[] rssi = new Integer[1];
        ble.requestBleRssi(devId, new ActionBusiness.ActionResultListener<Integer>() {
            @Override
            public void onSuccess(ActionResponse response, Integer result, String action) {
                rssi[0] = result;
            }

            @Override
            public void onFailure(ActionResponse response, Integer result, String action) {
            }
        });
        waitFor(() -> rssi[0] != null);
        assertEquals(-71, (int) rssi[0]);

        // an unknown device is offline and has no data points
        assertEquals(10, ble.queryOnlineStatus("nodev"));
        assertTrue(ble.getAllDps("nodev").isEmpty());
    }

    @Test
    public void panelDeviceDrivesTheLampOverItsLink() {
        final String[] reported = new String[1];
        final boolean[] published = new boolean[1];
        for (ITuyaDevice device : new ITuyaDevice[]{new BleDeviceBusiness().getBleDevice(devId),
                new BleDeviceBusiness2().getBleDevice(devId)}) {
            device.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String id, String dps) {
                    reported[0] = dps;
                }

                @Override
                public void onRemoved(String id) {
                }

                @Override
                public void onStatusChanged(String id, boolean online) {
                }

                @Override
                public void onNetworkStatusChanged(String id, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String id) {
                }
            });
            published[0] = false;
            device.publishDps("{\"2\":\"colour\",\"3\":40}", new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                }

                @Override
                public void onSuccess() {
                    published[0] = true;
                }
            });
            waitFor(() -> published[0]);
            assertArrayEquals(new byte[]{1}, rig.lamp.getDp(2));
            assertArrayEquals(new byte[]{0, 0, 0, 40}, rig.lamp.getDp(3));
            assertEquals("colour", JSON.parseObject(reported[0]).getString("2"));
            rig.lamp.setDp(2, BleDevice.TYPE_ENUM, new byte[]{0});
            idle();
        }
    }

    @Test
    public void tapWaitsForTheLampToLinkAgain() {
        BleRadio.get().remove(rig.lamp);
        idle();
        assertEquals(10, new SingleBleBusiness().queryOnlineStatus(devId));

        Activity activity = Robolectric.setupActivity(Activity.class);
        final DeviceBean[] opened = new DeviceBean[1];
        BleOnlineCheck check = new BleOnlineCheck(activity, new CheckPermissionUtils(activity));
        check.setNext(new ClickDealChain<DeviceBean>() {
            @Override
            int handle(DeviceBean data) {
                opened[0] = data;
                return 3;
            }

            @Override
            void onCancel2() {
            }
        });
        assertEquals(0, check.dispatch(TuyaHomeSdk.getDataInstance().getDeviceBean(devId)));
        idle();
        assertNull(opened[0]);

        BleRadio.get().add(rig.lamp);
        waitFor(() -> opened[0] != null);
        assertEquals(devId, opened[0].getDevId());
        assertEquals(12, new SingleBleBusiness().queryOnlineStatus(devId));
    }
}
