/*
 * Edits a timer condition for a scene. It reads an existing condition from the launching intent,
 * lets the user pick repeat days through ConditionTimerOptionActivity, and on save builds a
 * SceneCondition with one expression map. repeatDays, time and displayTitle are shared state: the
 * constructor and onDayResult fill them, and saveTimer reads them. With no condition the timer is
 * new and is sent with addSceneTaskAction; an existing condition is rewritten and sent with
 * updateSceneTaskAction, and both paths end with a refresh post.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.house.view.IConditionTimerView;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimerConditionPresenter extends BasePresenter {
    private Activity activity;
    private IConditionTimerView view;
    /**
     * Seven flag characters for the repeat days; all zeros means the timer runs once.
     */
    private String repeatDays = "0000000";
    private String displayTitle = "";
    private boolean isNewTimer = true;
    private String time = "00:00";
    private SceneCondition condition;

    public TimerConditionPresenter(Activity activity, IConditionTimerView view) {
        this.activity = activity;
        this.view = view;
        // Defaults for a new timer are the once label and the current time as HH:mm.
        displayTitle = this.activity.getString(R.string.clock_timer_once);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        time = sdf.format(System.currentTimeMillis());
        this.condition = (SceneCondition) this.activity.getIntent().getSerializableExtra("extra_timer_condition");
        // Any condition in the intent makes this an edit, even when its expression list is empty;
        // in that case the defaults stay.
        if (condition != null) {
            isNewTimer = false;
            List list = condition.getExpr();
            if (list != null && list.size() > 0) {
                // Only the first expression map is read, and it supplies the loops mask and the
                // time.
                Map<String, String> exprMap = (Map<String, String>)list.get(0);
                repeatDays = exprMap.get("loops");
                displayTitle = SceneCommonUtil.getRepeatText(repeatDays);
                time = exprMap.get("time");
            }
        }
        updateTimeView();
    }

    private void updateTimeView() {
        // Both modes pass the same repeat mask; only the time mode differs.
        if (TimeUtil.is12HourFormat(activity)) {
            view.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_12, isNewTimer, time);
            view.setRepeatShowTime(repeatDays);
        } else {
            view.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_24, isNewTimer, time);
            view.setRepeatShowTime(repeatDays);
        }
    }

    public void openDayPicker () {
        Intent intent = new Intent(activity, ConditionTimerOptionActivity.class);
        // A new timer opens the picker without a preset mask.
        if (!isNewTimer) {
            intent.putExtra("extra_choose_day_mode", repeatDays);
        }
        // 1001 is the request code that onDayResult checks.
        ActivityUtils.startActivityForResult(activity, intent, 1001, 0, false);
    }

    public void onDayResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // The picker returns its mask under extra_choose_day, and the label the view formats
            // for it becomes displayTitle for saveTimer.
            repeatDays = intent.getStringExtra("extra_choose_day");
            displayTitle = view.setRepeatShowTime(repeatDays);
        }
    }

    public void saveTimer() {
        // The saved time comes from the view's hour and minute, not from the time field, and args
        // joins the two with a colon.
        String hour = TimeUtil.formatTwoDigits(view.getHour());
        String minute = TimeUtil.formatTwoDigits(view.getMinute());
        String args = hour + ":" + minute;

        SceneDeviceConditionWapperBean sceneDeviceConditionBean = new SceneDeviceConditionWapperBean();
        if (condition == null) {
            //create new condition
            SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
            sceneDeviceConditionBean.setDeviceTaskBean(taskBean);
            // A weather-style condition with entity "timer" and an empty enum rule serves as the
            // carrier; its display fields are overwritten below.
            SceneCondition sceneCondition = SceneCondition.createWeatherCondition(new PlaceFacadeBean(),"timer", EnumRule.newInstance("",""));
            List<Object> exprList=new ArrayList<>();
            Map<String, String> exprMap=new HashMap<>();
            exprMap.put("loops", repeatDays);
            exprMap.put("time", args);
            // The device's default time zone id is stored along with the time.
            exprMap.put("timeZoneId", TimeZone.getDefault().getID());

            String today = TimeUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            // A one-time timer needs a concrete date. If the chosen time today is not after now,
            // tomorrow is used: at 15:00, choosing 09:30 gives tomorrow's date, while choosing
            // 18:00 keeps the current time and so today's date.
            if (TextUtils.equals(repeatDays, "0000000")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
                try {
                    Date date = sdf.parse(today + " " + args);
                    long timer = System.currentTimeMillis();
                    if (date.getTime() <= System.currentTimeMillis()) {
                        timer = date.getTime() + 24 * 60 * 60 * 1000;
                    }
                    if (TimeUtil.isChinese()) {
                        displayTitle = new SimpleDateFormat("M月dd日").format(timer);
                    } else {
                        displayTitle = new SimpleDateFormat("MM/dd").format(timer);
                    }
                    exprMap.put("date", new SimpleDateFormat("yyyyMMdd").format(timer));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Repeating timers store today's date.
                exprMap.put("date", today);
            }

            exprList.add(exprMap);
            sceneCondition.setExpr(exprList);

            taskBean.setTitle(activity.getString(R.string.timer));
            String exeStr;
            if (TimeUtil.is12HourFormat(activity)) {
                //12小时制
                int in = view.getHour();
                in = in > 12 ? in - 12 : (in == 0 ? 12 : in);
                exeStr =  displayTitle + "_" + view.getMeridiem() +( " " + TimeUtil.formatTwoDigits(in)) + ":" + TimeUtil.formatTwoDigits(view.getMinute());
            } else {
                //24小时制
                exeStr = displayTitle + "_" + args ;
            }
            taskBean.setSubTitle(exeStr);
            //提供condition相关信息
            sceneCondition.setEntityId("timer");
            sceneCondition.setExprDisplay(exeStr);
            sceneCondition.setIconUrl("");
            sceneCondition.setEntityName(activity.getString(R.string.timer));
            // Entity type 6, an empty icon url and a new extra info object are set only for new
            // conditions; an edit keeps the values the condition already has.
            sceneCondition.setEntityType(6);
            ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
            sceneCondition.setExtraInfo(extraInfo);

            //绑定到一块儿，添加
            sceneDeviceConditionBean.setConditionReqBean(sceneCondition);
            EventSender.addSceneTaskAction(sceneDeviceConditionBean);
        }else{
            //update condition

            SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
            taskBean.setTitle(activity.getString(R.string.timer));
            sceneDeviceConditionBean.setDeviceTaskBean(taskBean);
            // The condition read from the intent is modified in place.
            SceneCondition sceneCondition = condition;
            List<Object> exprList = new ArrayList<>();
            Map<String, String> exprMap = new HashMap<>();
            exprMap.put("loops", repeatDays);
            exprMap.put("time", args);
            exprMap.put("timeZoneId", TimeZone.getDefault().getID());

            String today = TimeUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            if (TextUtils.equals(repeatDays, "0000000")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
                try {
                    Date date = sdf.parse(today + " " + args);
                    long timer = System.currentTimeMillis();
                    if (date.getTime() <= System.currentTimeMillis()) {
                        timer = date.getTime() + 24 * 60 * 60 * 1000;
                    }
                    if (TimeUtil.isChinese()) {
                        displayTitle = new SimpleDateFormat("M月dd日").format(timer);
                    } else {
                        displayTitle = new SimpleDateFormat("MM/dd").format(timer);
                    }
                    exprMap.put("date", new SimpleDateFormat("yyyyMMdd").format(timer));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                exprMap.put("date", today);
            }
            exprList.add(exprMap);
            sceneCondition.setExpr(exprList);

            String exeStr;
            if (TimeUtil.is12HourFormat(activity)) {
                //12小时制
                int in = view.getHour();
                in = in > 12 ? in - 12 : (in == 0 ? 12 : in);
                exeStr =  displayTitle + "_" + view.getMeridiem() + (" " +  TimeUtil.formatTwoDigits(in))  + ":" + TimeUtil.formatTwoDigits(view.getMinute());
            } else {
                //24小时制
                exeStr = displayTitle + "_" + args ;
            }
            taskBean.setSubTitle(exeStr);

            // The task id ties this update to the existing condition.
            taskBean.setTaskId(this.condition.getId());
            //提供condition相关信息
            sceneCondition.setEntityId("timer");
            sceneCondition.setExprDisplay(exeStr);
            sceneCondition.setEntityName(activity.getString(R.string.timer));

            //绑定到一块儿，添加
            sceneDeviceConditionBean.setConditionReqBean(sceneCondition);
            EventSender.updateSceneTaskAction(sceneDeviceConditionBean);
        }
        // Runs after either branch, including when the one-time date could not be parsed.
        SceneEventPoster.postRefresh();
    }
}
