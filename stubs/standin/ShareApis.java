package standin;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the sharing part of the vendor's cloud: one relation per sharer and receiver,
 * with the devices shared along it and the names each side gives the other. An admin of a
 * family shares its devices; the receiver controls them, renames the sharer, and drops them.
 */
public final class ShareApis {

    /** What one user shares with another. */
    public static final class Relation {
        public final long id;
        public final User owner;
        public final User receiver;
        public long homeId;
        /** The name the sharer gave the receiver, and the one the receiver gave the sharer. */
        public String receiverName;
        public String ownerName;
        public final List<String> devIds = new ArrayList<>();

        Relation(long id, User owner, User receiver) {
            this.id = id;
            this.owner = owner;
            this.receiver = receiver;
        }
    }

    private final Cloud cloud;
    private long nextId = 1;
    private final Map<Long, Relation> relations = new LinkedHashMap<>();

    private ShareApis(Cloud cloud) {
        this.cloud = cloud;
    }

    static ShareApis install(final Cloud cloud) {
        final ShareApis s = new ShareApis(cloud);
        cloud.install("tuya.m.sharing.add", p -> s.share(p));
        cloud.install("tuya.m.sharing.member.add", p -> s.relation(HomeApis.text(p, "countryCode"), HomeApis.text(p, "account"), HomeApis.text(p, "name")).id);
        cloud.install("tuya.m.sharing.remove", p -> s.relations.remove(s.own(HomeApis.id(p, "relationId")).id) != null);
        cloud.install("tuya.m.sharing.list", p -> s.sharedBy(HomeApis.id(p, "gid")));
        cloud.install("tuya.m.sharing.received.list", p -> s.received());
        cloud.install("tuya.m.sharing.received.get", p -> s.receivedInfo(s.receivedRelation(HomeApis.id(p, "relationId"))));
        cloud.install("tuya.m.sharing.received.rename", p -> {
            String name = HomeApis.text(p, "name").trim();
            if (name.isEmpty()) {
                throw new Cloud.CloudError("NAME_EMPTY", "The name is empty");
            }
            s.receivedRelation(HomeApis.id(p, "relationId")).ownerName = name;
            return true;
        });
        cloud.install("tuya.m.sharing.received.remove", p -> s.relations.remove(s.receivedRelation(HomeApis.id(p, "relationId")).id) != null);
        cloud.install("tuya.m.sharing.received.dev.remove", p -> {
            if (!s.removeReceived(HomeApis.text(p, "devId"), cloud.currentUser)) {
                throw new Cloud.CloudError("DEVICE_NOT_EXISTS", "No such shared device");
            }
            return true;
        });
        cloud.install("tuya.m.sharing.sharer.resowner.find", p -> s.owner(HomeApis.text(p, "resId")));
        return s;
    }

    private User user() {
        return cloud.currentUser;
    }

    /** The relation from the signed-in user to the account, made when there is none. */
    private Relation relation(String countryCode, String account, String name) throws Cloud.CloudError {
        User receiver = cloud.users().findUser(countryCode, account);
        if (receiver == null) {
            throw new Cloud.CloudError("USER_NOT_EXISTS", "This account is not registered");
        }
        if (receiver == user()) {
            throw new Cloud.CloudError("SHARE_SELF", "Devices cannot be shared with oneself");
        }
        for (Relation relation : relations.values()) {
            if (relation.owner == user() && relation.receiver == receiver) {
                return relation;
            }
        }
        Relation relation = new Relation(nextId++, user(), receiver);
        relation.receiverName = name.isEmpty() ? receiver.getUsername() : name;
        relations.put(relation.id, relation);
        return relation;
    }

