/*
 * Builds the fixture the panel tests share and the helpers that drive the app under Robolectric.
 * The constructor resets the shared Cloud, signs up a user and registers a product whose schema
 * has two data points and an RN UI. It then creates a home through the cloud API, pairs a device
 * in it, puts the device into a room and writes a bundle file at the path the RN bundle helpers
 * compute. Static helpers send ApiParams built from alternating key/value arguments to Cloud, and
 * walk the screens in order: launch goes from splash to home, panel taps a tile, more taps "More".
 * Every helper that opens or clicks something idles the main looper afterwards, so posted work is
 * done before the test asserts. started and count both drain the same queue of started intents on
 * the activity's shadow, so the order of calls decides what each one sees.
 */
package com.tuya.smart.panel;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.homepage.family.fragment.FamilyMistDeviceListFragment;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.RNPanelActivity;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;
import com.tuya.smart.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Cloud;
import standin.CloudDevice;
import standin.HomeApis;
import unnamed.RnBundleUtil;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh cloud with a new user signed in, owner of the family "Home" (rooms Living, Bedroom)
 * holding a paired plug "Plug" in Living (data points Power, a switch, and Watts, read only),
 * whose React Native panel is on the phone.
 */
final class PanelRig {
    /**
     * The user the constructor registered; registering signs them in, so this is Cloud's current
     * user right after construction.
     */
    final User user;
    /**
     * Read from the "gid" field of the location.add result.
     */
    final long homeId;
    /**
     * The paired device, with both data points given starting values by the constructor.
     */
    final CloudDevice plug;

