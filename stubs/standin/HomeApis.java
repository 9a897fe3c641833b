/*
 * Keeps homes, rooms, members, devices, groups and products in maps inside this object, with ids
 * from one counter starting at 100. Each API is answered by reading or changing those maps
 * directly, checked against the signed-in user that Cloud holds, so nothing outlives this object.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.interior.bean.GroupResponseBean;
import com.tuya.smart.home.interior.bean.HomeResponseBean;
import com.tuya.smart.home.interior.bean.MemberResponseBean;
import com.tuya.smart.home.interior.bean.RoomDeviceResponseBean;
import com.tuya.smart.home.interior.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.UniversalBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the home part of the vendor's cloud: homes with their rooms, members, devices
 * (CloudDevice) and groups, the products devices are made from, and the APIs on them. Admins
 * (and the owner) change a home; any member controls its devices.
 */
public final class HomeApis {

    /** A home (family). */
    public static final class Home {
        public final long id;
        public String name;
        public double lon;
        public double lat;
        public String geoName;
        public final List<Room> rooms = new ArrayList<>();
        public final List<Member> members = new ArrayList<>();
        public final List<String> devIds = new ArrayList<>();
        public final List<Long> groupIds = new ArrayList<>();
        public final List<BlueMeshBean> meshes = new ArrayList<>();

        Home(long id) {
            this.id = id;
        }
    }

    /** A room of a home, with its devices and groups in order. */
    public static final class Room {
        public final long id;
        public final long homeId;
        public String name;
        public final List<String> devIds = new ArrayList<>();
        public final List<Long> groupIds = new ArrayList<>();

        Room(long id, long homeId, String name) {
            this.id = id;
            this.homeId = homeId;
            this.name = name;
        }
    }

    /** A user's membership of a home; order is the place of the home in the user's list. */
    public static final class Member {
        public final long id;
        public final long homeId;
        public final User user;
        public String name;
        public boolean admin;
        public boolean owner;
        public int order;

        Member(long id, long homeId, User user) {
            this.id = id;
            this.homeId = homeId;
            this.user = user;
        }
    }

    /** A group of devices of one product in a home. */
    public static final class Group {
        public final long id;
        public final long homeId;
        public String name;
        public String productId;
        public String meshId;
        public String localId;
        public String category;
        public final List<String> devIds = new ArrayList<>();

        Group(long id, long homeId) {
            this.id = id;
            this.homeId = homeId;
        }
    }

    private final Cloud cloud;
    private long nextId = 100;
    private final Map<Long, Home> homes = new LinkedHashMap<>();
    private final Map<String, CloudDevice> devices = new LinkedHashMap<>();
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final Map<String, ProductBean> products = new HashMap<>();

    private HomeApis(Cloud cloud) {
        this.cloud = cloud;
    }

