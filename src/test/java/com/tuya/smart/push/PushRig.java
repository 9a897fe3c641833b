/*
 * Simulates a fresh start of the app in a chosen region for the push tests, and supplies the
 * shadow-based helpers they use. The constructor's order matters: clear the statics a new process
 * would not have, fix the device id, switch region, reset Cloud, run push initialisation as the
 * app's start does, register a user, then create a product, a home and a camera and load the
 * home's detail. afterLogin is kept separate so a test runs the signed-in step itself. started,
 * notifications and target read what the app did through Robolectric shadows; started consumes the
 * intent it returns.
 */
package com.tuya.smart.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.syteno.stencil.action.StencilActionBusiness;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.LoginHelper;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.ProductBean;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.Cloud;
import standin.CloudDevice;
import unnamed.NotifyRender;
import unnamed.PushHelper;
import unnamed.UmengManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * A new start of the app in a region, on a fresh cloud: a new user, owner of a home with a
 * doorbell camera "Front door", whose home the app has loaded.
 */
final class PushRig {
    /**
     * The user registered by the constructor, who is Cloud's current user afterwards.
     */
    final User user;
    /**
     * The camera named "Front door" in the user's home.
     */
    final CloudDevice camera;

    PushRig(TuyaSmartNetWork.RegionConfig region) {
        newProcess();
        // A fixed ANDROID_ID, set before push initialisation, keeps the device id the tests
        // compare the same in every run.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // The region is switched before Cloud is reset and push is initialised, so both happen in
        // this region.
        TuyaSmartNetWork.switchRegion(region);
        Cloud.reset();
        // what StencilApp does when the app starts
        new StencilActionBusiness().initPush();
        idle();
        // As in PanelRig, the code is sent first so lastCode has one to return for registration.
        call("user.code.send", "countryCode", "1", "account", "5550199", "channel", "sms", "type", 1);
        call("user.register", "countryCode", "1", "account", "5550199", "password", "pw5550199",
                "code", Cloud.get().users().lastCode("5550199"));
        user = Cloud.get().getCurrentUser();
        ProductBean product = new ProductBean();
        product.setId("cam");
        product.setCategory("sp");
        Cloud.get().homes().addProduct(product);
        // The home and its one room are created directly in Cloud for the user, not through an API
        // call.
        long homeId = Cloud.get().homes().createHome(user, "Home", "Hall").id;
        camera = Cloud.get().homes().addDevice(homeId, "cam", "Front door");
        // The bean is ignored; only the fetch's effect matters, and an error fails the test inside
        // the callback.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        idle();
    }

    /** What the home screen does once someone is signed in. */
    void afterLogin() {
        LoginHelper.afterLogin();
        idle();
    }

    /** The statics a new process starts without. */
    private static void newProcess() {
        try {
            // A helper left over from an earlier test is taken off the SDK event bus before its
            // static is cleared, so it no longer receives events.
            Field helper = PushHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            if (helper.get(null) != null) {
                TuyaSdk.getEventBus().unregister(helper.get(null));
                helper.set(null, null);
            }
            // Cleared unconditionally, so the next initialisation creates a new instance.
            Field umeng = UmengManager.class.getDeclaredField("instance");
            umeng.setAccessible(true);
            umeng.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Message ids recorded in earlier tests must not carry over, because tests send messages
        // with the same msgId.
        NotifyRender.recentMsgIds.clear();
        // Leaves Constant with no foreground activity recorded, so messages sent before any screen
        // is built become notifications.
        Constant.exitApplication();
        Constant.detachForeActivity(Constant.getForeActivity());
    }

    /**
     * Same key/value pairing as PanelRig: keys at even positions, values after them. Only the
     * result is returned, never the success flag.
     */
    static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return Cloud.get().request(params).getResult();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen the app started last (from its own context), or null. */
    static Intent started() {
        // Consumes the intent it returns, so two calls give two different screens, or null once
        // none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification of the title. */
    static Notification notification(String title) {
        for (Notification notification : notifications()) {
            // The first notification whose title is equal; none fails the test.
            if (title.equals(shadowOf(notification).getContentTitle())) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + title);
    }

    /** The screen a notification opens. */
    static Intent target(Notification notification) {
        // The last saved intent is the screen that ends up on top. An empty array throws.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }
}
