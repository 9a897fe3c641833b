/*
 * Builds the display rows for a scene detail screen from a scene passed in the launching
 * Activity's intent. createSceneBean parses the "scene_data" JSON extra, and createSceneBeanMap
 * reads the "scene_map_data" serializable map. The two list builders then read the inherited
 * sceneBean and sceneBeanMap fields. Conditions become title and subtitle rows, and timer
 * conditions are formatted from their "loops", "time" and "date" values. Actions become rows
 * enriched with cached device data, room name and online status, or with icons and labels for
 * linked rules.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.model.IBaseSceneModel;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SceneDetailModel extends SceneModelBase implements IBaseSceneModel {

    public SceneDetailModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected List<SceneDeviceConditionWapperBean> createConditionWrappers() {
        // One wrapper is made per condition, in the scene's order; a null condition list yields an
        // empty list, never null.
        List<SceneDeviceConditionWapperBean> sceneDeviceConditionWapperBeen = new ArrayList<>();
        List<SceneCondition> conditionReqBeens = sceneBean.getConditions();
        if (conditionReqBeens != null) {
            for (SceneCondition conditionReqBean : conditionReqBeens) {
                SceneDeviceConditionWapperBean deviceTaskWapperBean = new SceneDeviceConditionWapperBean();
                SceneDeviceConditionBean sceneDeviceTaskBean = new SceneDeviceConditionBean();
                sceneDeviceTaskBean.setDevId(conditionReqBean.getEntityId());
                sceneDeviceTaskBean.setIconUrl(conditionReqBean.getIconUrl());

                // Entity type 6 gets the localized timer title and a subtitle built from its first
                // expression entry; type 7 and every other type take the entity name and display
                // expression exactly as given.
                if (conditionReqBean.getEntityType() == 6) {
                    sceneDeviceTaskBean.setTitle(mContext.getString(R.string.timer));

                    List<Object> expr = conditionReqBean.getExpr();
                    String subTitle = "";
                    String time = "";
                    String weekday = "";
                    if (expr != null && expr.size() > 0) {
                        // Only the first expression entry is read, and it is used as a map of
                        // strings holding "loops", "time" and "date".
                        Map<String, String> obj = (Map) expr.get(0);
                        weekday = obj.get("loops");
                        time = obj.get("time");

                        //时分格式化
                        if (!TextUtils.isEmpty(time) && StatusBarUtils.isTwelveHourFormat(mContext)) {
                            // Expects 24-hour "HH:mm" text; a missing part or a non-number throws
                            // into the catch below and leaves time in its original form. Example:
                            // "13:05" gives hour 1, "00:30" gives hour 12, "12:10" keeps 12, each
                            // padded by StatusBarUtils.padTwoDigits.
                            String[] split = time.split(":");
                            try {
                                Integer hourInt = Integer.valueOf(split[0]);
                                Integer minuteInt = Integer.valueOf(split[1]);

                                // Hours 12 and above get the timer_pm prefix; hours 0 to 11 get
                                // the timer_am prefix.
                                if (hourInt.intValue() >= 12) {
                                    if (hourInt == 12) {
                                        hourInt = 12;
                                    } else {
                                        hourInt = hourInt - 12;
                                    }
                                    String hour = StatusBarUtils.padTwoDigits(hourInt);
                                    String minute = StatusBarUtils.padTwoDigits(minuteInt);
                                    time = mContext.getString(R.string.timer_pm) + " " + hour + ":" + minute;
                                } else {
                                    if (hourInt.equals(0))
                                        hourInt = 12;
                                    String hour = StatusBarUtils.padTwoDigits(hourInt);
                                    String minute = StatusBarUtils.padTwoDigits(minuteInt);
                                    time = mContext.getString(R.string.timer_am) + " " + hour + ":" + minute;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // HomeIdProvider.formatLoops supplies the subtitle base; empty loops leave
                        // the subtitle empty, so the branches below fall back to the time alone.
                        if (!TextUtils.isEmpty(weekday)) {
                            subTitle = HomeIdProvider.formatLoops(weekday);
                        }
                        if (!TextUtils.isEmpty(subTitle)) {
                            // When loops is exactly seven zeros, the weekday text is replaced by
                            // the "date" field, parsed as yyyyMMdd and shown as M月dd日 in a Chinese
                            // locale or MM/dd otherwise, then joined to the time with an
                            // underscore. If parsing fails, the subtitle keeps the formatLoops
                            // result without any time.
                            if (TextUtils.equals(weekday, "0000000")) {
                                String data = obj.get("date");
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                try {
                                    Date parse = format.parse(data);
                                    if (StatusBarUtils.isChineseLocale()) {
                                        String dateString = new SimpleDateFormat("M月dd日").format(parse);
                                        subTitle = dateString + "_" + time;
                                    } else {
                                        String dateString = new SimpleDateFormat("MM/dd").format(parse);
                                        subTitle = dateString + "_" + time;
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any other loops value gives the formatted loops text, an
                                // underscore, then the time as formatted above.
                                subTitle = subTitle + "_" + time;
                            }
                        } else if (TextUtils.isEmpty(time)) {
                            subTitle = "";
                        } else {
                            subTitle = time;
                        }
                    }
                    // Ensures a non-null subtitle, including when expr was null or empty or
                    // formatLoops returned null.
                    if (TextUtils.isEmpty(subTitle))
                        subTitle = "";
                    sceneDeviceTaskBean.setSubTitle(subTitle);
                } else if (conditionReqBean.getEntityType() == 7) {
                    sceneDeviceTaskBean.setTitle(conditionReqBean.getEntityName());
                    sceneDeviceTaskBean.setSubTitle(conditionReqBean.getExprDisplay());
                } else {
                    sceneDeviceTaskBean.setTitle(conditionReqBean.getEntityName());
                    sceneDeviceTaskBean.setSubTitle(conditionReqBean.getExprDisplay());
                }
                // The condition id becomes the row's task id, and the original condition is kept
                // on the wrapper beside its display bean.
                sceneDeviceTaskBean.setTaskId(conditionReqBean.getId());
                deviceTaskWapperBean.setConditionReqBean(conditionReqBean);
                deviceTaskWapperBean.setDeviceTaskBean(sceneDeviceTaskBean);
                sceneDeviceConditionWapperBeen.add(deviceTaskWapperBean);
            }
        }
        return sceneDeviceConditionWapperBeen;
    }

    @Override
    protected List<SceneDeviceTaskWapperBean> createTaskWrappers() {
        // One row per action: a device row when getActionDisplayNew has entries, otherwise a row
        // for a linked rule driven by the action executor.
        List<SceneDeviceTaskWapperBean> sceneDeviceTaskWapperBeen = new ArrayList<>();
        List<SceneTask> sceneTaskReqBeens = sceneBean.getActions();
        if (sceneTaskReqBeens != null) {
            // Every action is appended to the inherited sceneTasks list rather than replacing it,
            // so each call adds all actions again.
            sceneTasks.addAll(sceneTaskReqBeens);
            for (SceneTask sceneTaskReqBean : sceneTaskReqBeens) {
                Map<String, List<String>> tip = sceneTaskReqBean.getActionDisplayNew();
                if (tip != null && tip.size() > 0) {
                    SceneDeviceTaskWapperBean deviceTaskWapperBean = new SceneDeviceTaskWapperBean();
                    SceneDeviceTaskBean sceneDeviceTaskBean = new SceneDeviceTaskBean();
                    sceneDeviceTaskBean.setDevId(sceneTaskReqBean.getEntityId());
                    sceneDeviceTaskBean.setTitle(sceneTaskReqBean.getEntityName());
                    sceneDeviceTaskBean.setSubTitle("");
                    sceneDeviceTaskBean.setTaskId(sceneTaskReqBean.getId());
                    deviceTaskWapperBean.setDeviceTaskBean(sceneDeviceTaskBean);
                    deviceTaskWapperBean.setTask(sceneTaskReqBean);
                    // Device data comes from the local device cache by entity id. When the entity
                    // is not a cached device, the room query runs with an empty list and the row
                    // gets no icon or status.
                    DeviceBean deviceBean = TuyaUser.getDeviceInstance().getDev(sceneDeviceTaskBean.getDevId());

                    ArrayList<DeviceBean> deviceBeans = new ArrayList<>();

                    if (deviceBean != null) {
                        deviceBeans.add(deviceBean);
                    }

                    List<RoomBean> roomBeans = TuyaHomeSdk.newHomeInstance(HomeIdProvider.getHomeId()).queryRoomInfoByDevice(deviceBeans);

                    if (deviceBean != null) {
                        sceneDeviceTaskBean.setDevId(sceneDeviceTaskBean.getDevId());

                        sceneDeviceTaskBean.setIconUrl(deviceBean.getIconUrl());

                        // Mesh devices are judged by DeviceOnlineChecker.isDeviceCloudOnline and
                        // get the gateway-not-connected text. Other devices use their own online
                        // flag and get the offline text. Online devices leave the status unset.
                        if (deviceBean.isBleMesh()) {
                            boolean onlineStatus = DeviceOnlineChecker.isDeviceCloudOnline(deviceBean);
                            if (!onlineStatus) {
                                sceneDeviceTaskBean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                            }
                        } else {
                            boolean onlineStatus = deviceBean.getIsOnline();
                            if (!onlineStatus) {
                                sceneDeviceTaskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                            }
                        }
                    }

                    // Only the first room returned is shown.
                    if (roomBeans != null && roomBeans.size() > 0) {
                        RoomBean roomBean = roomBeans.get(0);
                        sceneDeviceTaskBean.setRoomName(roomBean.getName());
                    }
                    sceneDeviceTaskWapperBeen.add(deviceTaskWapperBean);
                } else {
                    SceneDeviceTaskWapperBean deviceTaskWapperBean = new SceneDeviceTaskWapperBean();
                    SceneDeviceTaskBean sceneDeviceTaskBean = new SceneDeviceTaskBean();
                    sceneDeviceTaskBean.setTitle(sceneTaskReqBean.getEntityName());
                    sceneDeviceTaskBean.setDevId(sceneTaskReqBean.getEntityId());

                    String actionExecutor = sceneTaskReqBean.getActionExecutor();
                    // The action's device icon is the default; an entry in sceneBeanMap keyed by
                    // the same entity id replaces it with that scene's background.
                    sceneDeviceTaskBean.setIconUrl(sceneTaskReqBean.getDevIcon());
                    if (!TextUtils.isEmpty(actionExecutor)) {
                        SmartSceneBean smartSceneBean = sceneBeanMap.get(sceneDeviceTaskBean.getDevId());
                        if (smartSceneBean != null) {
                            sceneDeviceTaskBean.setIconUrl(smartSceneBean.getBackground());
                        }

                        // ruleTrigger gets the ty_scene subtitle and ty_exe status. ruleEnable and
                        // ruleDisable both get ty_automatic, with ty_touch and ty_disable status
                        // respectively. Any other executor leaves subtitle and status unset.
                        if (TextUtils.equals(actionExecutor, "ruleTrigger")) {
                            sceneDeviceTaskBean.setSubTitle(mContext.getString(R.string.ty_scene));
                            sceneDeviceTaskBean.setStatus(mContext.getString(R.string.ty_exe));
                        } else if (TextUtils.equals(actionExecutor, "ruleEnable")) {
                            sceneDeviceTaskBean.setSubTitle(mContext.getString(R.string.ty_automatic));
                            sceneDeviceTaskBean.setStatus(mContext.getString(R.string.ty_touch));
                        } else if (TextUtils.equals(actionExecutor, "ruleDisable")) {
                            sceneDeviceTaskBean.setSubTitle(mContext.getString(R.string.ty_automatic));
                            sceneDeviceTaskBean.setStatus(mContext.getString(R.string.ty_disable));
                        }
                    }

                    deviceTaskWapperBean.setDeviceTaskBean(sceneDeviceTaskBean);
                    deviceTaskWapperBean.setTask(sceneTaskReqBean);
                    sceneDeviceTaskWapperBeen.add(deviceTaskWapperBean);
                }
            }
        }
        return sceneDeviceTaskWapperBeen;
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        // mContext must be the Activity launched with this extra; any other Context fails the
        // cast.
        String sceneData = ((Activity) mContext).getIntent().getStringExtra("scene_data");
        return JSONObject.parseObject(sceneData, SmartSceneBean.class);
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneBeanMap() {
        // Unchecked cast of the serializable extra; it is null when the Activity was started
        // without "scene_map_data".
        Map<String, SmartSceneBean> sceneMapData = (Map<String, SmartSceneBean>) ((Activity) mContext).getIntent().getSerializableExtra("scene_map_data");
        return sceneMapData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
