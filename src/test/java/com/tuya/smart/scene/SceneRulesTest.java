package com.tuya.smart.scene;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.AddSceneTaskEventModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.activity.ConditionTimerActivity;
import com.tuya.smart.scene.house.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.house.activity.ManualAddActivity;
import com.tuya.smart.scene.matrix.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.widget.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Cloud;

import static com.tuya.smart.scene.SceneRig.click;
import static com.tuya.smart.scene.SceneRig.idle;
import static com.tuya.smart.scene.SceneRig.menu;
import static com.tuya.smart.scene.SceneRig.pick;
import static com.tuya.smart.scene.SceneRig.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the scene jobs rest on: what a scene needs to be saved, the timer's text and date,
 * the repeat-day mask, and the feedback of a device that does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    /**
     * Built fresh for each test in setUp; its homeId, lamp and plug are the home and devices the
     * tests address.
     */
    private SceneRig rig;
    /**
     * Payloads in arrival order; only filled while this object is registered on the event bus,
     * which only the timer test does.
     */
    private final List<Object> added = new ArrayList<>();

    /** Receives what the condition and action screens send to the scene being edited. */
    public void onEvent(AddSceneTaskEventModel model) {
        // Stored untyped; saveTimer casts the newest entry to SceneDeviceConditionWapperBean.
        added.add(model.getData());
    }

    @Before
    public void setUp() {
        rig = new SceneRig();
    }

    @After
    public void tearDown() {
        TuyaSdk.getEventBus().unregister(this);
        Cloud.reset();
    }

    private JSONArray cloudScenes() {
        // Lists the scenes the cloud holds for the rig's home; the cast expects this API to answer
        // with a JSONArray, and size 0 means nothing was saved.
        return (JSONArray) SceneRig.call("tuya.m.scene.list", "gid", rig.homeId);
    }

    @Test
    public void aSceneNeedsAnActionAndAnUnsetMatchTypeIsSavedAsOne() {
        ManualAddActivity edit = Robolectric.buildActivity(ManualAddActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.et_scene_name)).setText("Evening");
        // The first save has a name but no action, so the editor refuses with a toast and the
        // cloud still holds no scene.
        click(edit, R.id.tv_scene_save);
        assertEquals("Add an action", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cloudScenes().size());

        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        // A data-point task setting dp "1" of the lamp to true, wrapped the way the action screen
        // sends it; addSceneTaskAction posts it to the open editor.
        SceneTask task = SceneTask.createDpTask(rig.lamp.devId, dps);
        SceneDeviceTaskWapperBean wrapper = new SceneDeviceTaskWapperBean();
        wrapper.setTask(task);
        wrapper.setDeviceTaskBean(new SceneDeviceTaskBean());
        EventSender.addSceneTaskAction(wrapper);
        // With one action the save goes through and closes the editor; no match type was chosen,
        // yet the stored matchType reads 1. Index 0 is the only scene.
        click(edit, R.id.tv_scene_save);
        assertTrue(edit.isFinishing());
        assertEquals(1, cloudScenes().getJSONObject(0).getIntValue("matchType"));
    }

    /** Sets the timer screen's pickers (12-hour form) and saves; answers the condition sent. */
    private String saveTimer(int hour12, boolean pm, int minute) {
        // Precondition: this test must be registered on the bus, else added stays empty and
        // added.get(-1) throws. Returns the display text, date and time joined by "|", so callers
        // split on "\\|", escaped because split takes a regex.
        ConditionTimerActivity timer = Robolectric.buildActivity(ConditionTimerActivity.class).setup().get();
        ((NumberPicker) timer.findViewById(R.id.np_hour)).setValue(hour12);
        ((NumberPicker) timer.findViewById(R.id.np_meridiem)).setValue(pm ? 1 : 0);
        ((NumberPicker) timer.findViewById(R.id.np_minute)).setValue(minute);
        // Saving sends the condition over the bus, and onEvent appends it to added.
        menu(timer);
        SceneDeviceConditionWapperBean condition = (SceneDeviceConditionWapperBean) added.get(added.size() - 1);
        Map expr = (Map) condition.getConditionReqBean().getExpr().get(0);
        // No repeat day was chosen, so every place of the mask is 0.
        assertEquals("0000000", expr.get("loops"));
        return condition.getConditionReqBean().getExprDisplay() + "|" + expr.get("date") + "|" + expr.get("time");
    }

    @Test
    public void timerTextShowsTwelveOClockAndAPastTimeRollsToTomorrow() {
        // The system clock is set to 12-hour form, so the timer screen uses the meridiem picker
        // this test sets.
        Settings.System.putString(SceneRig.app().getContentResolver(), Settings.System.TIME_12_24, "12");
        TuyaSdk.getEventBus().register(this);

        // Hour 12 with AM is shown as "AM 12:05"; hour 12 with PM is shown as "PM 12:30", and its
        // stored time stays "12:30".
        assertTrue(saveTimer(12, false, 5).split("\\|")[0].endsWith("_AM 12:05"));
        String noon = saveTimer(12, true, 30);
        assertTrue(noon, noon.split("\\|")[0].endsWith("_PM 12:30"));
        assertEquals("12:30", noon.split("\\|")[2]);

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // The current time converted to the 12-hour pickers: hour 0 becomes 12 AM, hour 12 becomes
        // 12 PM, hour 13 becomes 1 PM. A time already reached today is scheduled for tomorrow, so
        // the stored yyyyMMdd date and the MM/dd start of the display text must both be one day
        // ahead.
        String atNow = saveTimer(hour % 12 == 0 ? 12 : hour % 12, hour >= 12, now.get(Calendar.MINUTE));
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(now.getTime()), atNow.split("\\|")[1]);
        assertTrue(atNow, atNow.startsWith(new SimpleDateFormat("MM/dd").format(now.getTime()) + "_"));
    }

    @Test
    public void aRepeatDayTapFlipsItsOwnDaySundayFirst() {
        // The mask starts as "1000001", one character per list row, first row first.
        Intent intent = new Intent(SceneRig.app(), ConditionTimerOptionActivity.class).putExtra("extra_choose_day_mode", "1000001");
        ConditionTimerOptionActivity days = Robolectric.buildActivity(ConditionTimerOptionActivity.class, intent).setup().get();
        ListView list = (ListView) days.findViewById(R.id.lv_choose_clock_day);
        assertEquals(7, list.getAdapter().getCount());
        // Each pick flips only its own row: picking 0 and 6 turns "1000001" into "0000000",
        // picking 3 gives "0001000", and two picks of 4 set that place and clear it again.
        pick(list, 0);
        pick(list, 6);
        pick(list, 3);
        pick(list, 4);
        pick(list, 4);
        // Going back, with no save button, returns the mask in extra_choose_day.
        days.onBackPressed();
        assertEquals("0001000", shadowOf(days).getResultIntent().getStringExtra("extra_choose_day"));
    }

    @Test
    public void aTaskWhoseDeviceDoesNotAnswerTimesOutAfterTenSeconds() {
        // The plug dropped off the cloud without the phone having heard of it.
        rig.plug.online = false;
        JSONArray actions = JSONArray.parseArray("[{\"entityId\":\"" + rig.lamp.devId + "\",\"entityName\":\"Lamp\","
                + "\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}},{\"entityId\":\"" + rig.plug.devId
                + "\",\"entityName\":\"Plug\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":true}}]");
        // The scene is made straight through the cloud API with two dpIssue actions setting dp "1"
        // to true, the lamp first and the plug second, so rows 0 and 1 of the feedback list follow
        // that order.
        JSONObject scene = (JSONObject) SceneRig.call("tuya.m.scene.add", "gid", rig.homeId, "name", "Evening", "stickyOnTop", true,
                "background", "", "matchType", 1, "conditions", "[]", "actions", actions.toJSONString());
        Intent intent = new Intent(SceneRig.app(), MatrixSceneExecuteActivity.class)
                .putExtra("extra_execute_scene", scene.toJSONString())
                .putExtra("extra_scene_contain", new HashMap<String, Object>());
        MatrixSceneExecuteActivity feedback = Robolectric.buildActivity(MatrixSceneExecuteActivity.class, intent).setup().get();
        // Execution starts only after the feedback screen is up, so the screen can follow the
        // result.
        SceneRig.call("tuya.m.scene.execute", "sceneId", scene.getString("id"));
        idle();
        RecyclerView tasks = (RecyclerView) feedback.findViewById(R.id.rv_scene_task);
        // After idle the lamp row has its answer and its progress bar is gone; the plug row is
        // still waiting.
        assertEquals(View.GONE, row(tasks, 0).findViewById(R.id.pb_scene_execute).getVisibility());
        assertEquals(View.VISIBLE, row(tasks, 1).findViewById(R.id.pb_scene_execute).getVisibility());

        // Ten seconds of main-looper time pass, and then the plug row gives up: progress bar
        // hidden, status "No response". The lamp's dp changed, the plug's did not.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        View plugRow = row(tasks, 1);
        assertEquals(View.GONE, plugRow.findViewById(R.id.pb_scene_execute).getVisibility());
        assertEquals("No response", ((TextView) plugRow.findViewById(R.id.tv_scene_status)).getText().toString());
        assertEquals(true, rig.lamp.dps.get("1"));
        assertEquals(false, rig.plug.dps.get("1"));
    }
}
