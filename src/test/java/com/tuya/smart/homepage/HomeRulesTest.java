/*
 * Checks the home screen's rules one at a time against a fresh HomeRig. It covers member roles
 * gating room management and device adding, which regions get the shop tab, and which hosts the
 * notice page may load from. It also covers the order of the tile tap chain and that a group tap
 * opens a panel for the group. setUp builds the rig before each test, and tearDown ends every
 * screen opened through HomeRig. Taps go through ClickDealFactory directly with hand-built beans,
 * and dialogs are read through ShadowDialog.
 */
package com.tuya.smart.homepage;

import static com.tuya.smart.homepage.HomeRig.devList;
import static com.tuya.smart.homepage.HomeRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.syteno.stencil.utils.CheckPermissionUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.family.bean.NavBarConfig;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.homepage.hometab.activity.UserTipsActivity;
import com.tuya.smart.homepage.hometab.widget.FamilyNavBar;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import standin.Cloud;
import standin.HomeApis;
import unnamed.ClickDealFactory;
import unnamed.WhiteListHelper;

/**
 * The rules the home screen's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private HomeRig rig;

    @After
    public void tearDown() {
        HomeRig.closeAll();
    }

    @Before
    public void setUp() {
        rig = new HomeRig();
    }

    /**
     * Message of the newest dialog, or null when there is none or it is no longer showing. A
     * dismissed dialog still counts as latest, which is why the test dismisses before checking
     * that no new dialog came.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void onlyAdminsAddDevicesAndManageRooms() {
        // Clears both flags on every member in Cloud before the launch, so the screen loads the
        // user as neither admin nor owner.
        for (HomeApis.Member member : Cloud.get().homes().home(rig.homeId).members) {
            member.admin = false;
            member.owner = false;
        }
        FamilyHomeActivity home = HomeRig.launch();
        Fragment list = devList(home);
        // For a non-admin, room settings and the toolbar's add-device action each answer with a
        // dialog rather than a new screen.
        list.getView().findViewById(R.id.iv_room_set).performClick();
        idle();
        assertEquals("Only the family's admins can manage rooms", latestDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ((android.support.v7.widget.Toolbar) list.getView().findViewById(R.id.toolbar_top_view)).getMenu()
                .findItem(R.id.action_add_device).getActionView().performClick();
        idle();
        assertEquals("Ask an admin of the family", latestDialogMessage());

        // Roles change in Cloud only. The screen opened above keeps what it loaded, so a second
        // launch is needed to see the admin rights.
        for (HomeApis.Member member : Cloud.get().homes().home(rig.homeId).members) {
            member.admin = true;
        }
        // Dismissed so that, if the admin's tap opens no dialog, latestDialogMessage returns null
        // instead of this old dialog's text.
        ShadowDialog.getLatestDialog().dismiss();
        // Registered before the launch so the room settings tap has a screen to start.
        Class<?> roomManage = HomeRig.route("room_manage");
        FamilyHomeActivity adminHome = HomeRig.launch();
        devList(adminHome).getView().findViewById(R.id.iv_room_set).performClick();
        idle();
        assertNull(latestDialogMessage());
        assertEquals(roomManage.getName(), shadowOf(adminHome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopTabOnlyInItsRegions() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With the region the rig's user registered with, the nav bar has no shop tab. Each region
        // change is checked on a newly built nav bar, and both AY and SH bring the tab.
        assertNull(new FamilyNavBar(activity, NavBarConfig.generateFamily()).findViewById(R.id.rl_shop));
        Cloud.get().getCurrentUser().getDomain().setRegionCode("AY");
        assertNotNull(new FamilyNavBar(activity, NavBarConfig.generateFamily()).findViewById(R.id.rl_shop));
        Cloud.get().getCurrentUser().getDomain().setRegionCode("SH");
        assertNotNull(new FamilyNavBar(activity, NavBarConfig.generateFamily()).findViewById(R.id.rl_shop));
    }

    /**
     * Minimal GET subresource request; only its URL differs between the checks.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void noticePagesLoadOnlyFromWhiteListedHosts() {
        // Pipe-separated host list; only these two hosts are listed.
        Cloud.get().homeScreen().setDomainWhiteList("notice.example|cdn.example");
        UserTipsActivity tips = HomeRig.open(UserTipsActivity.class,
                new android.content.Intent().putExtra("Uri", "https://notice.example/n1"));
        // Takes the notice screen's WebView and the client it installed, whose answers are checked
        // directly without loading anything.
        WebView web = tips.mTuyaWebview;
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A null from shouldInterceptRequest lets the WebView load normally, while a response
        // replaces the load. The listed cdn host and the second host are let through. A host that
        // only ends in the same letters without a dot before them, and an unlisted host, each get
        // a response.
        assertNull(client.shouldInterceptRequest(web, request("https://cdn.example/a.js")));
        assertNull(client.shouldInterceptRequest(web, request("https://api.paypal.com/pay")));
        assertNotNull(client.shouldInterceptRequest(web, request("https://xpaypal.com/pay")));
        assertNotNull(client.shouldInterceptRequest(web, request("https://tracker.example/t.js")));
        // Returning true keeps the WebView from navigating to an unlisted page.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://tracker.example/page"));
        // The list set on Cloud also reaches WhiteListHelper.
        assertTrue(WhiteListHelper.isInWhiteList("notice.example"));
    }

    /**
     * Builds a tap target with product p1; its UI id, p1_1.0, names the folder that the last step
     * of the chain test creates. pv, UI type, UI name and rnFind choose which step of the chain
     * handles the tap.
     */
    private static DeviceBean device(String uiType, String uiName, boolean rnFind, String pv) {
        ProductBean product = new ProductBean();
        product.setId("p1");
        product.setCapability(DeviceBean.CAP_WIFI);
        UiInfo ui = new UiInfo();
        ui.setType(uiType);
        ui.setName(uiName);
        ui.setUi("p1_1.0");
        ui.setRnFind(rnFind);
        product.setUiInfo(ui);
        DeviceBean bean = new DeviceBean();
        bean.setDevId("d1");
        bean.setName("Thing");
        bean.setPv(pv);
        bean.setProductBean(product);
        return bean;
    }

    private static int tap(Activity activity, Object data) {
        // Builds the chain for the data and dispatches that same data; the int is whatever the
        // handling step returned.
        return ClickDealFactory.create(activity, data, new CheckPermissionUtils(activity), true).dispatch(data);
    }

    @Test
    public void tapChainGoesInOrderAndStopsWhereAStepTakesOver() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both routes are registered first, so a step that starts a screen has one to start.
        HomeRig.route("panel_h5");
        Class<?> cameraPanel = HomeRig.route("camera_panel");
        // a camera is routed to its panel before any panel bundle is looked at
        assertEquals(1, tap(activity, device("H5", "commonCamera", false, "2.2")));
        assertEquals(cameraPanel.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // an old protocol stops at the firmware step, with the update tip
        assertEquals(0, tap(activity, device("H5", null, false, "2.1")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a React Native panel the app cannot run stops at the panel step
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(4, tap(activity, device("RN", null, false, "2.2")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a web panel on the phone opens at the end of the chain
        File panel = new File(com.syteno.stencil.utils.WebViewUtils.h5UIStoragePath(), "p1_1.0/index.html");
        panel.getParentFile().mkdirs();
        assertTrue(panel.createNewFile());
        assertEquals(1, tap(activity, device("H5", null, false, "2.2")));
        assertEquals("d1", shadowOf(activity).getNextStartedActivity().getStringExtra("devId"));
    }

    @Test
    public void groupTapGoesThroughAnOnlineDeviceOfTheGroup() throws Exception {
        final HomeBean[] home = new HomeBean[1];
        // The home detail is fetched, and the looper idled, so the callback has run before the
        // group bean is read from the data instance.
        TuyaHomeSdk.newHomeInstance(rig.homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home[0] = bean;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        idle();
        // The group's product is lamp, so its panel bundle is the lamp_1.0 folder; it is created
        // so the tap can reach the panel step, as in the chain test.
        File panel = new File(com.syteno.stencil.utils.WebViewUtils.h5UIStoragePath(), "lamp_1.0/index.html");
        panel.getParentFile().mkdirs();
        assertTrue(panel.createNewFile());
        HomeRig.route("panel_h5");
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The group bean goes through the same chain as a device. The panel intent carries the
        // group's id, and -1 marks a missing extra.
        assertEquals(1, tap(activity, TuyaHomeSdk.getDataInstance().getGroupBean(rig.groupId)));
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(rig.groupId, intent.getLongExtra("extra_group_id", -1));
    }
}
