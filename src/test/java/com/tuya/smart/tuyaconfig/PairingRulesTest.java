/*
 * Tests the decisions inside pairing: which screen a device category opens, the shortcut that
 * skips the category list, the mode a retry returns to, the QR code's payload and image, and the
 * list shown after binding. Most tests build a bare host activity, call a business or presenter
 * class directly and read the intent it started through next(). Screens opened with open are torn
 * down by PairingRig, which also supplies the signed-up user, the home and the Wi-Fi network.
 */
package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.EzTipActivity;
import com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.syteno.stencil.event.EventSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppRouteBusiness;
import unnamed.ConfigFlowManager;
import unnamed.DeviceTypeDataPresenter;
import unnamed.QRCodeConfigPresenter;
import unnamed.QRCodeEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the pairing jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingRulesTest extends PairingRig {

    /**
     * Every test category shares the name "Thing" and category "cz"; only capability, wrapper type
     * and pid vary. Returns the intent goToCategory started, and fails if there is none.
     */
    private Intent choose(int capability, String type, String pid) {
        DeviceTypeBean bean = new DeviceTypeBean();
        bean.setName("Thing");
        bean.setCapability(capability);
        bean.setCategory("cz");
        bean.setPid(pid);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AppRouteBusiness().goToCategory(host, new DeviceTypeBeanWrapper(bean, type));
        idle();
        return next();
    }

    @Test
    public void categoryCapabilityPicksTheScreen() {
        // Capability picks the screen: 4 goes to GPRSTipActivity, BLE to EzTipActivity with
        // capability and category passed as extras.
        assertEquals(GPRSTipActivity.class.getName(), choose(4, "std", null).getComponent().getClassName());
        Intent ble = choose(DeviceBean.CAP_BLE, "std", null);
        assertEquals(EzTipActivity.class.getName(), ble.getComponent().getClassName());
        assertEquals(DeviceBean.CAP_BLE, ble.getIntExtra("extra_device_type_capability", 0));
        assertEquals("cz", ble.getStringExtra("extra_device_type_category"));
        // The pid reaches DeviceEzConfigActivity only for the "oem" type; the same Wi-Fi category
        // with type "std" carries no pid, even though the bean has one.
        Intent oem = choose(DeviceBean.CAP_WIFI, "oem", "pid42");
        assertEquals(DeviceEzConfigActivity.class.getName(), oem.getComponent().getClassName());
        assertEquals("pid42", oem.getStringExtra("intent_data_pid"));
        assertNull(choose(DeviceBean.CAP_WIFI, "std", "pid42").getStringExtra("intent_data_pid"));
    }

    @Test
    public void goTypeMinusOneGoesStraightToTheFirstCategory() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // With -1 the presenter skips the category list and opens the catalogue's first category
        // directly.
        new DeviceTypeDataPresenter(home, -1).loadDeviceTypes();
        idle();
        Intent intent = next();
        // The first category of the catalogue is the socket, a Wi-Fi category.
        assertEquals(DeviceEzConfigActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(DeviceBean.CAP_WIFI, intent.getIntExtra("extra_device_type_capability", 0));
    }

    @Test
    public void retryAfterAnApFailureTurnsToEz() {
        DeviceEzConfigActivity screen = open(choose(DeviceBean.CAP_WIFI, "std", null));
        // The other mode is picked before starting; the page event then brings up the page holding
        // btn_retry, and the retry must show the EZ mode again, found by its title text.
        tap(screen, R.id.tv_other_mode);
        tap(screen, R.id.btn_start);
        EventSender.sendDevConfigChangePage(4);
        idle();
        tap(page(screen).getView().findViewById(R.id.btn_retry));
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.ty_config_ez_title)));
    }

    @Test
    public void qrCodeCarriesNetworkPasswordAndToken() {
        Bundle data = new Bundle();
        data.putString("INTENT_CONFIG_DEV_SSID", "HomeNet");
        data.putString("INTENT_CONFIG_DEV_PASSWORD", "secret123");
        data.putString("INTENT_CONFIG_DEV_TOKEN", "tok42");
        final Bitmap[] shown = new Bitmap[1];
        QRCodeConfigPresenter presenter = new QRCodeConfigPresenter(app(), new IQRCodeView() {
            @Override
            public void ShowQRCode(Bitmap bitmap) {
                shown[0] = bitmap;
            }
        }, data);
        // The payload is JSON with short keys: s holds the SSID, p the password, t the token.
        JSONObject payload = JSON.parseObject(presenter.getPayload());
        assertEquals("HomeNet", payload.getString("s"));
        assertEquals("secret123", payload.getString("p"));
        assertEquals("tok42", payload.getString("t"));
        // Encoding the same payload on its own gives the module grid: 29 per side, the size of QR
        // version 3 (17 + 4 × 3). The outer corners of the three finder patterns are dark and the
        // ring just inside them light; the bottom-right corner has no finder pattern and is not
        // checked.
        boolean[][] modules = QRCodeEncoder.encodeModules(presenter.getPayload().getBytes());
        // Version 3 (29 modules) holds the 42 bytes; finder corners dark, their rings light.
        assertEquals(29, modules.length);
        assertTrue(modules[0][0] && modules[0][28] && modules[28][0]);
        assertFalse(modules[1][1] || modules[1][27] || modules[27][1]);
        // No further call draws anything, so ShowQRCode has already run during construction or
        // getPayload; otherwise getPixel would throw NullPointerException. The corner pixel is
        // white while (24, 24) is black, so the image leaves a light margin around the modules.
        assertEquals(Color.BLACK, shown[0].getPixel(4 * 6, 4 * 6));
        assertEquals(Color.WHITE, shown[0].getPixel(0, 0));
    }

    @Test
    public void resultListsEachDeviceOnceAndTheRefusedWithTheirReason() {
        DeviceBean plug = new DeviceBean();
        plug.setDevId("d1");
        plug.setName("Plug");
        // The same bean is added twice and must still give one row.
        ConfigFlowManager.getInstance().addDevice(plug);
        ConfigFlowManager.getInstance().addDevice(plug);
        // The error under "1007" lists refused devices with their reason; the plain-text one under
        // "1006" adds no row, so two rows remain, the plug and the refused lamp.
        ConfigFlowManager.getInstance().saveErrors("1007", "[{\"id\":\"u9\",\"name\":\"Lamp\",\"errorMsg\":\"Bound elsewhere\"}]");
        ConfigFlowManager.getInstance().saveErrors("1006", "time out");
        DeviceEzConfigActivity screen = open(choose(DeviceBean.CAP_WIFI, "std", null));
        screen.addFragmentWithDefaultAnimation(new BindDeviceSuccessFragment());
        idle();
        LinearLayout rows = (LinearLayout) page(screen).getView().findViewById(R.id.ll_devices);
        assertEquals(2, rows.getChildCount());
        assertEquals("Plug", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_dev_name)).getText().toString());
        assertTrue(shows(rows.getChildAt(1), "Bound elsewhere"));
        // A refused device's row shows its reason but no rename option, while the bound device's
        // row has a room picker.
        assertFalse(shows(rows.getChildAt(1), screen.getString(R.string.rename)));
        assertNotNull(rows.getChildAt(0).findViewById(R.id.sp_room));
    }
}
