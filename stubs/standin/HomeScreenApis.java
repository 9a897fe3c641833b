/*
 * Answers the home-screen API names that install registers on the Cloud, with each handler reading
 * or changing in-memory lists and maps that the public methods below fill for tests. Nothing is
 * persisted, and notice and dashboard ids share one counter. Notices, message stamps and pending
 * upgrades are matched to cloud.getCurrentUser() at the time of the request.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the home screen's part of the vendor's cloud: notices to users, the dashboard of
 * each home (device readings in the order the user set), the weather of places, the time of each
 * user's newest message, the client configuration (web pages' allowed hosts), the panel bundles
 * offered for download, and accounts whose data still has to be upgraded.
 */
public final class HomeScreenApis {

    /** A notice to one user, until confirmed. */
    public static final class Notice {
        public final long id;
        public final User user;
        public String title;
        public String content;
        public String buttonText;
        public boolean confirmed;

        Notice(long id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    /** A reading on a home's dashboard: one data point of a device, with its unit. */
    public static final class DashItem {
        public final long id;
        public final long homeId;
        public final String devId;
        public final String dpId;
        public String name;
        public String unit;

        DashItem(long id, long homeId, String devId, String dpId) {
            this.id = id;
            this.homeId = homeId;
            this.devId = devId;
            this.dpId = dpId;
        }
    }

    /** The weather at a place. */
    public static final class Weather {
        public String condition;
        public double tempCelsius;
    }

    /** A panel bundle: where to fetch it, its size, its MD5 (Base64) and the React Native it is built for. */
    public static final class Bundle {
        public String url;
        public long size;
        public String md5;
        public String rnVersion;
    }

    /** The React Native version the maker's panels are built for. */
    private static final String RN_VERSION = "5.0";

    private final Cloud cloud;
    private final List<Notice> notices = new ArrayList<>();
    private final List<DashItem> dashboard = new ArrayList<>();
    private final Map<String, Weather> weather = new HashMap<>();
    private final Map<User, Long> messageStamps = new HashMap<>();
    private final Map<String, Bundle> bundles = new HashMap<>();
    private final Set<User> upgradeDue = new HashSet<>();
    private final JSONObject clientConfig = new JSONObject();
    private long nextId = 1;

    private HomeScreenApis(Cloud cloud) {
        this.cloud = cloud;
    }

    static HomeScreenApis install(Cloud cloud) {
        final HomeScreenApis s = new HomeScreenApis(cloud);
        cloud.install("tuya.m.notice.new.get", p -> s.newestNotice());
        cloud.install("tuya.m.notice.user.confirm", p -> s.confirm(HomeApis.id(p, "noticeId")));
        cloud.install("tuya.m.location.dashboard.list", p -> s.dashboard(p));
        cloud.install("tuya.m.location.dashboard.sort", p -> s.sortDashboard(HomeApis.ids(p, "ids")));
        cloud.install("tuya.m.public.weather.get", p -> s.weather(HomeApis.id(p, "gid")));
        cloud.install("tuya.m.msg.list.stamp", p -> {
            Long stamp = s.messageStamps.get(cloud.getCurrentUser());
            return stamp == null ? 0L : stamp;
        });
        cloud.install("tuya.m.client.conf.get", p -> s.clientConfig);
        cloud.install("tuya.m.ui.get", p -> s.bundle(HomeApis.text(p, "uiId")));
        cloud.install("tuya.m.user.data.upgrade", p -> s.upgradeDue.remove(cloud.getCurrentUser()));
        return s;
    }

    // ---- APIs

    private Object newestNotice() {
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice notice = notices.get(i);
            if (notice.user == cloud.getCurrentUser() && !notice.confirmed) {
                JSONObject bean = new JSONObject();
                bean.put("id", notice.id);
                bean.put("title", notice.title);
                bean.put("content", notice.content);
                bean.put("buttonText", notice.buttonText);
                return bean;
            }
        }
        return null;
    }

    private Object confirm(long noticeId) throws Cloud.CloudError {
        for (Notice notice : notices) {
            if (notice.id == noticeId && notice.user == cloud.getCurrentUser()) {
                notice.confirmed = true;
                return true;
            }
        }
        throw new Cloud.CloudError("NOTICE_NOT_EXISTS", "No such notice");
    }

    /** The home's readings in order, at most "limit" of them (0: all); tempUnit 2 asks for °F. */
    private Object dashboard(ApiParams p) throws Cloud.CloudError {
        HomeApis.Home home = cloud.homes().visibleHome(HomeApis.id(p, "gid"));
        int limit = (int) HomeApis.number(p, "limit");
        Object options = p.getPostData().get("options");
        JSONObject option = options == null ? new JSONObject() : JSON.parseObject(JSON.toJSONString(options));
        boolean fahrenheit = option.getIntValue("tempUnit") == 2;
        List<JSONObject> list = new ArrayList<>();
        for (DashItem item : dashboard) {
            CloudDevice device = cloud.homes().device(item.devId);
            if (item.homeId != home.id || device == null || (limit > 0 && list.size() >= limit)) {
                continue;
            }
            Object value = device.dps.get(item.dpId);
            String unit = item.unit;
            if (fahrenheit && "°C".equals(unit) && value instanceof Number) {
                value = ((Number) value).doubleValue() * 9 / 5 + 32;
                unit = "°F";
            }
            JSONObject bean = new JSONObject();
            bean.put("id", item.id);
            bean.put("name", item.name);
            bean.put("roomName", roomName(home, item.devId));
            bean.put("value", value == null ? "" : String.valueOf(value));
            bean.put("unit", unit);
            list.add(bean);
        }
        return list;
    }

