package com.tuya.smart.tuyaconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.homepage.family.fragment.FamilyMistDeviceListFragment;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.router.RouterApp;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Air;
import standin.Cloud;
import unnamed.ConfigDeviceCache;
import unnamed.RouterManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-up user with a home ("Living Room", "Bedroom") as the current family, a Wi-Fi network
 * HomeNet (password "secret123") the phone is on; screens opened as the app opens them.
 */
public abstract class PairingRig {
    protected static final String SSID = "HomeNet";
    protected static final String PASSWORD = "secret123";
    /**
     * The home createHome made in setUpWorld; homeDetail and homeDeviceNames read this home.
     */
    protected long homeId;
    /** The home screen, once the launcher opened it. */
    protected FamilyHomeActivity home;
    /**
     * Controllers built by open, in the order opened; tearDownScreens drives each through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUpWorld() {
        // The app's own providers, as the application registers them (earlier tests may leave
        // stand-in providers in the router).
        RouterApp.getInstance().initRoute(RouterManager.getInstance());
        Cloud.reset();
        Air.reset();
        // the sub-devices paired in an earlier test stay in the process, under ids the cloud gives again
        ConfigDeviceCache.getInstance().clearChildDevices();
        signUp("5550001");
        homeId = createHome("My Home");
        // The home screen loads the home as the app starts.
        homeDetail();
        // The network is added to Air before the phone joins it, with the same SSID and password
        // the tests reuse.
        Air.get().addNetwork(SSID, PASSWORD);
        Air.get().connectPhone(SSID, PASSWORD);
    }

    @After
    public void tearDownScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // Runs the work the destroyed screens posted before the next test starts.
        idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * keyValues alternates key and value, with String keys; an odd count throws
     * ArrayIndexOutOfBoundsException at keyValues[i + 1], and a non-String key throws
     * ClassCastException. Every request uses API version "1.0" and returns only the result of the
     * cloud's answer.
     */
    protected static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return Cloud.get().request(params).getResult();
    }

    protected static void signUp(String phone) {
        // Logs out first so sign-up starts with no session; the code is read back from the cloud's
        // user store. The password is "pw" plus the phone, e.g. "pw5550001", the same rule signIn
        // uses.
        call("user.logout");
        call("user.code.send", "countryCode", "1", "account", phone, "channel", "sms", "type", 1);
        call("user.register", "countryCode", "1", "account", phone, "code", Cloud.get().users().lastCode(phone),
                "password", "pw" + phone);
    }

    protected static void signIn(String phone) {
        call("user.logout");
        call("user.login.password", "countryCode", "1", "account", phone, "password", "pw" + phone);
    }

    protected static long createHome(final String name) {
        // A one-element array, so the anonymous callback can hand its result out.
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 10, 20, "Street 1", Arrays.asList("Living Room", "Bedroom"),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        home[0] = bean;
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        throw new AssertionError(errorCode);
                    }
                });
        // The callback must have run by the time the looper is idle; if it has not, home[0] is
        // null and getHomeId throws NullPointerException. onError turns any failure into a failed
        // test.
        idle();
        // Makes the new home the current family, the one the home screen shows.
        FamilyManager.getInstance().shiftCurrentFamily(home[0].getHomeId(), name);
        idle();
        return home[0].getHomeId();
    }

    /** The home's devices as the home list loads them. */
    protected HomeBean homeDetail() {
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        return home[0];
    }

    /**
     * Reloads the home on each call; names come in the order of the loaded device list.
     */
    protected List<String> homeDeviceNames() {
        List<String> names = new ArrayList<>();
        for (DeviceBean bean : homeDetail().getDeviceList()) {
            names.add(bean.getName());
        }
        return names;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        // Moves the main-looper clock on in 100 ms steps, ten per second: idleFor(3) makes 30
        // steps, running tasks as their time comes.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume; the controller is recorded before idle, so
            // tearDownScreens destroys it even when a later step of the test fails.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher to the home screen, then the screen its add-device button opens. */
    protected <T extends Activity> T addDeviceScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // The launcher is built directly, and the home screen is opened from the intent the
        // launcher started.
        home = open(shadowOf(splash).getNextStartedActivity());
        // Clicks the add-device action in the device list fragment's toolbar; without that
        // fragment nothing is clicked, no intent is recorded, and open throws NullPointerException
        // on the null intent.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FamilyMistDeviceListFragment) {
                ((Toolbar) fragment.getView().findViewById(R.id.toolbar_top_view)).getMenu()
                        .findItem(R.id.action_add_device).getActionView().performClick();
            }
        }
        idle();
        // Reads the home screen's own record of started activities, not the Application's.
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** The screen the app asked to open last. */
    protected static Intent next() {
        // Consumes the intent, so a second call sees the next one started, or fails the assertion
        // when none is left.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    protected <T extends Activity> T openNext() {
        return open(next());
    }

    /** The page shown in the screen's flow container. */
    protected static Fragment page(FragmentActivity activity) {
        // The flow screens show their pages in container ll_main; findFragmentById gives null when
        // nothing is attached there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_main);
    }

    /** A finger on the view: a hidden or disabled one takes none. */
    protected static void tap(View view) {
        // isShown also needs every ancestor to be visible and the view to be in a window, so a
        // view under a hidden parent fails too.
        assertTrue("no tap on a view a person cannot tap", view.isShown() && view.isEnabled());
        view.performClick();
        // Idles after the click, so the screens and callbacks it set off have run before the next
        // step.
        idle();
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Whether a shown text view of the tree reads the text. */
    protected static boolean shows(View view, String text) {
        // A view that is not visible hides its subtree, so text under a hidden parent is not
        // found; the match is exact on the whole text.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
