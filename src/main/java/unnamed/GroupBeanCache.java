/*
 * A process-wide singleton, created eagerly, that holds group beans by id in a plain HashMap with
 * no locking. Entries stay until they are replaced. cacheGroup and updateGroupResponseBean both
 * overwrite any bean with the same id, while updateRoomDevices edits cached beans in place.
 */
package unnamed;

import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.bean.RoomDeviceResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups of the homes loaded, as the cloud described them, by group id.
 */
public class GroupBeanCache {

    private static final GroupBeanCache instance = new GroupBeanCache();

    /**
     * Keyed by the bean's id, so a later bean with the same id replaces the earlier one.
     */
    private final Map<Long, GroupResponseBean> groups = new HashMap<>();

    public static GroupBeanCache getInstance() {
        return instance;
    }

    public void cacheGroup(GroupResponseBean bean) {
        groups.put(bean.getId(), bean);
    }

    public GroupResponseBean getGroupResponseBean(long groupId) {
        // Returns null for an id that was never cached.
        return groups.get(groupId);
    }

    public void updateGroupResponseBean(GroupResponseBean bean) {
        groups.put(bean.getId(), bean);
    }

    /** Takes the display orders of the groups in a room's list as the cloud answered it. */
    public void updateRoomDevices(List<RoomDeviceResponseBean> list) {
        for (RoomDeviceResponseBean bean : list) {
            // Only entries of group type are used, so devices in the same list are skipped.
            if (bean.getType() == TuyaHomeRelationCacheManager.HomeDataType.GROUP.getType()) {
                GroupResponseBean group = groups.get(Long.valueOf(bean.getId()));
                // Groups missing from the cache are ignored rather than added.
                if (group != null) {
                    group.setDisplayOrder(bean.getDisplayOrder());
                }
            }
        }
    }
}
