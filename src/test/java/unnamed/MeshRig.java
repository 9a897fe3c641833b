/*
 * Builds the Robolectric world the mesh and group tests run in. The constructor resets the Cloud,
 * radio and mesh state and turns on Bluetooth LE, GPS and the location permissions. It also
 * registers a user, creates a home with one room, makes it current, and registers the mesh light
 * and gateway products. Static helpers start activities through Robolectric controllers kept in
 * OPENED, find views by text, work the latest dialog, and call the cloud directly. Almost every
 * helper ends with idle, since callbacks posted to the main looper run only then. close must run
 * after each test.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.tuya.smart.panel.reactnative.RNPanelActivity;
import com.tuya.smart.security.device.bean.UiInfo;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BleRadio;
import standin.Cloud;
import standin.MeshNetwork;
import standin.MeshNode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the mesh tests stand on: a fresh cloud with a new user signed in and a home, the mesh
 * light product (code 0101: switch, mode, brightness), the gateway product (code 1108), the
 * phone's Bluetooth and location on, and no mesh node in range yet.
 */
public final class MeshRig {

    /**
     * Product id of the mesh light; the OTA test also publishes firmware under it.
     */
    public static final String LIGHT = "meshlight";
    /**
     * Three read-write data points: id 1 is the bool named "Power", the text the tests tap, id 2
     * an enum and id 3 a value.
     */
    public static final String SCHEMA = "[{\"id\":\"1\",\"code\":\"switch\",\"name\":\"Power\",\"schemaType\":\"bool\",\"mode\":\"rw\"},"
            + "{\"id\":\"2\",\"code\":\"mode\",\"name\":\"Mode\",\"schemaType\":\"enum\",\"mode\":\"rw\"},"
            + "{\"id\":\"3\",\"code\":\"bright\",\"name\":\"Brightness\",\"schemaType\":\"value\",\"mode\":\"rw\"}]";

    public final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set once in the constructor from the home it creates.
     */
    public long homeId;