    /** Shares devices of a family (its admins may) with an account; answers the receiver. */
    private Object share(ApiParams p) throws Cloud.CloudError {
        long homeId = HomeApis.id(p, "gid");
        HomeApis.Home home = cloud.homes().visibleHome(homeId);
        HomeApis.Member member = cloud.homes().membership(homeId);
        if (!member.admin && !member.owner) {
            throw new Cloud.CloudError("NO_PERMISSION", "Only the family's admins may share its devices");
        }
        List<String> devIds = new ArrayList<>();
        for (Object devId : HomeApis.list(p, "devIds")) {
            if (!home.devIds.contains(String.valueOf(devId))) {
                throw new Cloud.CloudError("DEVICE_NOT_EXISTS", devId + " is not a device of the family");
            }
            devIds.add(String.valueOf(devId));
        }
        if (devIds.isEmpty()) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "No device to share");
        }
        Relation relation = relation(HomeApis.text(p, "countryCode"), HomeApis.text(p, "account"), "");
        relation.homeId = homeId;
        for (String devId : devIds) {
            if (!relation.devIds.contains(devId)) {
                relation.devIds.add(devId);
            }
        }
        return userInfo(relation, relation.receiver, relation.receiverName);
    }

    private static SharedUserInfoBean userInfo(Relation relation, User user, String name) {
        SharedUserInfoBean bean = new SharedUserInfoBean();
        bean.setId(relation.id);
        bean.setUid(user.getUid());
        bean.setUserName(user.getUsername());
        bean.setRemarkName(name);
        bean.setIconUrl(user.getHeadPic());
        return bean;
    }

    private Relation own(long relationId) throws Cloud.CloudError {
        Relation relation = relations.get(relationId);
        if (relation == null || relation.owner != user()) {
            throw new Cloud.CloudError("SHARE_NOT_EXISTS", "No such share");
        }
        return relation;
    }

    private Relation receivedRelation(long relationId) throws Cloud.CloudError {
        Relation relation = relations.get(relationId);
        if (relation == null || relation.receiver != user()) {
            throw new Cloud.CloudError("SHARE_NOT_EXISTS", "No such share");
        }
        return relation;
    }

    /** The users the signed-in user shares with from the family (and friends with nothing yet). */
    private Object sharedBy(long homeId) {
        List<SharedUserInfoBean> list = new ArrayList<>();
        for (Relation relation : relations.values()) {
            if (relation.owner == user() && (relation.homeId == homeId || relation.devIds.isEmpty())) {
                list.add(userInfo(relation, relation.receiver, relation.receiverName));
            }
        }
        return list;
    }

    /** The users who share with the signed-in user. */
    private Object received() {
        List<SharedUserInfoBean> list = new ArrayList<>();
        for (Relation relation : relations.values()) {
            if (relation.receiver == user() && !relation.devIds.isEmpty()) {
                list.add(userInfo(relation, relation.owner, ownerName(relation)));
            }
        }
        return list;
    }

    private static String ownerName(Relation relation) {
        if (relation.ownerName != null) {
            return relation.ownerName;
        }
        return relation.owner.getNickName() != null ? relation.owner.getNickName() : relation.owner.getUsername();
    }

    private Object receivedInfo(Relation relation) {
        UserReceivedShareInfoBean bean = new UserReceivedShareInfoBean();
        bean.setName(ownerName(relation));
        for (String devId : relation.devIds) {
            CloudDevice device = cloud.homes().device(devId);
            if (device != null) {
                DevShareBean dev = new DevShareBean();
                dev.setId(devId);
                dev.setName(device.name);
                dev.setIconUrl(device.iconUrl);
                bean.getDevices().add(dev);
            }
        }
        return bean;
    }

    /** Who shares the device with the signed-in user, by the name the user gave them. */
    private Object owner(String devId) throws Cloud.CloudError {
        for (Relation relation : relations.values()) {
            if (relation.receiver == user() && relation.devIds.contains(devId)) {
                Map<String, Object> answer = new HashMap<>();
                answer.put("shareName", ownerName(relation));
                return answer;
            }
        }
        throw new Cloud.CloudError("SHARE_NOT_EXISTS", "The device is not shared with you");
    }

    // ---- for the home part of the cloud

    boolean isSharedTo(String devId, User user) {
        return sharedTo(user).contains(devId);
    }

    List<String> sharedTo(User user) {
        List<String> devIds = new ArrayList<>();
        for (Relation relation : relations.values()) {
            if (relation.receiver == user) {
                devIds.addAll(relation.devIds);
            }
        }
        return devIds;
    }

    boolean removeReceived(String devId, User user) {
        boolean removed = false;
        for (Relation relation : relations.values()) {
            if (relation.receiver == user) {
                removed |= relation.devIds.remove(devId);
            }
        }
        return removed;
    }

    void deviceGone(String devId) {
        for (Relation relation : relations.values()) {
            relation.devIds.remove(devId);
        }
    }
}
