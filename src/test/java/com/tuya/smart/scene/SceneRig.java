/*
 * Builds the shared state for the scene tests and supplies the UI-driving helpers they use. The
 * constructor resets the Cloud, registers a user with the code the Cloud recorded, and creates the
 * home through the SDK. It then registers three products and their devices and loads the home
 * detail, idling the main looper after each asynchronous step so callbacks have run before the
 * next one. The static helpers each perform one action on a screen, a list or the latest dialog
 * and then idle, so callers can assert right away.
 */
package com.tuya.smart.scene;


import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.ProductBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.Cloud;
import standin.CloudDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the scene tests stand on: a fresh cloud with a signed-in user whose home ("Home", room
 * "Living room") holds a lamp (switch, brightness) and a plug (switch), both off and online, and a
 * "Hall Sensor" whose only point, its temperature, is read-only.
 */
final class SceneRig {

    /**
     * Set from the createHome callback; every API call and device below refers to this home.
     */
    long homeId;
    CloudDevice lamp;
    CloudDevice plug;

    SceneRig() {
        // Pictures are not drawn here: the drawee views take any address and show nothing.
        Cloud.reset();
        // register reads back the last code the Cloud sent to this account, so the code must be
        // sent first.
        call("user.code.send", "countryCode", "1", "account", "5550200", "channel", "sms", "type", 1);
        call("user.register", "countryCode", "1", "account", "5550200",
                "code", Cloud.get().users().lastCode("5550200"), "password", "pw5550200");
        // An array lets the anonymous callback hand the created home out. It stays empty until
        // idle runs the callback, and if the create fails it stays null, so getHomeId below
        // throws.
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", Arrays.asList("Living room"),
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
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "Home");
        // The lamp schema has a boolean switch as point 1 and a brightness value from 10 to 1000
        // as point 2; both are read-write.
        product("lamp01", "[{\"id\":\"1\",\"code\":\"switch\",\"name\":\"Switch\",\"type\":\"obj\",\"schemaType\":\"bool\",\"mode\":\"rw\"},"
                + "{\"id\":\"2\",\"code\":\"bright\",\"name\":\"Brightness\",\"type\":\"obj\",\"schemaType\":\"value\",\"mode\":\"rw\","
                + "\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"min\\\":10,\\\"max\\\":1000,\\\"unit\\\":\\\"\\\"}\"}]");
        product("plug01", "[{\"id\":\"1\",\"code\":\"switch\",\"name\":\"Switch\",\"type\":\"obj\",\"schemaType\":\"bool\",\"mode\":\"rw\"}]");
        // Each device is added under a product id registered just above it. The lamp's dps start
        // with the switch off and brightness at its minimum of 10.
        lamp = Cloud.get().homes().addDevice(homeId, "lamp01", "Lamp");
        lamp.dps.put("1", false);
        lamp.dps.put("2", 10);
        plug = Cloud.get().homes().addDevice(homeId, "plug01", "Plug");
        plug.dps.put("1", false);
        // The sensor's only point, id 1, is read-only, with a range of -20 to 60 in ℃; its reading
        // starts at 21.
        product("sensor01", "[{\"id\":\"1\",\"code\":\"temp_current\",\"name\":\"Temperature\",\"type\":\"obj\",\"schemaType\":\"value\","
                + "\"mode\":\"ro\",\"property\":\"{\\\"type\\\":\\\"value\\\",\\\"min\\\":-20,\\\"max\\\":60,\\\"unit\\\":\\\"℃\\\"}\"}]");
        Cloud.get().homes().addDevice(homeId, "sensor01", "Hall Sensor").dps.put("1", 21);
        // Only the lamp is placed in the room; the plug and the sensor belong to the home without
        // a room.
        Cloud.get().homes().home(homeId).rooms.get(0).devIds.add(lamp.devId);
        // Fetches the home detail through the SDK and idles so the request completes before any
        // test starts; the result itself is not used.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
    }

    /**
     * Each product gets the given schema as its data point list, and capability is set to 1 for
     * all three.
     */
    private static void product(String id, String schema) {
        ProductBean product = new ProductBean();
        product.setId(id);
        product.setCapability(1);
        ProductBean.SchemaInfo info = new ProductBean.SchemaInfo();
        info.setSchema(schema);
        product.setSchemaInfo(info);
        Cloud.get().homes().addProduct(product);
    }

    /**
     * keyValues alternate names and values; an odd count makes the last value read past the end
     * and throw. The request goes to the Cloud directly and its result string is parsed, so
     * callers cast to JSONObject or JSONArray depending on what the API returns.
     */
    static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return JSON.parse(Cloud.get().request(params).getResult());
    }

    static void idle() {
        // Runs all main-looper work that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the screen the given one started last, which must be of the class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so each start can be taken
        // only once. The new activity is built with that same intent and then idled.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void menu(Activity activity) {
        // The toolbar id comes from the stencil library's resources, while the menu item id comes
        // from this module's. performIdentifierAction triggers the screen's next or save action as
        // a tap would.
        Toolbar toolbar = (Toolbar) activity.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        toolbar.getMenu().performIdentifierAction(R.id.action_next, 0);
        idle();
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind holders. A row outside
        // that height has no holder, and reading itemView then throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pick(ListView list, int position) {
        // The adapter makes a fresh view for the click, and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Types the text into the field of the dialog shown last and confirms it. */
    static void enterInDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom panel must hold the EditText as its first child.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) content.getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks an item of the dialog shown last. */
    static void pickInDialog(int position) {
        // The latest dialog must be an AlertDialog that shows a list.
        pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), position);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