    public MeshRig() {
        try {
            // a wait dialog an earlier test left up belongs to a window that is gone
            java.lang.reflect.Field dialog = LoadingDialogUtil.class.getDeclaredField("dialog");
            dialog.setAccessible(true);
            dialog.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Cloud.reset();
        BleRadio.reset();
        MeshNetwork.reset();
        // Drops any mesh link the singleton still holds from an earlier test.
        MeshClientManager.getInstance().releaseMesh();
        // Bluetooth, the LE feature, GPS and both location permissions are switched on through
        // shadows before any screen opens.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // Registers the user directly against the cloud, reading back the issued code; the user
        // stays signed in for the SDK calls that follow.
        call("user.code.send", "countryCode", "1", "account", "5550123", "channel", "sms", "type", 1);
        call("user.register", "countryCode", "1", "account", "5550123",
                "code", Cloud.get().users().lastCode("5550123"), "password", "pw5550123");
        // A one-element array lets the anonymous callback hand the bean out. It stays null until
        // idle runs the callback, and an error leaves it null, so reading homeId would then throw
        // NullPointerException.
        final HomeBean[] home = new HomeBean[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("Home", 0, 0, "", Arrays.asList("Hall"),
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
        // Fills the SDK cache with the home before FamilyManager makes it the current family.
        loadHome();
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "Home");
        Cloud.get().mesh().addProduct(product(LIGHT, "Mesh light", "0101", DeviceBean.CAP_MESH));
        Cloud.get().mesh().addProduct(product("meshgw", "Mesh gateway", "1108", DeviceBean.CAP_MESH | DeviceBean.CAP_WIFI));
        idle();
    }

    /** Loads the home from the cloud, as the home screen does. */
    public void loadHome() {
        // Both callbacks are empty because the only effect wanted is the SDK cache that
        // getHomeDetail fills.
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

    /** A product with a React Native panel (its bundle on the phone) for the schema above. */
    public static ProductBean product(String id, String name, String category, int capability) {
        // Writes a small file at the bundle path RnBundleUtil derives from the product id and
        // version "1.0", creating its directories first, so a panel bundle exists on disk for the
        // product.
        File bundle = new File(RnBundleUtil.getMainJsBundlePath(RnBundleUtil.getRnUiPath(RnBundleUtil.buildRnUiId(id, "1.0", null))));
        bundle.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(bundle)) {
            writer.write("panel");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        // The UI id is the product id plus "_1.0", the same version used for the bundle path
        // above.
        ui.setUi(id + "_1.0");
        ui.setRnFind(true);
        ui.setUiConfig(new java.util.HashMap<String, Object>());
        ProductBean product = new ProductBean();
        product.setUiInfo(ui);
        product.setId(id);
        product.setName(name);
        product.setCategory(category);
        product.setCapability(capability);
        ProductBean.SchemaInfo schema = new ProductBean.SchemaInfo();
        schema.setSchema(SCHEMA);
        product.setSchemaInfo(schema);
        return product;
    }

    /** A new light in range, off at brightness 10. */
    public MeshNode light(String mac) {
        // The node starts at firmware "1.0", which the OTA test expects to become "1.1".
        MeshNode node = new MeshNode(mac, 0x0101, 1, "1.0", "{\"1\":false,\"3\":10}");
        MeshNetwork.get().add(node);
        return node;
    }

    public BlueMeshBean mesh() {
        // Returns the cached home's first mesh; before scanAndAdd has made one, get(0) throws
        // IndexOutOfBoundsException.
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getMeshList().get(0);
    }

    public HomeBean home() {
        return TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
    }

    public DeviceBean device(MeshNode node) {
        for (DeviceBean device : home().getDeviceList()) {
            // Matches the node's MAC against the device uuid and returns the cache's bean for that
            // device, or null when no device matches.
            if (node.getMac().equals(device.getUuid())) {
                return TuyaHomeSdk.getDataInstance().getDeviceBean(device.getDevId());
            }
        }
        return null;
    }

    /**
     * The mesh scan screen as the app opens it: it makes the home's mesh, searches (100 s), and the
     * "found" dialog's add opens the add screen, which joins the nodes and is left with Done. Then
     * the phone links into the mesh.
     */
    public void scanAndAdd() {
        Activity scan = open(com.tuya.smart.bluemesh.activity.MeshScanActivity.class, null);
        idleFor(101);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The add screen is opened from the intent the scan screen actually started, so it
        // receives whatever extras the scan passed.
        Intent next = shadowOf(scan).getNextStartedActivity();
        Activity add = open(com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity.class, next);
        idle();
        add.findViewById(com.tuya.smart.bluemesh.R.id.btn_mesh_add_done).performClick();
        // Twenty seconds of looper time for the nodes to join and the phone to link into the mesh.
        idleFor(20);
    }

    /**
     * Static so it outlives a single rig; close empties it after destroying each screen.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Starts a screen (destroyed by close). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        OPENED.add(controller);
        // setup takes the activity to a resumed, visible state before it is returned.
        T activity = controller.setup().get();
        idle();
        return activity;
    }

    /** Ends the screens the test opened, so that nothing of theirs hears the next test. */
    public static void close() {
        for (ActivityController<?> controller : OPENED) {
            try {
                // Each screen goes through pause, stop and destroy; one that already finished
                // throws and is skipped.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPENED.clear();
    }

    /** Taps a device's or group's tile on the home screen: its panel opens. */
    public static Activity tapTile(Activity home, Object bean) {
        // Goes through the app's ClickDealFactory as a home tile click would; the intent it starts
        // is then opened as an RNPanelActivity.
        ClickDealFactory.create(home, bean, new CheckPermissionUtils(home), true).dispatch(bean);
        idle();
        Intent panel = shadowOf(home).getNextStartedActivity();
        return open(RNPanelActivity.class, panel);
    }

    /** Taps the view showing the text. */
    public static void tap(Activity activity, String text) {
        // A text that no view shows gives a NullPointerException here.
        find(activity.getWindow().getDecorView(), text).performClick();
        idle();
    }

    /**
     * Depth-first search in child order, returning the first TextView whose text has exactly this
     * content; contentEquals compares characters, so styled text still matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The activity the screen started last. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(cls, shadowOf(from).getNextStartedActivity());
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** Types into the input dialog shown last and confirms it. */
    public static void typeAndConfirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) findEditText(dialog.getWindow().getDecorView())).setText(text);
        // The app's own input dialog has a tv_confirm view; dialogs without one fall back to the
        // AlertDialog positive button.
        View confirm = dialog.findViewById(com.syteno.stencil.R.id.tv_confirm);
        if (confirm != null) {
            confirm.performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /**
     * Returns the first EditText in depth-first order, or null if the dialog has none.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        // Parses the cloud's JSON result into maps and lists, unlike the helper in HomeModelsTest,
        // which returns it raw.
        return JSON.parse(Cloud.get().request(params).getResult());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        // Moves the looper clock forward and runs every task due within that span, so delayed
        // posts fire with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main thread (and lets worker threads run) until the condition holds, at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // Uses wall-clock time, not looper time, because the awaited work runs on other threads.
        long end = System.currentTimeMillis() + 5000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                // Fails as "timed out" once five seconds have passed without the condition
                // holding.
                assertTrue("timed out", System.currentTimeMillis() < end);
                // The sleep gives worker threads real time to progress between looper drains.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep become an AssertionError; the
            // timeout's own AssertionError is an Error, so it passes through uncaught.
            throw new AssertionError(e);
        }
    }
}
