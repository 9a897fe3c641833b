/*
 * Drives scene features through the real screens, hosted by a bare AppCompatActivity. setUp adds
 * the fragment returned for SceneProvider's newHouseSceneFragment route and keeps its view as the
 * tab. Each test then clicks through the screens the app starts, building each next one with
 * SceneRig.next, and checks both the widgets and what the Cloud stored, read back through
 * SceneRig.call. Scenes are either made through those screens or added straight to the Cloud with
 * addScene, after which sceneList asks the UI to refresh. tearDown destroys the host and resets
 * the Cloud, so no test sees another's scenes.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.scene.base.activity.ActionCreateListActivity;
import com.tuya.smart.scene.base.activity.CityChooseActivity;
import com.tuya.smart.scene.base.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.house.activity.ActionChooseActivity;
import com.tuya.smart.scene.house.activity.ConditionListActivity;
import com.tuya.smart.scene.house.activity.ConditionTimerActivity;
import com.tuya.smart.scene.house.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.house.activity.CoverSettingActivity;
import com.tuya.smart.scene.house.activity.ManualAddActivity;
import com.tuya.smart.scene.house.activity.ManualEditActivity;
import com.tuya.smart.scene.house.activity.SceneAddChooseActivity;
import com.tuya.smart.scene.house.activity.SceneSortActivity;
import com.tuya.smart.scene.house.activity.SmartAddActivity;
import com.tuya.smart.scene.house.activity.SmartEditActivity;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Cloud;
import unnamed.AppRouteBusiness;

import static com.tuya.smart.scene.SceneRig.click;
import static com.tuya.smart.scene.SceneRig.enterInDialog;
import static com.tuya.smart.scene.SceneRig.idle;
import static com.tuya.smart.scene.SceneRig.menu;
import static com.tuya.smart.scene.SceneRig.next;
import static com.tuya.smart.scene.SceneRig.pick;
import static com.tuya.smart.scene.SceneRig.pickInDialog;
import static com.tuya.smart.scene.SceneRig.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scene jobs as a user does them from the home screen's scene tab and scene strip (both
 * handed out by SceneProvider), with the cloud and the devices behind.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneFlowTest {

    /**
     * Created fresh for each test; it holds the home id and the lamp and plug devices that actions
     * point at.
     */
    private SceneRig rig;
    private ActivityController<AppCompatActivity> hostController;
    private AppCompatActivity host;
    private View tab;

    @Before
    public void setUp() {
        rig = new SceneRig();
        // setup() takes the host through create, start and resume, so the fragment is added to a
        // live activity.
        hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host = hostController.get();
        android.support.v4.app.Fragment fragment = new AppRouteBusiness().getFragment("SceneProvider", "newHouseSceneFragment");
        // commitNow attaches the fragment synchronously, so getView below is already non-null.
        // Because the fragment sits in android.R.id.content, click(host, ...) finds the tab's
        // buttons through the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = fragment.getView();
        idle();
    }

    @After
    public void tearDown() {
        // Destroying the host ends the fragment before the Cloud is reset for the next test.
        hostController.destroy();
        Cloud.reset();
    }

    /** Adds a tap-to-run scene running the lamp (and the plug) on, through the cloud. */
    private String addScene(String name, boolean plugToo) {
        JSONArray actions = new JSONArray();
        actions.add(action(rig.lamp.devId, "Lamp"));
        if (plugToo) {
            actions.add(action(rig.plug.devId, "Plug"));
        }
        // Creates the scene straight through the scene add API, bypassing the editor, with an
        // empty conditions list and matchType 1. The API returns the created scene as an object,
        // and its id is what the sort test reorders by.
        JSONObject scene = (JSONObject) SceneRig.call("tuya.m.scene.add", "gid", rig.homeId, "name", name, "stickyOnTop", true,
                "background", "", "matchType", 1, "conditions", "[]", "actions", actions.toJSONString());
        return scene.getString("id");
    }

    private static JSONObject action(String devId, String name) {
        JSONObject action = new JSONObject();
        action.put("entityId", devId);
        action.put("entityName", name);
        // Each action issues data point 1 = true to its device, displayed as Switch ON. The run
        // test checks that point 1 became true on both devices.
        action.put("actionExecutor", "dpIssue");
        action.put("executorProperty", JSONObject.parseObject("{\"1\":true}"));
        action.put("actionDisplayNew", JSONObject.parseObject("{\"1\":[\"Switch\",\"ON\"]}"));
        return action;
    }

    private JSONArray cloudScenes() {
        return (JSONArray) SceneRig.call("tuya.m.scene.list", "gid", rig.homeId);
    }

    private RecyclerView sceneList() {
        // The tab picks up scenes added through the Cloud only after a UI update request; idling
        // lets that refresh land before the view is read.
        com.syteno.stencil.event.EventSender.sendUIUpdateRequest();
        idle();
        return (RecyclerView) tab.findViewById(R.id.rv_scene);
    }

    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // row lays the list out first so each holder exists. Names come back in adapter order,
            // which the sort test relies on.
            names.add(((TextView) row(list, i).findViewById(R.id.tv_scene_name)).getText().toString());
        }
        return names;
    }

    /** Chooses the device in the chooser and sets its switch on. */
    private void addSwitchOnAction(Activity edit, String device) {
        // The flow is: add task opens the chooser, the device row opens its action list, row 0 of
        // that list opens a value dialog, and the toolbar's next action saves.
        click(edit, R.id.tv_add_task);
        ActionChooseActivity chooser = next(edit, ActionChooseActivity.class);
        ActionCreateListActivity create = chooseDevice(chooser, device, ActionCreateListActivity.class);
        pick((ListView) create.findViewById(R.id.lv_action), 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // ON is found by its text rather than its position, so the order in which the dialog
            // lists values does not matter.
            if ("ON".equals(choices.getAdapter().getItem(i).toString())) {
                pickInDialog(i);
                break;
            }
        }
        menu(create);
        // Saving must close both the action list and the chooser behind it, which returns control
        // to the editor.
        assertTrue(create.isFinishing());
        assertTrue("the chooser closes", chooser.isFinishing());
    }

    private static <T extends Activity> T chooseDevice(ActionChooseActivity chooser, String device, Class<T> next) {
        ViewPager pager = (ViewPager) chooser.findViewById(R.id.viewpager);
        // Only the first page of the pager is searched, so the device must be listed there.
        RecyclerView devices = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < devices.getAdapter().getItemCount(); i++) {
            View item = row(devices, i);
            if (((TextView) item.findViewById(R.id.tv_device)).getText().toString().equals(device)) {
                // Every row whose label matches is clicked. If none matches, next below fails with
                // "nothing started".
                item.performClick();
            }
        }
        idle();
        return next(chooser, next);
    }

    private SmartAddActivity newAutomation(String name) {
        // This returns with the condition-type dialog open; callers then pick item 2 for the
        // weather list or item 1 for a device.
        click(host, R.id.tv_add_scene);
        SceneAddChooseActivity choose = next(host, SceneAddChooseActivity.class);
        click(choose, R.id.tv_add_smart);
        SmartAddActivity edit = next(choose, SmartAddActivity.class);
        ((EditText) edit.findViewById(R.id.et_scene_name)).setText(name);
        click(edit, R.id.tv_add_condition);
        return edit;
    }

    private static String conditionShown(Activity edit) {
        // Reads the subtitle of the first condition row, where the editor shows the condition as
        // text.
        return ((TextView) row((RecyclerView) edit.findViewById(R.id.rv_scene_condition), 0).findViewById(R.id.tv_subtitle))
                .getText().toString();
    }

    @Test
    public void anAutomationOnTheOutdoorTemperatureIsSavedAndShownInTheEditor() {
        SmartAddActivity edit = newAutomation("Hot");
        // Item 2 of the condition-type dialog opens the weather condition list.
        pickInDialog(2);
        ConditionListActivity weather = next(edit, ConditionListActivity.class);
        click(weather, R.id.tv_city);
        // The first city offered is New York, which the saved entityName must then carry.
        pick((ListView) next(weather, CityChooseActivity.class).findViewById(R.id.lv_city), 0);
        assertEquals("New York", ((TextView) weather.findViewById(R.id.tv_city)).getText().toString());
        pick((ListView) weather.findViewById(R.id.lv_condition), 0);
        // Condition row 0 is the temperature. In the operator dialog that follows, item 2 becomes
        // ">" in the saved expr, and 28 is typed as the value.
        pickInDialog(2);
        enterInDialog("28");
        assertTrue(weather.isFinishing());
        addSwitchOnAction(edit, "Lamp");
        click(edit, R.id.tv_scene_save);

        JSONObject condition = cloudScenes().getJSONObject(0).getJSONArray("conditions").getJSONObject(0);
        // The saved condition is checked in its cloud form: the expr, the city as entityName, and
        // the Celsius unit in extraInfo.
        assertEquals("[[\"$temp\",\">\",28]]", condition.getJSONArray("expr").toJSONString());
        assertEquals(Arrays.asList("New York", "℃"), Arrays.asList(condition.getString("entityName"),
                condition.getJSONObject("extraInfo").getString("tempUnit")));
        // Opening the saved scene from the tab shows the editor rendering the same condition as
        // text.
        row(sceneList(), 0).performClick();
        idle();
        assertEquals("Temperature: >28°C", conditionShown(next(host, SmartEditActivity.class)));
    }

    @Test
    public void withTheUnitSetToFahrenheitTemperaturesReadInFahrenheit() {
        // The scene is stored with a Celsius condition, so the Fahrenheit text below can only come
        // from converting it for display.
        SceneRig.call("tuya.m.scene.add", "gid", rig.homeId, "name", "Hot", "stickyOnTop", true, "background", "", "matchType", 1,
                "conditions", "[{\"entityType\":3,\"entityName\":\"New York\",\"entitySubIds\":\"temp\",\"expr\":[[\"$temp\",\">\",28]],"
                        + "\"exprDisplay\":\"Temperature: >28°C\",\"extraInfo\":{\"tempUnit\":\"℃\"}}]",
                "actions", "[" + action(rig.lamp.devId, "Lamp") + "]");
        RecyclerView scenes = sceneList();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Row 3 of the personal info list opens the unit dialog, where item 1 selects Fahrenheit.
        // The scene list was fetched before this change.
        row((RecyclerView) info.findViewById(R.id.rv_info), 3).performClick();
        idle();
        pickInDialog(1);

        row(scenes, 0).performClick();
        idle();
        SmartEditActivity edit = next(host, SmartEditActivity.class);
        // 28 °C converts as 28 × 9/5 + 32 = 82.4, shown in °F.
        assertEquals("Temperature: >82.4°F", conditionShown(edit));
        click(edit, R.id.tv_add_condition);
        pickInDialog(2);
        ListView types = (ListView) next(edit, ConditionListActivity.class).findViewById(R.id.lv_condition);
        // New weather conditions are also offered in Fahrenheit once the unit is changed.
        assertEquals("Temperature (°F)", types.getAdapter().getItem(0));
    }

    @Test
    public void anAutomationWatchesTheSensorsReadOnlyTemperature() {
        SmartAddActivity edit = newAutomation("Cold");
        // Item 1 of the condition-type dialog opens the device chooser, which for conditions leads
        // to DevConditionCreateListActivity.
        pickInDialog(1);
        ActionChooseActivity chooser = next(edit, ActionChooseActivity.class);
        DevConditionCreateListActivity create = chooseDevice(chooser, "Hall Sensor", DevConditionCreateListActivity.class);
        // The sensor's only point is read-only, yet it is still offered as a condition. Item 0 of
        // the operator dialog here gives "<", and 18 is the value.
        pick((ListView) create.findViewById(R.id.lv_action), 0);
        pickInDialog(0);
        enterInDialog("18");
        menu(create);
        assertTrue(chooser.isFinishing());
        // Before saving, the editor shows the ℃ unit from the sensor's schema.
        assertEquals("Temperature: <18℃", conditionShown(edit));
        addSwitchOnAction(edit, "Lamp");
        click(edit, R.id.tv_scene_save);

        JSONObject condition = cloudScenes().getJSONObject(0).getJSONArray("conditions").getJSONObject(0);
        // A device condition stores the data point id (1) as entitySubIds and refers to it as $dp1
        // in expr.
        assertEquals(Arrays.asList("Hall Sensor", "1", "[[\"$dp1\",\"<\",18]]"), Arrays.asList(condition.getString("entityName"),
                condition.getString("entitySubIds"), condition.getJSONArray("expr").toJSONString()));
    }

    @Test
    public void manualSceneWithTwoDeviceActionsAndACoverShowsInTheTabAndTheStrip() {
        click(host, R.id.tv_add_scene);
        SceneAddChooseActivity choose = next(host, SceneAddChooseActivity.class);
        click(choose, R.id.tv_add_manual);
        ManualAddActivity edit = next(choose, ManualAddActivity.class);
        ((EditText) edit.findViewById(R.id.et_scene_name)).setText("Evening");

        // The cover picker offers four pictures. Picking row 2 closes it, and that picture's
        // address becomes the saved background.
        click(edit, R.id.rl_scene_cover);
        CoverSettingActivity cover = next(edit, CoverSettingActivity.class);
        RecyclerView covers = (RecyclerView) cover.findViewById(R.id.rcv_cover);
        assertEquals(4, covers.getAdapter().getItemCount());
        row(covers, 2).performClick();
        idle();
        assertTrue(cover.isFinishing());

        addSwitchOnAction(edit, "Lamp");
        addSwitchOnAction(edit, "Plug");
        // There are two actions, lamp then plug, in the order they were added, which is also the
        // order the Cloud stores.
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.rv_scene_task)).getAdapter().getItemCount());
        click(edit, R.id.tv_scene_save);
        assertTrue(edit.isFinishing());

        JSONObject saved = cloudScenes().getJSONObject(0);
        assertEquals("Evening", saved.getString("name"));
        assertEquals("http://127.0.0.1/scene/cover/night.png", saved.getString("background"));
        assertEquals(Arrays.asList(rig.lamp.devId, rig.plug.devId), Arrays.asList(
                saved.getJSONArray("actions").getJSONObject(0).getString("entityId"),
                saved.getJSONArray("actions").getJSONObject(1).getString("entityId")));
        // The tab's list is read directly here, without a refresh request, so saving alone must
        // update it.
        assertEquals(Arrays.asList("Evening"), names((RecyclerView) tab.findViewById(R.id.rv_scene)));

        TuyaProxy strip = new AppRouteBusiness().getSceneManager(host);
        FrameLayout container = new FrameLayout(host);
        // The strip is reached through a TuyaProxy whose methods are called by name. getView gets
        // an inflater, a parent and false for attaching, and the view is added to the host's
        // content by hand so it can lay out.
        View view = (View) strip.invokeForResult("getView", LayoutInflater.from(host), container, false);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        idle();
        ViewPager pager = (ViewPager) view.findViewById(R.id.scenePager);
        // One scene fits on a single page of the strip. The page is a grid whose adapter hands out
        // the scene beans.
        assertEquals(1, pager.getAdapter().getCount());
        GridView page = (GridView) pager.getChildAt(0);
        SmartSceneBean shown = (SmartSceneBean) page.getAdapter().getItem(0);
        assertEquals("Evening", shown.getName());
        strip.invoke("onDestroy");
    }

    @Test
    public void runningASceneSwitchesTheDevicesAndTheFeedbackMarksBothDone() {
        // The scene acts on both devices, so the feedback screen has two tasks.
        addScene("Evening", true);
        RecyclerView list = sceneList();
        // A plain click runs the scene and opens the feedback screen, unlike the long click used
        // for editing.
        row(list, 0).performClick();
        idle();
        MatrixSceneExecuteActivity feedback = next(host, MatrixSceneExecuteActivity.class);

        // Both devices' switch point started off in SceneRig and must now be true.
        assertEquals(true, rig.lamp.dps.get("1"));
        assertEquals(true, rig.plug.dps.get("1"));
        assertEquals("Evening", ((TextView) feedback.findViewById(R.id.tv_scene_name)).getText().toString());
        RecyclerView tasks = (RecyclerView) feedback.findViewById(R.id.rv_scene_task);
        assertEquals(2, tasks.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View item = row(tasks, i);
            // A finished task hides its progress bar and shows its status view with empty text.
            assertEquals(View.GONE, item.findViewById(R.id.pb_scene_execute).getVisibility());
            assertEquals(View.VISIBLE, item.findViewById(R.id.tv_scene_status).getVisibility());
            assertEquals("", ((TextView) item.findViewById(R.id.tv_scene_status)).getText().toString());
        }
    }

    @Test
    public void editingASceneSetsItsTimerWithRepeatDays() {
        addScene("Evening", false);
        // A long click opens the manual editor for the scene, prefilled with its name.
        row(sceneList(), 0).performLongClick();
        ManualEditActivity edit = next(host, ManualEditActivity.class);
        assertEquals("Evening", ((EditText) edit.findViewById(R.id.et_scene_name)).getText().toString());

        click(edit, R.id.tv_add_condition);
        // Item 0 of the condition-type dialog opens the timer.
        pickInDialog(0);
        ConditionTimerActivity timer = next(edit, ConditionTimerActivity.class);
        click(timer, R.id.rl_add_alarm_repeat);
        // The day chooser is started for a result. It is built from that intent, and its result is
        // fed back with receiveResult, because separately built activities do not pass results to
        // each other.
        Intent dayIntent = shadowOf(timer).getNextStartedActivityForResult().intent;
        ConditionTimerOptionActivity days = Robolectric.buildActivity(ConditionTimerOptionActivity.class, dayIntent).setup().get();
        ListView dayList = (ListView) days.findViewById(R.id.lv_choose_clock_day);
        // Rows 1 and 5 are picked. They show as Mon Fri and are saved as loops 0100010, where
        // characters 1 and 5 are set, in step with the rows.
        pick(dayList, 1);
        pick(dayList, 5);
        // Pressing back sets the chooser's result intent, which the next line delivers to the
        // timer.
        days.onBackPressed();
        shadowOf(timer).receiveResult(dayIntent, Activity.RESULT_OK, shadowOf(days).getResultIntent());
        assertEquals("Mon Fri", ((TextView) timer.findViewById(R.id.tv_add_alarm_repeat_setting)).getText().toString());
        menu(timer);

        RecyclerView conditions = (RecyclerView) edit.findViewById(R.id.rv_scene_condition);
        assertEquals(1, conditions.getAdapter().getItemCount());
        assertTrue(((TextView) row(conditions, 0).findViewById(R.id.tv_subtitle)).getText().toString().startsWith("Mon Fri"));
        click(edit, R.id.tv_scene_save);
        assertTrue(edit.isFinishing());

        JSONObject condition = cloudScenes().getJSONObject(0).getJSONArray("conditions").getJSONObject(0);
        // The saved timer condition has entityType 6 and keeps its days in the first expr entry's
        // loops.
        assertEquals(6, condition.getIntValue("entityType"));
        assertEquals("0100010", condition.getJSONArray("expr").getJSONObject(0).getString("loops"));
    }

    @Test
    public void scenesAreSortedAndOneDeleted() {
        // Three scenes are created in the order Morning, Evening, Night.
        String first = addScene("Morning", false);
        String second = addScene("Evening", false);
        String third = addScene("Night", false);
        // The tab is refreshed once so it holds all three scenes before the sort screen opens.
        sceneList();

        click(host, R.id.tv_sort_scene);
        SceneSortActivity sort = next(host, SceneSortActivity.class);
        RecyclerView list = (RecyclerView) sort.findViewById(R.id.rv_scene_sort);
        assertEquals(3, list.getAdapter().getItemCount());
        // The new order is handed to the sort screen as beans that carry only ids: third, first,
        // second. Saving from the toolbar keeps that order, and the refreshed tab lists Night,
        // Morning, Evening.
        List<SmartSceneBean> reordered = new ArrayList<>();
        for (String id : new String[]{third, first, second}) {
            SmartSceneBean bean = new SmartSceneBean();
            bean.setId(id);
            reordered.add(bean);
        }
        sort.updateData(reordered);
        menu(sort);
        assertTrue(sort.isFinishing());
        assertEquals(Arrays.asList("Night", "Morning", "Evening"), names(sceneList()));

        click(host, R.id.tv_sort_scene);
        sort = next(host, SceneSortActivity.class);
        list = (RecyclerView) sort.findViewById(R.id.rv_scene_sort);
        // Deleting row 1 (Morning in the new order) removes it from the sort list, from the Cloud,
        // and from the tab, without a refresh request.
        row(list, 1).findViewById(R.id.tv_scene_delete).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, cloudScenes().size());
        assertEquals(Arrays.asList("Night", "Evening"), names((RecyclerView) tab.findViewById(R.id.rv_scene)));
    }

    @Test
    public void theToolsTabOpensAndItsLinksOpenThePagesTheCloudNames() {
        // The tools tab swaps the content: the tool pane becomes visible and the scene pane is
        // hidden.
        click(host, R.id.tv_tab_tool);
        ViewGroup tools = (ViewGroup) tab.findViewById(R.id.fl_tool_content);
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_scene_content).getVisibility());
        Map<String, View> shown = new HashMap<>();
        collect(tools, shown);
        // Labels are collected from the visible text views; on failure, the message lists the
        // labels actually found.
        assertTrue(shown.keySet().toString(), shown.keySet().containsAll(Arrays.asList("Smart", "Shared devices", "Other services", "IFTTT")));
        // Each entry holds the label clicked, the path the browser must load under the site's base
        // address, and the expected toolbar title.
        String[][] links = {{"amazon echo", "echo", "Amazon Echo"}, {"google home", "google-home", "Google Home"},
                {"IFTTT", "ifttt", "IFTTT"}};
        for (String[] link : links) {
            shown.get(link[0]).performClick();
            idle();
            BrowserActivity browser = next(host, BrowserActivity.class);
            WebView page = (WebView) browser.findViewById(R.id.webview);
            // Idling after building the browser lets the page load start before its last loaded
            // URL is read.
            idle();
            assertEquals("https://www.smarthome.example/" + link[1], shadowOf(page).getLastLoadedUrl());
            assertEquals(link[2], ((Toolbar) browser.findViewById(R.id.toolbar_top_view)).getTitle().toString());
        }
    }

    /**
     * Walks the view tree depth first. A visible TextView is recorded under its text, and a later
     * view with the same text replaces an earlier one. A hidden TextView is skipped, and a
     * ViewGroup is entered whatever its own visibility.
     */
    private static void collect(View view, Map<String, View> shown) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            shown.put(((TextView) view).getText().toString(), view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
