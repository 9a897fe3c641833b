/*
 * Builds the world every home screen test starts from, plus the helpers that drive its screens.
 * The constructor resets Cloud and signs a user up through the same API calls the app makes. It
 * then seeds products, two families, devices with data points and a group, and makes the first
 * family current. route, open, launch and next start screens, and closeAll ends the ones that open
 * tracked. The view helpers walk visible view trees, and layout must run before texts, find or row
 * can see list rows. OPENED is static, so closeAll has to run after each test, as the test
 * classes' tearDown does.
 */
package com.tuya.smart.homepage;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.homepage.family.fragment.FamilyMistDeviceListFragment;
import com.tuya.smart.router.Provider;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;
import com.tuya.smart.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;
import standin.CloudDevice;
import standin.HomeApis;
import unnamed.RouterManager;

/**
 * What the home screen tests stand on: a fresh cloud with a signed-in user, whose family "Home"
 * (rooms Living, Bedroom) holds two lamps (switch, mode, brightness), a sensor and a group of the
 * lamps, and whose second family "Cabin" holds a heater; and helpers to reach the screens.
 */
final class HomeRig {
    /**
     * Account of the seeded user; the register call also derives the password from it as "pw" +
     * PHONE.
     */
    static final String PHONE = "5550301";

    /**
     * Family ids as returned by the location add call; homeId is made the current family at the
     * end of the constructor.
     */
    long homeId;
    long cabinId;
    /**
     * Device handles kept so tests can read and change their dps maps, which the assertions
     * compare with what the screens show.
     */
    CloudDevice lamp;
    CloudDevice lamp2;
    CloudDevice sensor;
    /**
     * Parsed from the text result of the group add request.
     */
    long groupId;