    static HomeApis install(final Cloud cloud) {
        final HomeApis h = new HomeApis(cloud);
        cloud.install("tuya.m.location.list", p -> h.homeList());
        cloud.install("tuya.m.location.add", p -> h.addHome(p));
        cloud.install("tuya.m.location.get", p -> h.homeDetail(h.visibleHome(id(p, "gid"))));
        cloud.install("tuya.m.location.update", p -> h.updateHome(p));
        cloud.install("tuya.m.location.delete", p -> h.removeHome(id(p, "gid")));
        cloud.install("tuya.m.location.sort", p -> h.sortHomes(ids(p, "gids")));
        cloud.install("tuya.m.room.add", p -> h.addRoom(id(p, "gid"), text(p, "name")));
        cloud.install("tuya.m.room.delete", p -> h.removeRoom(id(p, "roomId")));
        cloud.install("tuya.m.room.sort", p -> h.sortRooms(ids(p, "roomIds")));
        cloud.install("tuya.m.room.list", p -> h.rooms(h.visibleHome(id(p, "gid"))));
        cloud.install("tuya.m.room.name.update", p -> h.renameRoom(id(p, "roomId"), text(p, "name")));
        cloud.install("tuya.m.relation.add", p -> h.relation(p, true));
        cloud.install("tuya.m.relation.remove", p -> h.relation(p, false));
        cloud.install("tuya.m.relation.sort", p -> h.sortRelations(p));
        cloud.install("tuya.m.relation.update", p -> h.updateRelations(p));
        cloud.install("tuya.m.member.list", p -> h.members(h.visibleHome(id(p, "gid"))));
        cloud.install("tuya.m.member.add", p -> h.addMember(p));
        cloud.install("tuya.m.member.update", p -> h.updateMember(p));
        cloud.install("tuya.m.member.delete", p -> h.removeMember(id(p, "memberId")));
        cloud.install("tuya.m.device.dp.publish", p -> {
            h.controlled(text(p, "devId")).publish(text(p, "dps"));
            return true;
        });
        cloud.install("tuya.m.device.dp.get", p -> {
            h.controlled(text(p, "devId")).reportDp(text(p, "dpId"));
            return true;
        });
        cloud.install("tuya.m.device.data.query", p -> {
            h.controlled(text(p, "devId")).query(text(p, "data"));
            return true;
        });
        cloud.install("tuya.m.device.rename", p -> h.renameDevice(text(p, "devId"), text(p, "name")));
        cloud.install("tuya.m.device.remove", p -> h.removeDevice(text(p, "devId"), false));
        cloud.install("tuya.m.device.reset", p -> h.removeDevice(text(p, "devId"), true));
        cloud.install("tuya.m.device.property.get", p -> h.controlled(text(p, "devId")).properties);
        cloud.install("tuya.m.device.property.save", p -> {
            h.controlled(text(p, "devId")).properties.put(text(p, "key"), text(p, "value"));
            return true;
        });
        cloud.install("s.m.dev.group.add", p -> h.addGroup(p));
        cloud.install("s.m.dev.group.add.dev.list", p -> h.groupableDevices(p));
        cloud.install("tuya.m.group.rename", p -> {
            String name = text(p, "name").trim();
            if (name.isEmpty()) {
                throw new Cloud.CloudError("NAME_EMPTY", "The name is empty");
            }
            h.group(id(p, "groupId")).name = name;
            return true;
        });
        cloud.install("tuya.m.group.dismiss", p -> h.dismissGroup(h.group(id(p, "groupId"))));
        cloud.install("tuya.m.group.dev.add", p -> h.setGroupDevices(p, true, false));
        cloud.install("tuya.m.group.dev.remove", p -> h.setGroupDevices(p, false, false));
        cloud.install("tuya.m.group.dev.update", p -> h.setGroupDevices(p, false, true));
        cloud.install("tuya.m.group.dp.publish", p -> h.publishToGroup(h.group(id(p, "groupId")), text(p, "dps")));
        return h;
    }

    // ---- post data

    static String text(ApiParams p, String name) {
        Object value = p.getPostData().get(name);
        return value == null ? "" : String.valueOf(value);
    }

