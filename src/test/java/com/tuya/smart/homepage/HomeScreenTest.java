/*
 * Drives the home screen as a user would, from the launcher through HomeRig. It checks what the
 * tabs, device list, family switcher, quick controls, tile taps, notice, dashboard and message dot
 * show or start. Each test builds a fresh rig, so the same family, rooms, devices, dps and group
 * are there, and tearDown closes every screen opened. Started screens are found with started,
 * which reads the activity's started intents in order. List contents are read through HomeRig's
 * layout and text helpers.
 */
package com.tuya.smart.homepage;

import static com.tuya.smart.homepage.HomeRig.devList;
import static com.tuya.smart.homepage.HomeRig.find;
import static com.tuya.smart.homepage.HomeRig.idle;
import static com.tuya.smart.homepage.HomeRig.layout;
import static com.tuya.smart.homepage.HomeRig.roomList;
import static com.tuya.smart.homepage.HomeRig.row;
import static com.tuya.smart.homepage.HomeRig.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syteno.stencil.utils.WebViewUtils;
import com.tuya.smart.homepage.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.homepage.hometab.activity.UserTipsActivity;
import com.tuya.smart.homepage.hometab.bean.TabInfoBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Cloud;
import standin.HomeScreenApis;

/**
 * The home screen's jobs, from the launcher with a signed-in user whose family holds rooms,
 * devices and a group.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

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
     * Reads started intents oldest first until one names cls. Intents before it are used up,
     * intents without a component are passed over, and running out throws.
     */
    private static Intent started(Activity from, Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void homeScreenShowsItsTabs() {
        FamilyHomeActivity home = HomeRig.launch();
        List<String> providers = new ArrayList<>();
        // Tab order is compared exactly, with home first.
        for (TabInfoBean tab : home.getTabInfoBeanList()) {
            providers.add(tab.getProvider());
        }
        assertEquals(Arrays.asList("HomeProvider", "SceneProvider", "PersonalProvider"), providers);
        List<String> shown = texts(home.findViewById(R.id.fl_main));
        // Shop must be absent for the rig's user, matching the first check of HomeRulesTest.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Home", "Smart", "Me")));
        assertFalse(shown.contains("Shop"));
    }

    @Test
    public void listShowsRoomsDevicesAndTheGroup() {
        Fragment list = devList(HomeRig.launch());
        // Laid out before reading so the room tabs are placed; roomList lays out the shown page
        // itself.
        layout(list.getView());
        List<String> shown = texts(list.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Home", "All devices", "Living", "Bedroom")));
        List<String> rows = texts(roomList(list));
        // The shown page holds rows from both rooms and the group together.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Lamp", "Desk lamp", "Sensor", "All lamps")));
    }

    @Test
    public void switchingFamilyChangesTheList() {
        Fragment list = devList(HomeRig.launch());
        // Tapping the title opens the family picker as a dialog.
        list.getView().findViewById(R.id.toolbar_title).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        // The dialog is given a size so its rows exist. The tap goes to the text's parent, the
        // view that takes the click.
        layout(content);
        ((View) find(content, "Cabin").getParent()).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // roomList is called again so the pager is read after the switch.
        List<String> rows = texts(roomList(list));
        assertTrue(rows.toString(), rows.contains("Heater"));
        assertFalse(rows.toString(), rows.contains("Lamp"));
        assertTrue(texts(list.getView()).contains("Cabin"));
    }

    @Test
    public void quickControlSetsTheDataPointAndTheRowShowsIt() {
        Fragment list = devList(HomeRig.launch());
        View lamp = row(roomList(list), "Lamp");
        // Off follows from dp 1 being set to false in the rig.
        assertTrue(texts(lamp).contains("Off"));
        // Tapping the Off control writes dp 1 to Cloud. List and row are looked up again so the
        // check reads the views as they are after the update.
        find(lamp, "Off").performClick();
        idle();
        assertEquals(true, rig.lamp.dps.get("1"));
        assertTrue(texts(row(roomList(list), "Lamp")).contains("On"));
    }

    @Test
    public void tileTapGoesDownTheChainToThePanelRoute() throws Exception {
        Class<?> panelRoute = HomeRig.route("panel_h5");
        // Panel bundle for the lamp product's UI id; its presence lets the tap go down the chain
        // to the panel route.
        File panel = new File(WebViewUtils.h5UIStoragePath(), "lamp_1.0/index.html");
        panel.getParentFile().mkdirs();
        assertTrue(panel.createNewFile());
        FamilyHomeActivity home = HomeRig.launch();
        ((ViewGroup) row(roomList(devList(home)), "Lamp")).getChildAt(0).performClick();
        idle();
        Intent intent = started(home, panelRoute);
        assertEquals(rig.lamp.devId, intent.getStringExtra("devId"));
        // The Uri points at the bundle under the h5 storage folder.
        assertTrue(intent.getStringExtra("Uri").endsWith("/h5/lamp_1.0/index.html"));
    }

    @Test
    public void noticeShowsAndIsConfirmed() {
        // The notice is added before the launch, so the home screen starts UserTipsActivity on its
        // own.
        HomeScreenApis.Notice notice = Cloud.get().homeScreen().addNotice(Cloud.get().getCurrentUser(), "News",
                "https://news.example/notice", "Got it");
        FamilyHomeActivity home = HomeRig.launch();
        UserTipsActivity tips = HomeRig.open(UserTipsActivity.class, started(home, UserTipsActivity.class));
        assertTrue(texts(tips.findViewById(android.R.id.content)).containsAll(Arrays.asList("News", "Got it")));
        tips.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(notice.confirmed);
        assertTrue(tips.isFinishing());
    }

    @Test
    public void dashboardShowsAndIsReordered() throws Exception {
        // Two dashboard items on the sensor: dp 1 holding 21 and dp 2 holding 40 from the rig.
        HomeScreenApis.DashItem temp = Cloud.get().homeScreen().addDashItem(rig.homeId, rig.sensor.devId, "1", "Temperature", "°C");
        HomeScreenApis.DashItem humidity = Cloud.get().homeScreen().addDashItem(rig.homeId, rig.sensor.devId, "2", "Humidity", "%");
        FamilyHomeActivity home = HomeRig.launch();
        RecyclerView dashboard = (RecyclerView) devList(home).getView().findViewById(R.id.rv_deviceinfo_dashboard);
        layout(dashboard);
        // Each item shows its value, its unit, then room name and item name, in list order; for
        // example 21, °C, Bedroom Temperature.
        assertEquals(Arrays.asList("21", "°C", "Bedroom Temperature", "40", "%", "Bedroom Humidity"), texts(dashboard));

        dashboard.getChildAt(0).findViewById(R.id.ll_dashboard_item).performClick();
        idle();
        DeviceDetailsActivity details = HomeRig.open(DeviceDetailsActivity.class, started(home, DeviceDetailsActivity.class));
        SwipeMenuRecyclerView sortList = (SwipeMenuRecyclerView) details.findViewById(R.id.rv_device_sort);
        layout(sortList);
        // The touch helper is private in SwipeMenuRecyclerView, so it is read by reflection to
        // drive a drag without touch events.
        Field helperField = SwipeMenuRecyclerView.class.getDeclaredField("mDefaultItemTouchHelper");
        helperField.setAccessible(true);
        DefaultItemTouchHelper helper = (DefaultItemTouchHelper) helperField.get(sortList);
        // Moving position 0 onto 1 swaps the two items. onSelectedChanged with state 0,
        // ItemTouchHelper's idle state, ends the drag, after which the new order reaches Cloud.
        helper.getOnItemMoveListener().onItemMove(sortList.findViewHolderForAdapterPosition(0),
                sortList.findViewHolderForAdapterPosition(1));
        helper.getOnItemStateChangedListener().onSelectedChanged(null, 0);
        idle();
        // Cloud now holds humidity first. After a new layout, the third text is the first item's
        // name, Bedroom Humidity.
        assertEquals(Arrays.asList(humidity, temp), Cloud.get().homeScreen().dashboard(rig.homeId));
        layout(dashboard);
        assertEquals("Bedroom Humidity", texts(dashboard).get(2));
    }

    @Test
    public void aNewMessageShowsTheRedDotOnMeAndOpeningMeHidesIt() {
        Cloud.get().homeScreen().addMessage(Cloud.get().getCurrentUser(), 1700L);
        FamilyHomeActivity home = HomeRig.launch();
        View dot = home.findViewById(R.id.v_red_dot);
        assertEquals(View.GONE, dot.getVisibility());
        // The dot stays gone at launch and turns visible once two seconds of looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Tapping rl_nav_2 hides the dot again.
        home.findViewById(R.id.rl_nav_2).performClick();
        idle();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