    PanelRig() {
        // Reset comes first so users, homes and devices from earlier tests are gone before
        // anything is registered.
        Cloud.reset();
        user = signUp("5550402");
        ProductBean product = new ProductBean();
        product.setId("plug");
        product.setCapability(1);
        product.setCategory("cz");
        ProductBean.SchemaInfo schema = new ProductBean.SchemaInfo();
        // Schema ids "1" and "2" are the keys used for the device's dps below, so a change to one
        // needs the same change to the other.
        schema.setSchema("[{\"id\":\"1\",\"code\":\"switch\",\"name\":\"Power\",\"schemaType\":\"bool\",\"mode\":\"rw\"},"
                + "{\"id\":\"2\",\"code\":\"watts\",\"name\":\"Watts\",\"schemaType\":\"value\",\"mode\":\"ro\"}]");
        product.setSchemaInfo(schema);
        UiInfo ui = new UiInfo();
        // The UI id "plug_1.0" and the bundle path below are both built from product id "plug" and
        // version "1.0", so they must change together.
        ui.setType("RN");
        ui.setUi("plug_1.0");
        ui.setRnFind(true);
        product.setUiInfo(ui);
        Cloud.get().homes().addProduct(product);
        // call returns an untyped Object, so the result is turned into a String and parsed as JSON
        // to read the home id.
        homeId = JSON.parseObject(String.valueOf(call("tuya.m.location.add", "name", "Home", "geoName", "Berlin",
                "rooms", "[\"Living\",\"Bedroom\"]"))).getLongValue("gid");
        plug = Cloud.get().homes().addDevice(homeId, "plug", "Plug");
        // Power starts off and Watts starts at 5.
        plug.dps.put("1", false);
        plug.dps.put("2", 5);
        // The room gets the device by a direct edit of the cloud's home data, not through an API
        // call.
        room("Living").devIds.add(plug.devId);
        // The path comes from three calls in a chain: the RN UI id from product, version and a
        // null third argument, then its folder, then the main JS bundle inside it.
        File bundle = new File(RnBundleUtil.getMainJsBundlePath(RnBundleUtil.getRnUiPath(RnBundleUtil.buildRnUiId("plug", "1.0", null))));
        // A fresh test file system has no such folder, and FileWriter throws without it.
        bundle.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(bundle)) {
            // The content only makes the file exist and be non-empty.
            writer.write("panel");
        } catch (IOException e) {
            // Wrapping the checked exception makes a failed write fail the test during setup.
            throw new AssertionError(e);
        }
    }

    /** Registers (and so signs in) a new user of the phone number. */
    static User signUp(String phone) {
        // The code has to be sent first so Cloud has one that lastCode can return for
        // registration.
        call("user.code.send", "countryCode", "1", "account", phone, "channel", "sms", "type", 1);
        // The password is "pw" plus the phone number, which is what tests pass when they log a
        // user back in by password.
        call("user.register", "countryCode", "1", "account", phone, "code", Cloud.get().users().lastCode(phone),
                "password", "pw" + phone);
        // Registration signs the new user in, so a second signUp switches the current user away
        // from the rig's owner.
        return Cloud.get().getCurrentUser();
    }

    HomeApis.Room room(String name) {
        // Exact name match, first room wins; an unknown name fails the test instead of returning
        // null.
        for (HomeApis.Room room : Cloud.get().homes().home(homeId).rooms) {
            if (room.name.equals(name)) {
                return room;
            }
        }
        throw new AssertionError("no room " + name);
    }

    /**
     * Returns the result whether or not the call succeeded; ok is the variant for testing success
     * itself.
     */
    static Object call(String api, Object... keyValues) {
        return request(api, keyValues).getResult();
    }

    /** Whether the cloud accepts the call. */
    static boolean ok(String api, Object... keyValues) {
        return request(api, keyValues).isSuccess();
    }

    private static BusinessResponse request(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        // Arguments pair up as key, value: ("name", "Home", "geoName", "Berlin") sets two post
        // fields. Keys are cast to String, and an odd count throws when it reaches the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return Cloud.get().request(params);
    }

    static void idle() {
        // Runs the tasks due now on the main looper, so posted callbacks have run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen as the launcher opens it. */
    static FamilyHomeActivity launch() {
        // setup runs the splash's lifecycle, which must start the home screen; started throws if
        // it did not.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return open(started(splash, FamilyHomeActivity.class), FamilyHomeActivity.class);
    }

    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // setup takes the activity through create, start and resume, and idling afterwards lets
        // its posted loading finish.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen of the class that the activity started last. */
    static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        // Each getNextStartedActivity removes an intent from the queue. The earliest matching
        // intent is returned, and every intent before it is thrown away.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** How many screens of the class the activity started since last asked. */
    static int count(Activity from, Class<?> cls) {
        int count = 0;
        // Drains the whole queue, so a later started or count sees only screens started after this
        // call. Intents without a component are skipped.
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            count += intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    /** The device's panel, opened by a tap on its tile on the home screen. */
    static RNPanelActivity panel(FamilyHomeActivity home, String name) {
        tapTile(home, name);
        return open(started(home, RNPanelActivity.class), RNPanelActivity.class);
    }

    static PanelMoreActivity more(RNPanelActivity panel) {
        // "More" must be the exact text of some view in the panel's window.
        tap(panel, "More");
        return open(started(panel, PanelMoreActivity.class), PanelMoreActivity.class);
    }

    /** Taps the more page's row whose title is the text. */
    static void row(PanelMoreActivity more, String title) {
        ListView list = (ListView) more.findViewById(R.id.lv_panel_more);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows match by prefix of String.valueOf(item), so a title also matches a longer row
            // that starts with it. The first match in adapter order is clicked, with the position
            // also passed as the id.
            if (String.valueOf(list.getAdapter().getItem(i)).startsWith(title)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the tile of the device on the home screen's room page. */
    static void tapTile(FamilyHomeActivity home, String name) {
        Fragment devList = null;
        // Keeps the last matching fragment; if there is none, devList stays null and the next line
        // throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FamilyMistDeviceListFragment) {
                devList = fragment;
            }
        }
        ViewPager pager = (ViewPager) devList.getView().findViewById(com.tuya.smart.homepage.R.id.viewpager);
        // Robolectric does not lay views out here, and without a layout the pager's pages have no
        // positions to compare.
        layout(devList.getView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The visible page is the one whose left edge equals the pager's scroll offset, for
            // example left 0 at scroll 0. If no page matches, the method returns without tapping
            // anything.
            if (page.getLeft() == pager.getScrollX()) {
                layout(page);
                View found = find(page, name);
                assertNotNull(name + " not shown", found);
                // Climbs from the matched text to the page's direct child, which is the tile, and
                // then clicks that tile's first child.
                while (found.getParent() != page) {
                    found = (View) found.getParent();
                }
                ((ViewGroup) found).getChildAt(0).performClick();
                idle();
                return;
            }
        }
    }

    static void layout(View view) {
        // Exact measure specs force this size whatever the views ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The view showing exactly this text under the root, or null. */
    static View find(View view, String text) {
        // The whole text must be equal. The search is depth first in child order and returns the
        // first hit.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text in the activity. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        view.performClick();
        idle();
    }

    /** The texts the view shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are left out. A parent's text comes before its children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Presses the dialog shown last's button. */
    static void press(int which) {
        // which is passed straight to AlertDialog.getButton, so it is a DialogInterface button
        // constant. The cast fails if the latest dialog is not a support AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        idle();
    }
}