    static long id(ApiParams p, String name) throws Cloud.CloudError {
        Object value = p.getPostData().get(name);
        try {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "No " + name);
        }
    }

    static double number(ApiParams p, String name) {
        Object value = p.getPostData().get(name);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    /** A list sent as a List, an array or JSON text. */
    static List<Object> list(ApiParams p, String name) {
        Object value = p.getPostData().get(name);
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return new ArrayList<>(Arrays.asList((Object[]) value));
        }
        if (value instanceof String) {
            return new ArrayList<Object>(JSON.parseArray((String) value));
        }
        return new ArrayList<>();
    }

    static List<Long> ids(ApiParams p, String name) {
        List<Long> ids = new ArrayList<>();
        for (Object value : list(p, name)) {
            ids.add(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value)));
        }
        return ids;
    }

    static String name(String name) throws Cloud.CloudError {
        if (name == null || name.trim().isEmpty()) {
            throw new Cloud.CloudError("NAME_EMPTY", "The name is empty");
        }
        return name.trim();
    }

    // ---- state, for the other parts of the cloud and for tests

    /** Adds a product devices can be made from. */
    public void addProduct(ProductBean product) {
        products.put(product.getId(), product);
    }

    public ProductBean product(String productId) {
        return products.get(productId);
    }

    /** Binds a new device of the product to the home (as pairing does), in no room. */
    public CloudDevice addDevice(long homeId, String productId, String name) {
        ProductBean product = products.get(productId);
        Home home = homes.get(homeId);
        if (product == null || home == null) {
            throw new IllegalArgumentException("no such product or home");
        }
        CloudDevice device = new CloudDevice("vdev" + (nextId++), product);
        device.name = name;
        device.homeId = homeId;
        device.uuid = device.devId;
        device.localKey = Long.toHexString(Double.doubleToLongBits(Math.random()));
        device.time = System.currentTimeMillis() / 1000;
        home.devIds.add(device.devId);
        devices.put(device.devId, device);
        return device;
    }

    public CloudDevice device(String devId) {
        return devices.get(devId);
    }

    public Home home(long homeId) {
        return homes.get(homeId);
    }

    /** Makes a home owned by the user, with rooms of the given names (as the app does). */
    public Home createHome(User owner, String name, String... rooms) {
        Home home = new Home(nextId++);
        home.name = name;
        homes.put(home.id, home);
        Member member = new Member(nextId++, home.id, owner);
        member.name = owner.getNickName();
        member.admin = true;
        member.owner = true;
        member.order = homesOf(owner).size();
        home.members.add(member);
        for (String room : rooms) {
            home.rooms.add(new Room(nextId++, home.id, room));
        }
        return home;
    }

    public Group group(long groupId) throws Cloud.CloudError {
        Group group = groups.get(groupId);
        if (group == null || membership(group.homeId) == null) {
            throw new Cloud.CloudError("GROUP_NOT_EXISTS", "No such group");
        }
        return group;
    }

    /** A new group of the home, with no device yet (a mesh group fills itself). */
    Group newGroup(long homeId) {
        Group group = new Group(nextId++, homeId);
        groups.put(group.id, group);
        homes.get(homeId).groupIds.add(group.id);
        return group;
    }

    public Room room(long roomId) {
        for (Home home : homes.values()) {
            for (Room room : home.rooms) {
                if (room.id == roomId) {
                    return room;
                }
            }
        }
        return null;
    }

    // ---- who may do what

    private User user() {
        return cloud.currentUser;
    }

    /** The signed-in user's membership of the home, or null. */
    Member membership(long homeId) {
        Home home = homes.get(homeId);
        if (home == null || user() == null) {
            return null;
        }
        for (Member member : home.members) {
            if (member.user == user()) {
                return member;
            }
        }
        return null;
    }

    private List<Home> homesOf(User user) {
        List<Home> list = new ArrayList<>();
        for (Home home : homes.values()) {
            for (Member member : home.members) {
                if (member.user == user) {
                    list.add(home);
                }
            }
        }
        return list;
    }

    Home visibleHome(long homeId) throws Cloud.CloudError {
        if (membership(homeId) == null) {
            throw new Cloud.CloudError("HOME_NOT_EXISTS", "No such family");
        }
        return homes.get(homeId);
    }

    private Home adminHome(long homeId) throws Cloud.CloudError {
        Home home = visibleHome(homeId);
        Member member = membership(homeId);
        if (!member.admin && !member.owner) {
            throw new Cloud.CloudError("NO_PERMISSION", "Only the family's admins may do this");
        }
        return home;
    }

    /** A device the user may control: one of a home the user belongs to, or one shared to the user. */
    CloudDevice controlled(String devId) throws Cloud.CloudError {
        CloudDevice device = devices.get(devId);
        if (device == null || (membership(device.homeId) == null && !cloud.shares().isSharedTo(devId, user()))) {
            throw new Cloud.CloudError("DEVICE_NOT_EXISTS", "No such device");
        }
        return device;
    }

    // ---- homes

    private Object homeList() {
        List<HomeResponseBean> list = new ArrayList<>();
        for (Home home : homesOf(user())) {
            list.add(homeBean(home));
        }
        Collections.sort(list, new Comparator<HomeResponseBean>() {
            @Override
            public int compare(HomeResponseBean a, HomeResponseBean b) {
                return Integer.compare(a.getDisplayOrder(), b.getDisplayOrder());
            }
        });
        return list;
    }

    private HomeResponseBean homeBean(Home home) {
        Member member = membership(home.id);
        HomeResponseBean bean = new HomeResponseBean();
        bean.setGid(home.id);
        bean.setName(home.name);
        bean.setLon(home.lon);
        bean.setLat(home.lat);
        bean.setGeoName(home.geoName);
        bean.setAdmin(member.admin || member.owner);
        bean.setDisplayOrder(member.order);
        return bean;
    }

    private Object addHome(ApiParams p) throws Cloud.CloudError {
        Home home = createHome(user(), name(text(p, "name")));
        home.lon = number(p, "lon");
        home.lat = number(p, "lat");
        home.geoName = text(p, "geoName");
        for (Object room : list(p, "rooms")) {
            home.rooms.add(new Room(nextId++, home.id, name(String.valueOf(room))));
        }
        return homeDetail(home);
    }

    private HomeResponseBean homeDetail(Home home) {
        HomeResponseBean bean = homeBean(home);
        bean.setRooms(rooms(home));
        for (String devId : home.devIds) {
            bean.getDevices().add(deviceBean(devices.get(devId), false));
        }
        for (Long groupId : home.groupIds) {
            bean.getGroups().add(groupBean(groups.get(groupId)));
        }
        bean.getMeshes().addAll(home.meshes);
        for (String devId : cloud.shares().sharedTo(user())) {
            if (devices.containsKey(devId)) {
                bean.getSharedDevices().add(deviceBean(devices.get(devId), true));
            }
        }
        return bean;
    }

    static DeviceRespBean deviceBean(CloudDevice device, boolean shared) {
        DeviceRespBean bean = new DeviceRespBean();
        bean.setDevId(device.devId);
        bean.setName(device.name);
        bean.setProductId(device.productId);
        bean.setIconUrl(device.iconUrl);
        bean.setUuid(device.uuid);
        bean.setLocalKey(device.localKey);
        bean.setMeshId(device.meshId);
        bean.setNodeId(device.nodeId);
        bean.setVerSw(device.verSw);
        bean.setPv(device.pv);
        bean.setBv(device.bv);
        bean.setAppRnVersion(Cloud.get().homeScreen().rnVersion(device.getProduct()));
        bean.setIsOnline(device.online);
        bean.setIsShare(shared);
        bean.setHomeId(device.homeId);
        bean.setTime(device.time);
        bean.setDps(new LinkedHashMap<>(device.dps));
        bean.setCategory(device.getProduct().getCategory());
        bean.setProductBean(device.getProduct());
        // a device that talks Bluetooth LE alone is a single-point BLE device (ability 5)
        bean.setAbility(device.getProduct().getCapability() == DeviceBean.CAP_BLE ? 5 : 0);
        return bean;
    }

    private GroupResponseBean groupBean(Group group) {
        GroupResponseBean bean = new GroupResponseBean();
        bean.setId(group.id);
        bean.setName(group.name);
        bean.setProductId(group.productId);
        bean.setMeshId(group.meshId);
        bean.setLocalId(group.localId);
        bean.setCategory(group.category);
        bean.setDevIds(new ArrayList<>(group.devIds));
        if (!group.devIds.isEmpty() && devices.containsKey(group.devIds.get(0))) {
            bean.setIconUrl(devices.get(group.devIds.get(0)).iconUrl);
        }
        return bean;
    }

    private Object updateHome(ApiParams p) throws Cloud.CloudError {
        Home home = adminHome(id(p, "gid"));
        home.name = name(text(p, "name"));
        home.lon = number(p, "lon");
        home.lat = number(p, "lat");
        home.geoName = text(p, "geoName");
        return true;
    }

    private Object removeHome(long homeId) throws Cloud.CloudError {
        Home home = visibleHome(homeId);
        if (!membership(homeId).owner) {
            throw new Cloud.CloudError("NO_PERMISSION", "Only the family's owner may remove it");
        }
        for (String devId : home.devIds) {
            devices.remove(devId);
            cloud.shares().deviceGone(devId);
        }
        for (Long groupId : home.groupIds) {
            groups.remove(groupId);
        }
        homes.remove(homeId);
        return true;
    }

    private Object sortHomes(List<Long> homeIds) throws Cloud.CloudError {
        for (int i = 0; i < homeIds.size(); i++) {
            visibleHome(homeIds.get(i));
            membership(homeIds.get(i)).order = i;
        }
        return true;
    }

    // ---- rooms

    private List<RoomResponseBean> rooms(Home home) {
        List<RoomResponseBean> list = new ArrayList<>();
        for (int i = 0; i < home.rooms.size(); i++) {
            Room room = home.rooms.get(i);
            RoomResponseBean bean = new RoomResponseBean();
            bean.setId(room.id);
            bean.setName(room.name);
            bean.setDisplayOrder(i);
            bean.setDevIds(new ArrayList<>(room.devIds));
            bean.setGroupIds(new ArrayList<>(room.groupIds));
            list.add(bean);
        }
        return list;
    }

    private Object addRoom(long homeId, String name) throws Cloud.CloudError {
        Home home = adminHome(homeId);
        Room room = new Room(nextId++, homeId, name(name));
        home.rooms.add(room);
        List<RoomResponseBean> list = rooms(home);
        return list.get(list.size() - 1);
    }

    private Room adminRoom(long roomId) throws Cloud.CloudError {
        Room room = room(roomId);
        if (room == null || membership(room.homeId) == null) {
            throw new Cloud.CloudError("ROOM_NOT_EXISTS", "No such room");
        }
        adminHome(room.homeId);
        return room;
    }

    private Object removeRoom(long roomId) throws Cloud.CloudError {
        Room room = adminRoom(roomId);
        homes.get(room.homeId).rooms.remove(room);
        return true;
    }

    private Object renameRoom(long roomId, String name) throws Cloud.CloudError {
        adminRoom(roomId).name = name(name);
        return true;
    }

    /** Orders the rooms listed first, in the order listed; answers all the home's rooms. */
    private Object sortRooms(List<Long> roomIds) throws Cloud.CloudError {
        if (roomIds.isEmpty()) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "No rooms");
        }
        Home home = homes.get(adminRoom(roomIds.get(0)).homeId);
        List<Room> sorted = new ArrayList<>();
        for (Long roomId : roomIds) {
            Room room = adminRoom(roomId);
            if (room.homeId != home.id) {
                throw new Cloud.CloudError("PARAM_ILLEGAL", "Rooms of several families");
            }
            sorted.add(room);
        }
        home.rooms.removeAll(sorted);
        home.rooms.addAll(0, sorted);
        return rooms(home);
    }

    // ---- what is in which room

    private Object relation(ApiParams p, boolean add) throws Cloud.CloudError {
        Room room = adminRoom(id(p, "parentId"));
        Home home = homes.get(room.homeId);
        String bizId = text(p, "bizId");
        if (id(p, "bizType") == 6) {
            if (!home.devIds.contains(bizId)) {
                throw new Cloud.CloudError("DEVICE_NOT_EXISTS", "No such device in the family");
            }
            for (Room other : home.rooms) {
                if (add || other == room) {
                    other.devIds.remove(bizId);
                }
            }
            if (add) {
                room.devIds.add(bizId);
            }
        } else {
            Long groupId = Long.valueOf(bizId);
            if (!home.groupIds.contains(groupId)) {
                throw new Cloud.CloudError("GROUP_NOT_EXISTS", "No such group in the family");
            }
            for (Room other : home.rooms) {
                if (add || other == room) {
                    other.groupIds.remove(groupId);
                }
            }
            if (add) {
                room.groupIds.add(groupId);
            }
        }
        return true;
    }

    private static JSONArray bizs(ApiParams p) {
        Object value = p.getPostData().get("bizs");
        return value instanceof String ? JSON.parseArray((String) value) : (JSONArray) JSON.toJSON(value);
    }

    /** Orders the room's devices and groups listed first; answers each with its new order. */
    private Object sortRelations(ApiParams p) throws Cloud.CloudError {
        Room room = adminRoom(id(p, "parentId"));
        List<String> devIds = new ArrayList<>();
        List<Long> groupIds = new ArrayList<>();
        List<UniversalBean> answer = new ArrayList<>();
        for (Object item : bizs(p)) {
            JSONObject biz = (JSONObject) item;
            String bizId = biz.getString("id");
            if (biz.getIntValue("type") == 6 && room.devIds.contains(bizId)) {
                devIds.add(bizId);
            } else if (biz.getIntValue("type") == 5 && room.groupIds.contains(Long.valueOf(bizId))) {
                groupIds.add(Long.valueOf(bizId));
            } else {
                throw new Cloud.CloudError("PARAM_ILLEGAL", bizId + " is not in the room");
            }
            UniversalBean bean = new UniversalBean();
            bean.setId(bizId);
            bean.setType(biz.getIntValue("type"));
            bean.setDisplayOrder(answer.size());
            answer.add(bean);
        }
        room.devIds.removeAll(devIds);
        room.devIds.addAll(0, devIds);
        room.groupIds.removeAll(groupIds);
        room.groupIds.addAll(0, groupIds);
        return answer;
    }

    /** Sets what the room holds to the devices and groups listed. */
    private Object updateRelations(ApiParams p) throws Cloud.CloudError {
        Room room = adminRoom(id(p, "parentId"));
        Home home = homes.get(room.homeId);
        List<String> devIds = new ArrayList<>();
        List<Long> groupIds = new ArrayList<>();
        for (Object item : bizs(p)) {
            JSONObject biz = (JSONObject) item;
            String bizId = biz.getString("id");
            if (biz.getIntValue("type") == 6 && home.devIds.contains(bizId)) {
                devIds.add(bizId);
            } else if (biz.getIntValue("type") == 5 && home.groupIds.contains(Long.valueOf(bizId))) {
                groupIds.add(Long.valueOf(bizId));
            } else {
                throw new Cloud.CloudError("PARAM_ILLEGAL", bizId + " is not in the family");
            }
        }
        for (Room other : home.rooms) {
            other.devIds.removeAll(devIds);
            other.groupIds.removeAll(groupIds);
        }
        room.devIds.clear();
        room.devIds.addAll(devIds);
        room.groupIds.clear();
        room.groupIds.addAll(groupIds);
        List<RoomDeviceResponseBean> answer = new ArrayList<>();
        for (Long groupId : groupIds) {
            RoomDeviceResponseBean bean = new RoomDeviceResponseBean();
            bean.setId(String.valueOf(groupId));
            bean.setType(5);
            bean.setDisplayOrder(answer.size());
            answer.add(bean);
        }
        for (String devId : devIds) {
            RoomDeviceResponseBean bean = new RoomDeviceResponseBean();
            bean.setId(devId);
            bean.setType(6);
            bean.setDisplayOrder(answer.size());
            answer.add(bean);
        }
        return answer;
    }

    // ---- members

    private Object members(Home home) {
        List<MemberResponseBean> list = new ArrayList<>();
        for (Member member : home.members) {
            MemberResponseBean bean = new MemberResponseBean();
            bean.setId(member.id);
            bean.setHomeId(home.id);
            bean.setUid(member.user.getUid());
            bean.setAccount(member.user.getUsername());
            bean.setNickName(member.name != null ? member.name : member.user.getNickName());
            bean.setHeadPic(member.user.getHeadPic());
            bean.setAdmin(member.admin || member.owner);
            list.add(bean);
        }
        return list;
    }

    private Object addMember(ApiParams p) throws Cloud.CloudError {
        Home home = adminHome(id(p, "gid"));
        User user = cloud.users().findUser(text(p, "countryCode"), text(p, "account"));
        if (user == null) {
            throw new Cloud.CloudError("USER_NOT_EXISTS", "This account is not registered");
        }
        for (Member member : home.members) {
            if (member.user == user) {
                throw new Cloud.CloudError("MEMBER_EXISTS", "Already a member of the family");
            }
        }
        Member member = new Member(nextId++, home.id, user);
        member.name = name(text(p, "name"));
        member.admin = Boolean.parseBoolean(text(p, "admin"));
        member.order = homesOf(user).size();
        home.members.add(member);
        return member.id;
    }

    private Member member(long memberId) throws Cloud.CloudError {
        for (Home home : homes.values()) {
            for (Member member : home.members) {
                if (member.id == memberId && membership(home.id) != null) {
                    return member;
                }
            }
        }
        throw new Cloud.CloudError("MEMBER_NOT_EXISTS", "No such member");
    }

    private Object updateMember(ApiParams p) throws Cloud.CloudError {
        Member member = member(id(p, "memberId"));
        adminHome(member.homeId);
        member.name = name(text(p, "name"));
        boolean admin = Boolean.parseBoolean(text(p, "admin"));
        if (member.owner && !admin) {
            throw new Cloud.CloudError("NO_PERMISSION", "The owner stays an admin");
        }
        member.admin = admin;
        return true;
    }

    /** An admin removes another member; any member may leave; the owner neither leaves nor is removed. */
    private Object removeMember(long memberId) throws Cloud.CloudError {
        Member member = member(memberId);
        if (member.user != user()) {
            adminHome(member.homeId);
        }
        if (member.owner) {
            throw new Cloud.CloudError("NO_PERMISSION", "The owner cannot leave the family");
        }
        homes.get(member.homeId).members.remove(member);
        return true;
    }

    // ---- devices

    private Object renameDevice(String devId, String name) throws Cloud.CloudError {
        CloudDevice device = controlled(devId);
        if (membership(device.homeId) == null) {
            throw new Cloud.CloudError("NO_PERMISSION", "A shared device is renamed by its owner");
        }
        device.name = name(name);
        return true;
    }

    /** Unbinds a device from its home (a shared one from the user), optionally back to defaults. */
    private Object removeDevice(String devId, boolean reset) throws Cloud.CloudError {
        CloudDevice device = controlled(devId);
        if (membership(device.homeId) == null) {
            cloud.shares().removeReceived(devId, user());
            return true;
        }
        Home home = adminHome(device.homeId);
        home.devIds.remove(devId);
        for (Room room : home.rooms) {
            room.devIds.remove(devId);
        }
        for (Long groupId : home.groupIds) {
            groups.get(groupId).devIds.remove(devId);
        }
        devices.remove(devId);
        cloud.shares().deviceGone(devId);
        if (reset) {
            device.dps.clear();
        }
        return true;
    }

    // ---- groups

    private Object addGroup(ApiParams p) throws Cloud.CloudError {
        Home home = visibleHome(p.getGid());
        String productId = text(p, "productId");
        List<String> devIds = new ArrayList<>();
        for (Object devId : list(p, "devIds")) {
            CloudDevice device = devices.get(String.valueOf(devId));
            if (device == null || device.homeId != home.id || !device.productId.equals(productId)) {
                throw new Cloud.CloudError("PARAM_ILLEGAL", devId + " cannot join this group");
            }
            devIds.add(device.devId);
        }
        if (devIds.isEmpty()) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "A group needs a device");
        }
        Group group = new Group(nextId++, home.id);
        group.name = name(text(p, "name"));
        group.productId = productId;
        group.devIds.addAll(devIds);
        groups.put(group.id, group);
        home.groupIds.add(group.id);
        return group.id;
    }

    private Object groupableDevices(ApiParams p) throws Cloud.CloudError {
        Home home = visibleHome(p.getGid());
        String productId = text(p, "productId");
        List<GroupDeviceRespBean> list = new ArrayList<>();
        for (String devId : home.devIds) {
            if (devices.get(devId).productId.equals(productId)) {
                GroupDeviceRespBean bean = new GroupDeviceRespBean();
                bean.setDevId(devId);
                list.add(bean);
            }
        }
        return list;
    }

    private Object dismissGroup(Group group) {
        Home home = homes.get(group.homeId);
        home.groupIds.remove(group.id);
        for (Room room : home.rooms) {
            room.groupIds.remove(group.id);
        }
        groups.remove(group.id);
        return true;
    }

    private Object setGroupDevices(ApiParams p, boolean add, boolean replace) throws Cloud.CloudError {
        Group group = group(id(p, "groupId"));
        List<String> devIds = new ArrayList<>();
        for (Object devId : replace ? list(p, "devIds") : Collections.<Object>singletonList(text(p, "devId"))) {
            CloudDevice device = devices.get(String.valueOf(devId));
            if (device == null || device.homeId != group.homeId || !device.productId.equals(group.productId)) {
                throw new Cloud.CloudError("PARAM_ILLEGAL", devId + " cannot join this group");
            }
            devIds.add(device.devId);
        }
        if (replace) {
            group.devIds.clear();
            group.devIds.addAll(devIds);
        } else if (add) {
            group.devIds.removeAll(devIds);
            group.devIds.addAll(devIds);
        } else {
            group.devIds.removeAll(devIds);
        }
        return true;
    }

    /** Publishes to each online device of the group; fails when none is online. */
    private Object publishToGroup(Group group, String dps) throws Cloud.CloudError {
        boolean sent = false;
        for (String devId : group.devIds) {
            CloudDevice device = devices.get(devId);
            if (device.online) {
                device.publish(dps);
                sent = true;
            }
        }
        if (!sent) {
            throw new Cloud.CloudError("DEVICE_OFFLINE", "No device of the group is online");
        }
        return true;
    }
}
