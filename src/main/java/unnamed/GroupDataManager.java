/*
 * Fills the home list's group rows from the current home's bean and the SDK's group data. isNormal
 * rebuilds the id set from the home's groups and refreshes each row through updateItem. updateItem
 * sets the name, icon, sharing, room positions and data points, and makes sure a DpStatus exists
 * for the row. Because a row id is the group id as text, updateItem and getData parse it back with
 * Long.parseLong.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Collections;
import java.util.List;

/**
 * The group rows of the home list; a group row's id is its group id as text. A group shows the
 * data points of its first device and is online when any of its devices is.
 */
public class GroupDataManager extends HomeItemManager {

    public GroupDataManager(FamilyHomeDataManager.OnDataGetListener listener) {
        super(listener);
    }

    @Override
    public boolean isNormal() {
        // The id set is cleared before the null check, so without a home the manager lists no
        // groups and returns false.
        HomeBean home = listener.getTuyaHome() == null ? null : listener.getTuyaHome().getHomeBean();
        ids.clear();
        if (home == null) {
            return false;
        }
        for (GroupBean group : home.getGroupList()) {
            String uiId = String.valueOf(group.getId());
            ids.add(uiId);
            // Each row is refreshed as its id is added, so rows follow the order of the home's
            // group list.
            updateItem(uiId);
        }
        return true;
    }

    @Override
    protected void updateItem(String uiId) {
        final long groupId = Long.parseLong(uiId);
        GroupBean group = getGroup(groupId);
        HomeBean home = listener.getTuyaHome().getHomeBean();
        // When the SDK no longer knows the group, the row is left untouched.
        if (group == null || home == null) {
            return;
        }
        HomeItemUIBean bean = obtainItem(uiId);
        bean.setGroup(true);
        bean.setName(group.getName());
        bean.setIconUrl(group.getIconUrl());
        bean.setShared(group.isShare());
        // A group's position in a room is its index in that room's group list, or -1 when the
        // group is absent.
        fillRooms(bean, home.getRooms(), room -> indexOf(room, groupId));
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId);
        // A group without devices becomes an offline row with an empty schema and null dps.
        DeviceBean first = devices == null || devices.isEmpty() ? null : devices.get(0);
        fillDps(bean, devices != null && OnlineDeviceUtil.isAnyDeviceOnline(devices),
                first == null ? Collections.emptyMap() : first.getSchemaMap(),
                first == null ? null : first.getDps(), null, groupId);
        // The supplier builds the row's DpStatus with its uiId, group id and this manager.
        ensureStatus(uiId, listener.getDpStatusModel(), () -> new DpStatus(uiId, groupId, this));
    }

    private static int indexOf(RoomBean room, long groupId) {
        List<GroupBean> groups = room.getGroupList();
        // A null group list is treated as empty and gives -1.
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (groups.get(i).getId() == groupId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getData(HomeItemUIBean clickBean) {
        // Only ids listed by the last isNormal are answered, so other managers' row ids are never
        // parsed as longs here.
        return ids.contains(clickBean.getId()) ? getGroup(Long.parseLong(clickBean.getId())) : null;
    }

    public GroupBean getGroup(long groupId) {
        return TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
    }
}
