/*
 * Base class for managers that each build one kind of row in the home list shared through
 * listener.getUiBeans(). Subclasses fill rows with obtainItem, fillRooms and fillDps, and make one
 * DpStatus per row with ensureStatus. Changes come back through onStatusChanged, which refreshes
 * the row via updateItem and then tells the listener. The per-row operate beans and DpStatus
 * objects live in the IDpStatusModel the listener returns, keyed by row id; ids holds the rows
 * this manager owns.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.homepage.family.operate.EnumDpOperateBean;
import com.tuya.smart.homepage.family.operate.ValueDpOperateBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps one kind of row of the home list (devices or groups) in step with the home: the rows, the
 * data points each row can set, and a DpStatus per row that publishes them and reports changes.
 */
public abstract class HomeItemManager implements DpStatus.OnStatusChangedListener {
    /**
     * Error code of a device whose timers failed.
     */
    public static final String ERROR_DP_TIMER = "dp_timer_error";

    protected final FamilyHomeDataManager.OnDataGetListener listener;
    /**
     * getIds hands out this live list. Nothing in this class adds to it, so onStatusChanged acts
     * only on ids put in from outside.
     */
    protected final List<String> ids = new ArrayList<>();

    public HomeItemManager(FamilyHomeDataManager.OnDataGetListener listener) {
        this.listener = listener;
    }

    /**
     * Brings the rows in step with the home; false when the home is not loaded or a row is in
     * error.
     */
    public abstract boolean isNormal();

    /**
     * The device or group behind the row, or null when the row is not of this kind.
     */
    public abstract Object getData(HomeItemUIBean clickBean);

    /**
     * Brings one row in step with its device or group.
     */
    protected abstract void updateItem(String uiId);

    public List<String> getIds() {
        return ids;
    }

    public static boolean isDpTimerError(String errorCode) {
        return ERROR_DP_TIMER.equals(errorCode);
    }

    /**
     * A row's device or group changed; a report that comes while the row's DpStatus is still being
     * made is already in the row.
     */
    @Override
    public void onStatusChanged(String uiId) {
        // The map check drops reports raised inside factory.create(). ensureStatus puts the status
        // into the map only after create returns, so such a report finds no entry yet.
        if (ids.contains(uiId) && listener.getDpStatusModel().getGroupManagerMap().containsKey(uiId)) {
            updateItem(uiId);
            listener.onDataChanged();
        }
    }

    /**
     * The row with this id, added to the list when it is new.
     */
    protected HomeItemUIBean obtainItem(String uiId) {
        // Linear search by id over the shared list, compared with uiId.equals, so uiId must not be
        // null.
        for (HomeItemUIBean bean : listener.getUiBeans()) {
            if (uiId.equals(bean.getId())) {
                return bean;
            }
        }
        // A new row holds only its id and is appended to the end of the shared list. The caller
        // fills in everything else.
        HomeItemUIBean bean = new HomeItemUIBean();
        bean.setId(uiId);
        listener.getUiBeans().add(bean);
        return bean;
    }

    protected void fillRooms(HomeItemUIBean bean, List<RoomBean> rooms, RoomMatcher matcher) {
        // The room list always starts with -1 before any real room id, so a row in no room still
        // has one entry. The name is reset so a row moved out of every room shows no room.
        bean.getRoomBelongList().clear();
        bean.getRoomBelongList().add(-1L);
        bean.setRoomName("");
        if (rooms == null) {
            return;
        }
        for (RoomBean room : rooms) {
            int index = matcher.indexIn(room);
            // When several rooms match, the last one wins for sort index and name, while every
            // matching room id is kept. Example: matches in room 7 at index 2, then room 9 at
            // index 0, give [-1, 7, 9], sort id 0 and room 9's name.
            if (index >= 0) {
                bean.getRoomBelongList().add(room.getRoomId());
                bean.setRoomSortId(index);
                bean.setRoomName(room.getName());
            }
        }
    }

    /**
     * Where a row stands in a room, or -1 when it is not in it.
     */
    protected interface RoomMatcher {
        int indexIn(RoomBean room);
    }

    /** The row's online state, with "Offline" under it when it is not. */
    protected static void showOnline(HomeItemUIBean bean, boolean online) {
        bean.setOnline(online);
        // An online row gets an empty tip, which clears an "Offline" tip set earlier.
        bean.setStatusTip(online ? "" : TuyaSdk.getApplication().getString(R.string.home_device_offline));
    }

