/*
 * Shared setup and screen helpers for the family and personal tests. start gives every test a
 * fresh cloud with both accounts registered. signIn, family and lamp build state through the
 * cloud's request API and the home SDK, each draining the main looper so SDK callbacks have run
 * before the next step. Screens are walked in pairs: next builds the activity its opener last
 * started and records the opener, and back uses that record to deliver the child's result. Every
 * screen built by next must be passed to back once. row lays a RecyclerView out before reading
 * from it.
 */
package com.tuya.smart.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.ProductBean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import standin.Cloud;
import standin.CloudDevice;

/**
 * What the family and personal tests stand on: a fresh cloud, accounts signed up by phone, a
 * family made through the SDK, and helpers that open screens and hand their results back.
 */
final class FamilyRig {

    static final String ALICE = "5550101";
    static final String BOB = "5550102";

    /**
     * Maps each screen built by next to its opener and the IntentForResult that started it. back
     * removes the entry, and start clears the table so no screen from an earlier test stays
     * reachable.
     */
    private static final Map<Activity, Object[]> OPENED = new HashMap<>();

    private FamilyRig() {
    }

    /** A fresh cloud with Alice and Bob signed up; Alice is signed in. */
    static void start() {
        Cloud.reset();
        OPENED.clear();
        signUp(BOB);
        signUp(ALICE);
    }

    /**
     * A code is sent and then read back from the cloud's user store as the last one issued to that
     * phone, so registration needs no message. The password is always pw plus the phone, e.g.
     * pw5550102, and signIn rebuilds it the same way.
     */
    private static void signUp(String phone) {
        call("user.code.send", "countryCode", "1", "account", phone, "channel", "sms", "type", 1);
        call("user.register", "countryCode", "1", "account", phone, "code", Cloud.get().users().lastCode(phone),
                "password", "pw" + phone);
    }

    static void signIn(String phone) {
        call("user.login.password", "countryCode", "1", "account", phone, "password", "pw" + phone);
    }

    /** A family of the signed-in user, made current, holding a lamp that is in no room. */
    static long family(String name, String... rooms) {
        // A one-element array, because the anonymous callback can only write through an
        // effectively final local.
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 0, 0, "", Arrays.asList(rooms), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        // idle runs the callback. If creation fails, onError leaves home[0] null and the next line
        // throws NullPointerException.
        idle();
        FamilyManager.getInstance().shiftCurrentFamily(home[0].getHomeId(), name);
        // Loads the new family into the SDK's cache, so screens opened afterwards see it.
        refresh(home[0].getHomeId());
        return home[0].getHomeId();
    }

    static CloudDevice lamp(long homeId) {
        ProductBean product = new ProductBean();
        product.setId("lamp01");
        Cloud.get().homes().addProduct(product);
        // Places a device named Lamp, of product lamp01, in the home with no room given; refresh
        // then makes the SDK see it.
        CloudDevice lamp = Cloud.get().homes().addDevice(homeId, "lamp01", "Lamp");
        refresh(homeId);
        return lamp;
    }

    /** Reads the family from the cloud into the SDK's cache, as the home screen does. */
    static void refresh(long homeId) {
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
     * keyValues alternate key and value, e.g. "account", "5550101", "type", 1. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. fastjson
     * parses the result, so callers get a JSONObject, JSONArray or plain value and cast it
     * themselves.
     */
    static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return JSON.parse(Cloud.get().request(params).getResult());
    }

    static void idle() {
        // Runs what is queued on the main looper, so callbacks posted by the SDK or by views have
        // happened before the caller's next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Builds the screen the given one started last, which must be of the class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the started intent off the opener's queue, so the same start is never built twice.
        // Nothing started fails the assertion below.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        T activity = open(cls, started.intent);
        OPENED.put(activity, new Object[]{from, started});
        return activity;
    }

    /** Hands the finished screen's result back to the one that opened it. */
    static void back(Activity child) {
        // A child not built by next has no entry, and opened is null here.
        Object[] opened = OPENED.remove(child);
        ShadowActivity shadow = shadowOf(child);
        // The opener receives the child's result code and intent against the intent that started
        // the child, as a real return would deliver them.
        shadowOf((Activity) opened[0]).receiveResult(((ShadowActivity.IntentForResult) opened[1]).intent,
                shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // measure(0, 0) is an UNSPECIFIED spec. The 1080 by 1920 layout creates holders only for
        // rows that fit, so a far row needs scrollToPosition first or the next line throws
        // NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowTitle(Activity activity, int listId, int position) {
        return ((TextView) row(activity, listId, position).findViewById(R.id.tv_row_title)).getText().toString();
    }

    static void tapRow(Activity activity, int listId, int position) {
        row(activity, listId, position).performClick();
        idle();
    }
}
