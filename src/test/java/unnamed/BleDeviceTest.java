/*
 * Pairs a lamp through BleRig before each test, then checks BleBusiness, SingleBleBusiness and
 * BleOnlineCheck against it. Moving the lamp off and back onto BleRadio changes what the phone can
 * reach. Answers arrive on callbacks, so results go into one-element arrays the anonymous classes
 * can write, and waitFor polls until they are set. tearDown closes any loading dialog and resets
 * Cloud, whose state would otherwise carry into the next test.
 */
package unnamed;

import android.app.Activity;

import com.syteno.stencil.utils.CheckPermissionUtils;
import com.tuya.smart.ble.BleRig;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BleRadio;
import standin.Cloud;

import static com.tuya.smart.ble.BleRig.idle;
import static com.tuya.smart.ble.BleRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An added BLE device: its signal comes from the stand-in lamp over its link, and a tap waits for
 * a lamp out of reach to link again (its panel is in com.tuya.smart.panel.BlePanelTest).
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
    public void signalComesFromTheLampAndAnUnknownDeviceIsOffline() {
        BleBusiness ble = new BleBusiness();
        // The lamp's signal is set before asking, so the -71 the callback receives can only come
        // from the lamp.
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

        // An id with no device gives 10 from queryOnlineStatus and an empty set of data points.
        assertEquals(10, ble.queryOnlineStatus("nodev"));
        assertTrue(ble.getAllDps("nodev").isEmpty());
    }

    @Test
    public void tapWaitsForTheLampToLinkAgain() {
        // With the lamp taken off the radio, its status is 10, the same as for an unknown id.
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
        // While the lamp is out of reach, dispatch returns 0 at once and the next handler is not
        // called. Once the lamp is back on the radio, the check passes the same DeviceBean on, and
        // the status then reads 12.
        assertEquals(0, check.dispatch(TuyaHomeSdk.getDataInstance().getDeviceBean(devId)));
        idle();
        assertNull(opened[0]);

        BleRadio.get().add(rig.lamp);
        waitFor(() -> opened[0] != null);
        assertEquals(devId, opened[0].getDevId());
        assertEquals(12, new SingleBleBusiness().queryOnlineStatus(devId));
    }
}