    HomeRig() {
        // Starts from an empty Cloud so nothing seeded by an earlier test leaks in. Homes must
        // exist before devices are added to them, and the group needs both lamps' ids, so the
        // order below matters.
        Cloud.reset();
        // Registration needs a code sent first; lastCode then reads the code Cloud issued for this
        // account, as the user would from the SMS.
        call("user.code.send", "countryCode", "1", "account", PHONE, "channel", "sms", "type", 1);
        call("user.register", "countryCode", "1", "account", PHONE, "code", Cloud.get().users().lastCode(PHONE),
                "password", "pw" + PHONE);
        // Lamp schema: data point 1 is a bool switch, 2 an enum of white or colour, 3 a value from
        // 1 to 10 in steps of 1. The property field is itself a JSON string, hence the doubled
        // escapes.
        product("lamp", "[{\"id\":\"1\",\"code\":\"switch\",\"name\":\"Power\",\"schemaType\":\"bool\",\"mode\":\"rw\"},"
                + "{\"id\":\"2\",\"code\":\"mode\",\"name\":\"Mode\",\"schemaType\":\"enum\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"range\\\":[\\\"white\\\",\\\"colour\\\"]}\"},"
                + "{\"id\":\"3\",\"code\":\"bright\",\"name\":\"Brightness\",\"schemaType\":\"value\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"min\\\":1,\\\"max\\\":10,\\\"step\\\":1}\"}]");
        // Sensor data points are read-only values, 1 for temperature and 2 for humidity, which the
        // dashboard test addresses by these ids.
        product("sensor", "[{\"id\":\"1\",\"code\":\"temp\",\"name\":\"Temperature\",\"schemaType\":\"value\",\"mode\":\"ro\"},"
                + "{\"id\":\"2\",\"code\":\"humidity\",\"name\":\"Humidity\",\"schemaType\":\"value\",\"mode\":\"ro\"}]");
        // Home gets two rooms; Cabin gets none, so its device sits in no room.
        homeId = home("Home", "Living", "Bedroom");
        cabinId = home("Cabin");
        lamp = device(homeId, "lamp", "Lamp", "Living");
        // Start state of the lamp: off, white, brightness 5, inside the 1 to 10 range. The quick
        // control test relies on the row showing Off because of this.
        lamp.dps.put("1", false);
        lamp.dps.put("2", "white");
        lamp.dps.put("3", 5);
        lamp2 = device(homeId, "lamp", "Desk lamp", "Bedroom");
        lamp2.dps.put("1", false);
        sensor = device(homeId, "sensor", "Sensor", "Bedroom");
        sensor.dps.put("1", 21);
        sensor.dps.put("2", 40);
        // The Cabin device uses the lamp product. With a null room, the equals in device matches
        // no room, so the device is left unassigned.
        device(cabinId, "lamp", "Heater", null);
        // The group is made through the request API with the home id as gid. devIds is a JSON
        // array string of both lamps, and the result is the new group id as text.
        ApiParams group = new ApiParams("s.m.dev.group.add", "1.0");
        group.setGid(homeId);
        group.putPostData("productId", "lamp");
        group.putPostData("name", "All lamps");
        group.putPostData("devIds", JSON.toJSONString(new String[]{lamp.devId, lamp2.devId}));
        groupId = Long.parseLong(Cloud.get().request(group).getResult());
        // Makes Home the current family so the home screen opens on it.
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "Home");
    }

    /**
     * Registers a product with Cloud. The UI id is the product id plus _1.0, which is the folder
     * the tile tap tests create under the panel storage path, for example lamp_1.0/index.html.
     */
    private static void product(String id, String schema) {
        ProductBean product = new ProductBean();
        product.setId(id);
        product.setCapability(1);
        ProductBean.SchemaInfo info = new ProductBean.SchemaInfo();
        info.setSchema(schema);
        product.setSchemaInfo(info);
        UiInfo ui = new UiInfo();
        ui.setType("H5");
        ui.setUi(id + "_1.0");
        product.setUiInfo(ui);
        Cloud.get().homes().addProduct(product);
    }

    /**
     * Creates a family and returns its gid. The raw result is turned into a string and parsed as
     * JSON, and no rooms gives an empty JSON array.
     */
    private static long home(String name, String... rooms) {
        return JSON.parseObject(String.valueOf(call("tuya.m.location.add", "name", name, "geoName", "Berlin",
                "rooms", JSON.toJSONString(rooms)))).getLongValue("gid");
    }

    /**
     * Adds the device to the family, then puts its id into each room of that family whose name
     * equals room. A name that matches no room, or null, leaves the device in none.
     */
    private static CloudDevice device(long homeId, String productId, String name, String room) {
        CloudDevice device = Cloud.get().homes().addDevice(homeId, productId, name);
        for (HomeApis.Room each : Cloud.get().homes().home(homeId).rooms) {
            if (each.name.equals(room)) {
                each.devIds.add(device.devId);
            }
        }
        return device;
    }

    /**
     * keyValues alternate a String key and its value. An odd count throws on keyValues[i + 1], and
     * a non-String key throws on the cast. The result is Cloud's raw answer to the request.
     */
    static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return Cloud.get().request(params).getResult();
    }

    /** Stands for another module's screen where that module offers none under the key. */
    public static class RouteActivity extends Activity {
    }

    /** The screen the app opens under the route key. */
    static Class<? extends Activity> route(final String key) {
        // Registers a fallback only when no module maps the key, so a real screen wins. A second
        // call for the same key finds a class and adds nothing.
        if (RouterManager.getInstance().getActivityClass(key) == null) {
            RouterManager.getInstance().registerProvider(new Provider() {
                @Override
                public String getKey() {
                    // Gives each fallback provider a key of its own, built from the route key.
                    return "HomeTestRoute_" + key;
                }

                @Override
                protected void loadActivityRouter() {
                    addActivityRouter(key, RouteActivity.class);
                }
            });
        }
        // Read again after registering, so the caller gets either the module's class or
        // RouteActivity.
        return RouterManager.getInstance().getActivityClass(key);
    }

    static void idle() {
        // Runs every task queued on the main looper now, so posted callbacks and results have
        // landed before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Controllers started through open, in opening order, kept so closeAll can end them; screens
     * built any other way are not in this list.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Builds and shows the screen for the intent; closeAll ends it. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the screen through create, start, resume and visible before the looper is
        // idled.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(controller);
        idle();
        return controller.get();
    }

    /** The home screen's device list page. */
    static Fragment devList(FamilyHomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FamilyMistDeviceListFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no device list");
    }

    /** Ends the screens opened, so that they leave the event bus. */
    static void closeAll() {
        // Ends screens newest first, so a screen started from another is torn down before the one
        // under it.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        // Cleared so the next test starts with no controllers left over.
        OPENED.clear();
        idle();
    }

    /** The home screen as the launcher opens it for the signed-in user. */
    static FamilyHomeActivity launch() {
        // The splash is built directly. For the rig's signed-in user, the screen it starts must be
        // the home screen, which next checks and opens.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, FamilyHomeActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the oldest started intent not read yet, so each call moves on to the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Lays the view out on a phone's screen, so lists build their rows. */
    static void layout(View view) {
        // Measures and lays out at exactly 1080 by 1920, so RecyclerView and ViewPager have a size
        // to place children in.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The texts shown (visible) under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, so texts behind a hidden panel never
        // appear.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Walks depth first, parent before children, in child order, and leaves out empty texts.
        // The list order therefore follows the screen's view order, which the dashboard test
        // compares exactly.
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

    /** The view showing exactly this text under the root, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so a styled CharSequence still matches, but a partial
        // text never does. The first match in depth-first order wins.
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

    /** The list of the room page shown now. */
    static RecyclerView roomList(Fragment devList) {
        ViewPager pager = (ViewPager) devList.getView().findViewById(R.id.viewpager);
        // Layout runs first so the pager places its pages at their offsets.
        layout(devList.getView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page shown is the one whose left edge equals the pager's scroll: 0 for the first
            // page, 1080 for the second at this width.
            if (page.getLeft() == pager.getScrollX()) {
                layout(page);
                // Pages are taken to be RecyclerViews; any other kind throws on this cast.
                return (RecyclerView) page;
            }
        }
        throw new AssertionError("no room page shown");
    }

    /** The row of the list showing this text. */
    static View row(RecyclerView list, String text) {
        // Lays the list out first so rows exist to search; on a miss, the message lists every
        // visible text in the list.
        layout(list);
        View found = find(list, text);
        assertNotNull("no row " + text + " in " + texts(list), found);
        // Climbs from the matched text up to the list's direct child, which is the row's item
        // view.
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }
}