    private static String roomName(HomeApis.Home home, String devId) {
        for (HomeApis.Room room : home.rooms) {
            if (room.devIds.contains(devId)) {
                return room.name;
            }
        }
        return "";
    }

    /** Puts the items with these ids first, in this order; only admins of their home may. */
    private Object sortDashboard(List<Long> ids) throws Cloud.CloudError {
        List<DashItem> sorted = new ArrayList<>();
        for (Long id : ids) {
            for (DashItem item : dashboard) {
                if (item.id == id && !sorted.contains(item)) {
                    HomeApis.Member member = cloud.homes().membership(item.homeId);
                    if (member == null || !(member.admin || member.owner)) {
                        throw new Cloud.CloudError("NO_PERMISSION", "Only the family's admins may do this");
                    }
                    sorted.add(item);
                }
            }
        }
        dashboard.removeAll(sorted);
        dashboard.addAll(0, sorted);
        return true;
    }

    private Object weather(long homeId) throws Cloud.CloudError {
        HomeApis.Home home = cloud.homes().visibleHome(homeId);
        Weather place = home.geoName == null ? null : weather.get(home.geoName);
        if (place == null) {
            throw new Cloud.CloudError("WEATHER_NOT_EXISTS", "No weather for this place");
        }
        JSONObject bean = new JSONObject();
        bean.put("city", home.geoName);
        bean.put("condition", place.condition);
        bean.put("temp", String.valueOf(place.tempCelsius));
        return bean;
    }

    private Object bundle(String uiId) throws Cloud.CloudError {
        Bundle bundle = bundles.get(uiId);
        if (bundle == null) {
            throw new Cloud.CloudError("UI_NOT_EXISTS", "No such panel");
        }
        JSONObject bean = new JSONObject();
        bean.put("content", bundle.url);
        bean.put("fileSize", String.valueOf(bundle.size));
        bean.put("fileMd5", bundle.md5);
        return bean;
    }

    // ---- state, for tests

    public Notice addNotice(User user, String title, String content, String buttonText) {
        Notice notice = new Notice(nextId++, user);
        notice.title = title;
        notice.content = content;
        notice.buttonText = buttonText;
        notices.add(notice);
        return notice;
    }

    /** Adds a reading to the end of the home's dashboard. */
    public DashItem addDashItem(long homeId, String devId, String dpId, String name, String unit) {
        DashItem item = new DashItem(nextId++, homeId, devId, dpId);
        item.name = name;
        item.unit = unit;
        dashboard.add(item);
        return item;
    }

    /** The home's readings in their order. */
    public List<DashItem> dashboard(long homeId) {
        List<DashItem> list = new ArrayList<>();
        for (DashItem item : dashboard) {
            if (item.homeId == homeId) {
                list.add(item);
            }
        }
        return list;
    }

    public void setWeather(String place, String condition, double tempCelsius) {
        Weather w = new Weather();
        w.condition = condition;
        w.tempCelsius = tempCelsius;
        weather.put(place, w);
    }

    /** A message reached the user at this time. */
    public void addMessage(User user, long time) {
        Long stamp = messageStamps.get(user);
        messageStamps.put(user, stamp == null ? time : Math.max(stamp, time));
    }

    /** The hosts web pages may use, separated by "|". */
    public void setDomainWhiteList(String hosts) {
        clientConfig.put("domainWhiteList", hosts);
    }

    public void addBundle(String uiId, String url, long size, String md5) {
        Bundle bundle = new Bundle();
        bundle.url = url;
        bundle.size = size;
        bundle.md5 = md5;
        bundles.put(uiId, bundle);
    }

    /**
     * The maker's React Native panel of a product: the product's panel becomes it, and its bundle
     * (the panel's script, zipped) is offered for download.
     */
    public void publishPanel(ProductBean product) {
        UiInfo ui = new UiInfo();
        ui.setType("RN");
        ui.setUi(product.getId() + "_1.0");
        ui.setPhase("release");
        ui.setRnFind(true);
        product.setUiInfo(ui);
        try {
            // The bundle is a temporary local zip whose only entry holds a line of text, offered
            // through a file: URI rather than a download server, and deleted when the JVM exits.
            File zip = File.createTempFile("panel-" + product.getId(), ".zip");
            zip.deleteOnExit();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("main.jsbundle"));
                out.write(("panel of " + product.getName()).getBytes("UTF-8"));
            }
            addBundle(product.getId(), zip.toURI().toString(), zip.length(), MD5Util.md5AsBase64(zip));
            bundles.get(product.getId()).rnVersion = RN_VERSION;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The React Native version of the bundle offered for the product's panel, or null. */
    public String rnVersion(ProductBean product) {
        Bundle bundle = product.getUiInfo() == null || product.getUiInfo().getUi() == null ? null
                : bundles.get(product.getUiInfo().getUi().split("_")[0]);
        return bundle == null ? null : bundle.rnVersion;
    }

    /** The account's data is in an old form; the app has to upgrade it first. */
    public void setUpgradeDue(User user) {
        upgradeDue.add(user);
    }

    public boolean isUpgradeDue(User user) {
        return user != null && upgradeDue.contains(user);
    }
}