    /**
     * Sets the online state, the data points the row can set (read-write switches, enums and
     * values of the schema) and their values shown under the row; the first switch is the row's
     * switch.
     */
    protected void fillDps(HomeItemUIBean bean, boolean online, Map<String, SchemaBean> schema,
                           Map<String, Object> dps, String devId, long groupId) {
        showOnline(bean, online);
        // The switch flag and sub items are reset first, so rebuilding the same row drops data
        // points no longer in the schema.
        bean.setHasSwitch(false);
        bean.getSubItems().clear();
        DeviceOperateBean operateBean = new DeviceOperateBean();
        // Order follows the schema map's iteration, and that order decides which bool data point
        // becomes the row's switch.
        for (SchemaBean dp : schema.values()) {
            if (!"rw".equals(dp.getMode())) {
                continue;
            }
            DpOperateBean operate = newOperate(dp);
            if (operate == null) {
                continue;
            }
            // A null dps map or a missing value gives null. It is shown as an empty string and,
            // for the switch, read as off.
            Object value = dps == null ? null : dps.get(dp.getId());
            operate.setDevId(devId);
            operate.setGroupId(groupId);
            operate.setDpId(dp.getId());
            operate.setName(TextUtils.isEmpty(dp.getName()) ? dp.getCode() : dp.getName());
            operate.setCurDpValue(value);
            operateBean.getDpOperateBeanList().add(operate);
            // Only the first bool data point sets the switch. Later bools still get an operate
            // bean and a sub item.
            if (!bean.isHasSwitch() && "bool".equals(dp.getSchemaType())) {
                bean.setHasSwitch(true);
                bean.setSwitchOn(Boolean.TRUE.equals(value));
            }
            HomeItemDeviceUiBean item = new HomeItemDeviceUiBean();
            item.setUiId(bean.getId());
            item.setDpId(dp.getId());
            item.setName(operate.getName());
            item.setValue(showValue(dp, value));
            bean.getSubItems().add(item);
        }
        // Replaces any earlier operate bean for this row id. This happens even when no data point
        // qualified, which leaves an empty list.
        listener.getDpStatusModel().getOperateBeanMap().put(bean.getId(), operateBean);
    }

    private static DpOperateBean newOperate(SchemaBean dp) {
        // An empty property string stands for an empty object; any other value is parsed with
        // fastjson and must hold a JSON object.
        JSONObject property = TextUtils.isEmpty(dp.getProperty()) ? new JSONObject() : JSON.parseObject(dp.getProperty());
        if ("bool".equals(dp.getSchemaType())) {
            return new DpOperateBean();
        } else if ("enum".equals(dp.getSchemaType())) {
            EnumDpOperateBean operate = new EnumDpOperateBean();
            // The range entries become both the values and, as a copy, the display names. A
            // missing range gives an empty list.
            List<String> range = property.getJSONArray("range") == null ? new ArrayList<String>()
                    : property.getJSONArray("range").toJavaList(String.class);
            operate.setRangList(range);
            operate.setDisplayNameList(new ArrayList<>(range));
            return operate;
        } else if ("value".equals(dp.getSchemaType())) {
            ValueDpOperateBean operate = new ValueDpOperateBean();
            // A missing min or max reads as 0 through getIntValue. The step is held at 1 or more,
            // so a step of 0, negative or missing becomes 1.
            operate.setMin(property.getIntValue("min"));
            operate.setMax(property.getIntValue("max"));
            operate.setStep(Math.max(1, property.getIntValue("step")));
            // Only the unit "%" gives the "percent" show type; any other unit, or none, leaves it
            // null.
            operate.setShowType(property.getString("unit") != null && property.getString("unit").equals("%") ? "percent" : null);
            return operate;
        }
        // Any other schema type returns null, which fillDps skips, so that data point is neither
        // settable nor shown.
        return null;
    }

    private static String showValue(SchemaBean dp, Object value) {
        if (value == null) {
            return "";
        }
        // A bool shows the app's on text only for Boolean.TRUE and off otherwise. Other types show
        // String.valueOf, so 25 gives "25".
        if ("bool".equals(dp.getSchemaType())) {
            return TuyaSdk.getApplication().getString(Boolean.TRUE.equals(value) ? R.string.home_dp_on : R.string.home_dp_off);
        }
        return String.valueOf(value);
    }

    /**
     * Makes the row's DpStatus when it has none yet.
     */
    protected void ensureStatus(String uiId, IDpStatusModel model, StatusFactory factory) {
        // An existing status is kept, so calling this on every refresh makes at most one DpStatus
        // per row id.
        if (!model.getGroupManagerMap().containsKey(uiId)) {
            model.getGroupManagerMap().put(uiId, factory.create());
        }
    }

    /**
     * create is called only when ensureStatus finds no status for the row.
     */
    protected interface StatusFactory {
        DpStatus create();
    }
}
