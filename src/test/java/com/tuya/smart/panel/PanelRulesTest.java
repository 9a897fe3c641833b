/*
 * Checks the panel rules: the menu titles DevicePanelMenuModel gives for given type and role
 * arguments, and the result codes OtaModel sends for given firmware states. Each test builds a
 * PanelRig, and load fetches the home's detail through the home SDK and makes it FamilyManager's
 * current family before a model is used. load has to run again after the signed-in user or the
 * device's state changes. codes builds an OtaModel with a handler that records each message's
 * what, runs the steps, idles once, then destroys the model.
 */
package com.tuya.smart.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Cloud;
import unnamed.DevicePanelMenuModel;
import unnamed.OtaModel;

import static com.tuya.smart.panel.PanelRig.call;
import static com.tuya.smart.panel.PanelRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules panels rest on: which menu rows whom, and the firmware states.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelRulesTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Loads the home into the app, as the home screen does, and makes it the current one. */
    private static void load(long homeId) {
        // The bean is ignored, because only the fetch's effect on the app matters; an error fails
        // the test from inside the callback.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        // The callback has to run before the family is made current.
        idle();
        // "Home" is the name PanelRig gave the home.
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "Home");
    }

    private static List<String> titles(List<MenuBean> menus) {
        List<String> titles = new ArrayList<>();
        for (MenuBean menu : menus) {
            titles.add(menu.getTitle());
        }
        return titles;
    }

    private static String s(int resId) {
        return app().getString(resId);
    }

    @Test
    public void menusFollowThePanelTypeAndTheUsersRole() {
        PanelRig rig = new PanelRig();
        load(rig.homeId);
        // Only the type argument and room name vary between these calls, and the expected lists
        // are taken as they stand. For the owner with type 2 and room "Living" there are eight
        // entries, one of them an empty title.
        List<String> device = titles(new DevicePanelMenuModel(app()).getMenus(app(), rig.plug.devId, 2, "Plug", "Living"));
        assertEquals(Arrays.asList(s(R.string.rename_device), s(R.string.device_position), "", s(R.string.menu_title_share),
                s(R.string.group_create), s(R.string.ty_equipment_information), s(R.string.feedback_title),
                s(R.string.check_update)), device);
        assertEquals(Arrays.asList(s(R.string.ty_share_beshared), s(R.string.feedback_title)),
                titles(new DevicePanelMenuModel(app()).getMenus(app(), rig.plug.devId, 4, "Ann", null)));
        // Type 5 yields no menus at all.
        assertTrue(new DevicePanelMenuModel(app()).getMenus(app(), rig.plug.devId, 5, "Plug", null).isEmpty());

        // signUp signs the new user in, so the owner logs back in before adding them as a
        // non-admin member, and then the member logs in.
        PanelRig.signUp("5550404");
        call("user.login.password", "countryCode", "1", "account", "5550402", "password", "pw5550402");
        call("tuya.m.member.add", "gid", rig.homeId, "countryCode", "1", "account", "5550404", "name", "Bo", "admin", false);
        call("user.login.password", "countryCode", "1", "account", "5550404", "password", "pw5550404");
        // Reloading after the switch lets the model see the member's role and not the owner's.
        load(rig.homeId);
        // For the member, an empty room name leaves out the position row, while the call below
        // with "Living" includes it. Share, group and update rows never appear for the member.
        List<String> member = titles(new DevicePanelMenuModel(app()).getMenus(app(), rig.plug.devId, 2, "Plug", ""));
        assertEquals(Arrays.asList(s(R.string.rename_device), "", s(R.string.ty_equipment_information),
                s(R.string.feedback_title)), member);
        assertEquals(Arrays.asList(s(R.string.rename_device), s(R.string.device_position), "",
                s(R.string.ty_equipment_information), s(R.string.feedback_title)),
                titles(new DevicePanelMenuModel(app()).getMenus(app(), rig.plug.devId, 2, "Plug", "Living")));
    }

    /** The result codes the model reports, in order. */
    private static List<Integer> codes(String devId, String... steps) {
        // Filled from the handler callback and returned as is, so its order is the order the model
        // sent its messages.
        final List<Integer> codes = new ArrayList<>();
        OtaModel model = new OtaModel(app(), new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                codes.add(msg.what);
                return true;
            }
        }), devId);
        // Any step other than "query" or "check" starts an upgrade.
        for (String step : steps) {
            if (step.equals("query")) {
                model.queryOtaInfo();
            } else if (step.equals("check")) {
                model.checkUpgrade();
            } else {
                model.startUpgrade();
            }
        }
        // A single idle after all steps, so codes from every step are gathered before the model is
        // destroyed.
        idle();
        model.onDestroy();
        return codes;
    }

    @Test
    public void firmwareIsCurrentOfferedOrBeingUpgraded() {
        PanelRig rig = new PanelRig();
        load(rig.homeId);
        // With only one firmware published, query gives 4 and check sends nothing.
        Cloud.get().panels().publishFirmware("plug", 0, "Wi-Fi module", "1.0.0", "First", 0);
        assertEquals(Arrays.asList(4), codes(rig.plug.devId, "query"));
        assertEquals(Arrays.asList(), codes(rig.plug.devId, "check"));

        // After a second firmware is published at 2.0.0, query gives 5 and check gives 8.
        Cloud.get().panels().publishFirmware("plug", 1, "MCU", "2.0.0", "Quieter", 2);
        assertEquals(Arrays.asList(5), codes(rig.plug.devId, "query"));
        assertEquals(Arrays.asList(8), codes(rig.plug.devId, "check"));
        // progress 50 and 100 (each told twice), done, and meanwhile the MCU was upgrading
        assertEquals(Arrays.asList(3, 0, 3, 0, 1, 6), codes(rig.plug.devId, "start", "query"));
        // The upgrade reaches the cloud: it now records 2.0.0 for that firmware, and a new query
        // gives 4 again.
        assertEquals("2.0.0", Cloud.get().panels().version(rig.plug, 1));
        assertEquals(Arrays.asList(4), codes(rig.plug.devId, "query"));

        Cloud.get().panels().publishFirmware("plug", 0, "Wi-Fi module", "1.2.0", "Second", 0);
        // The device goes offline after newer firmware is published, and the home is reloaded so
        // the app sees it. Start then gives 9, and check sends nothing.
        rig.plug.setOnline(false);
        idle();
        load(rig.homeId);
        assertEquals(Arrays.asList(9), codes(rig.plug.devId, "start"));
        assertEquals(Arrays.asList(), codes(rig.plug.devId, "check"));
    }
}
