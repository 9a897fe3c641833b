/*
 * A process-wide singleton that finds rooms in the homes cached by
 * TuyaHomeRelationCacheManager.c() and copies cloud answers into them. It holds no state of its
 * own, so every lookup reads the current cache.
 */
package unnamed;

import com.tuya.smart.home.interior.bean.RoomResponseBean;
import com.tuya.smart.home.interior.cache.TuyaHomeRelationCacheManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The rooms of the homes loaded: the room beans the cached homes hold, so a change made here is
 * seen in the home's room list.
 */
public class RoomListCache {

    private static final RoomListCache instance = new RoomListCache();

    public static RoomListCache getInstance() {
        return instance;
    }

    public RoomBean getRoomBean(long roomId) {
        // Searches every room of every cached home in turn; the first match wins, and null means
        // no cached home has that id.
        for (HomeBean home : TuyaHomeRelationCacheManager.c().getHomes()) {
            for (RoomBean room : home.getRooms()) {
                if (room.getRoomId() == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    /** Takes the names and display orders of the rooms as the cloud answered them. */
    public void updateRooms(List<RoomResponseBean> rooms) {
        for (RoomResponseBean response : rooms) {
            RoomBean room = getRoomBean(response.getId());
            // Rooms the cache doesn't hold are skipped without notice.
            if (room != null) {
                room.setName(response.getName());
                room.setDisplayOrder(response.getDisplayOrder());
            }
        }
    }
}
