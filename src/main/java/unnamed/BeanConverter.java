/*
 * Static mappers copy fields from the cloud's response beans into the SDK's home, room, member and
 * group beans; each list form calls the single form per element, keeps the order and returns a new
 * list. Group conversion also looks each device id up in the shared device cache, so a group holds
 * only devices already loaded.
 */
package unnamed;

import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.bean.HomeResponseBean;
import com.tuya.smart.home.interior.bean.MemberResponseBean;
import com.tuya.smart.home.interior.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cloud's replies for homes, rooms, members and groups into the SDK's beans.
 */
public class BeanConverter {

    public static HomeBean toHomeBean(HomeResponseBean response) {
        HomeBean bean = new HomeBean();
        // The response's gid becomes the home id.
        bean.setHomeId(response.getGid());
        bean.setName(response.getName());
        bean.setLon(response.getLon());
        bean.setLat(response.getLat());
        bean.setGeoName(response.getGeoName());
        bean.setAdmin(response.isAdmin());
        bean.setDisplayOrder(response.getDisplayOrder());
        // Rooms go through toRoomBeans, so a home whose reply has no room list gets an empty list
        // rather than null.
        bean.setRooms(toRoomBeans(response.getRooms()));
        return bean;
    }

    public static List<HomeBean> toHomeBeans(List<HomeResponseBean> responses) {
        List<HomeBean> list = new ArrayList<>();
        // responses must not be null here; only toRoomBeans accepts a null list.
        for (HomeResponseBean response : responses) {
            list.add(toHomeBean(response));
        }
        return list;
    }

    public static RoomBean toRoomBean(RoomResponseBean response) {
        RoomBean bean = new RoomBean();
        bean.setRoomId(response.getId());
        bean.setName(response.getName());
        bean.setDisplayOrder(response.getDisplayOrder());
        return bean;
    }

    public static List<RoomBean> toRoomBeans(List<RoomResponseBean> responses) {
        List<RoomBean> list = new ArrayList<>();
        if (responses != null) {
            for (RoomResponseBean response : responses) {
                list.add(toRoomBean(response));
            }
        }
        return list;
    }

    /**
     * responses must not be null; each member maps to one bean in the same order.
     */
    public static List<MemberBean> toMemberBeans(List<MemberResponseBean> responses) {
        List<MemberBean> list = new ArrayList<>();
        for (MemberResponseBean response : responses) {
            MemberBean bean = new MemberBean();
            bean.setMemberId(response.getId());
            bean.setHomeId(response.getHomeId());
            bean.setNickName(response.getNickName());
            bean.setAccount(response.getAccount());
            bean.setHeadPic(response.getHeadPic());
            bean.setAdmin(response.isAdmin());
            list.add(bean);
        }
        return list;
    }

    /** The group with its devices as cached now. */
    public static GroupBean toGroupBean(GroupResponseBean response, List<String> devIds) {
        GroupBean bean = new GroupBean();
        bean.setId(response.getId());
        bean.setName(response.getName());
        bean.setProductId(response.getProductId());
        bean.setIconUrl(response.getIconUrl());
        bean.setLocalId(response.getLocalId());
        bean.setMeshId(response.getMeshId());
        bean.setShare(response.isShare());
        bean.setDisplayOrder(response.getDisplayOrder());
        bean.setTime(response.getTime());
        // The bean keeps every id passed, but the device list below holds only cached devices, so
        // the two can differ: ids a and b with only a loaded give two ids and one device.
        bean.setDevIds(devIds);
        List<DeviceBean> devices = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean device = TuyaSmartDevice.getInstance().getDev(devId);
            if (device != null) {
                devices.add(device);
            }
        }
        bean.setDeviceBeans(devices);
        return bean;
    }

    /** Null when the device is not among the devices loaded. */
    public static GroupDeviceBean toGroupDeviceBean(GroupDeviceRespBean response) {
        // Looks the device up in the same cache as toGroupBean, so callers must handle a null
        // result.
        DeviceBean device = TuyaSmartDevice.getInstance().getDev(response.getDevId());
        if (device == null) {
            return null;
        }
        return new GroupDeviceBean(device, response.isChecked());
    }
}
