package standin;

import com.tuya.smart.android.network.ApiParams;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the cloud's APIs of the family and personal screens: the room names it offers,
 * the signed-in user's settings (nickname, picture, temperature unit, time zone), the time zones,
 * the cities, and whether each of the user's phones gets push messages.
 */
final class FamilyApis {

    /** The rooms a new family is offered, all ticked. */
    private static final String[] DEFAULT_ROOMS = {"Living Room", "Master Bedroom", "Second Bedroom", "Dining Room",
            "Kitchen", "Study"};
    /** The names offered for a new room. */
    private static final String[] RECOMMEND_ROOMS = {"Living Room", "Bedroom", "Kitchen", "Dining Room", "Study",
            "Bathroom", "Balcony", "Garage"};

    /** The cities the cloud knows: country, id, name, longitude, latitude. */
    private static final Object[][] CITIES = {
            {"cn", 1L, "Beijing", 116.40, 39.90}, {"cn", 2L, "Shanghai", 121.47, 31.23},
            {"cn", 3L, "Hangzhou", 120.16, 30.27}, {"cn", 4L, "Shenzhen", 114.06, 22.54},
            {"us", 5L, "New York", -74.01, 40.71}, {"us", 6L, "San Francisco", -122.42, 37.77},
            {"de", 7L, "Berlin", 13.40, 52.52}, {"gb", 8L, "London", -0.13, 51.51}};

    private FamilyApis() {
    }

    static void install(final Cloud cloud) {
        cloud.install("tuya.m.room.default.list", p -> rooms(DEFAULT_ROOMS));
        cloud.install("tuya.m.room.recommend.list", p -> rooms(RECOMMEND_ROOMS));
        cloud.install("tuya.m.timezone.list", p -> timeZones());
        cloud.install("tuya.m.city.list", p -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Object[] city : CITIES) {
                if (city[0].equals(text(p, "countryCode").toLowerCase())) {
                    cities.add(city(city));
                }
            }
            return cities;
        });
        cloud.install("tuya.m.city.by.location", p -> {
            double lon = Double.parseDouble(text(p, "lon"));
            double lat = Double.parseDouble(text(p, "lat"));
            Object[] nearest = null;
            double best = Double.MAX_VALUE;
            for (Object[] city : CITIES) {
                double d = Math.pow((Double) city[3] - lon, 2) + Math.pow((Double) city[4] - lat, 2);
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            if (best > 1) {
                throw new Cloud.CloudError("CITY_NOT_FOUND", "No city here");
            }
            return city(nearest);
        });
        cloud.install("user.avatar.upload", p -> {
            String fileName = text(p, "fileName");
            byte[] picture = Base64.getDecoder().decode(text(p, "picture"));
            if (fileName.isEmpty() || picture.length == 0 || picture.length != Long.parseLong(text(p, "size"))) {
                throw new Cloud.CloudError("FILE_EMPTY", "No picture");
            }
            cloud.currentUser.setHeadPic("https://images.smarthome.example/avatar/" + fileName + ".jpg");
            cloud.pictures.put(cloud.currentUser.getHeadPic(), picture);
            return cloud.currentUser.getHeadPic();
        });
        final Map<String, Integer> pushSwitches = new HashMap<>();
        cloud.install("tuya.m.device.push.switch", p -> {
            pushSwitches.put(cloud.currentUser.getUid() + "/" + text(p, "deviceId"), Integer.parseInt(text(p, "isPushEnable")));
            return true;
        });
        cloud.install("tuya.m.device.push.status", p -> {
            Integer on = pushSwitches.get(cloud.currentUser.getUid() + "/" + text(p, "deviceId"));
            Map<String, Object> status = new HashMap<>();
            status.put("isPushEnable", String.valueOf(on == null ? 1 : on));
            return status;
        });
        cloud.install("user.nickname.update", p -> {
            String nickName = text(p, "nickName").trim();
            if (nickName.isEmpty()) {
                throw new Cloud.CloudError("NAME_EMPTY", "The nickname is empty");
            }
            cloud.currentUser.setNickName(nickName);
            return true;
        });
        cloud.install("user.tempunit.update", p -> {
            int unit = Integer.parseInt(text(p, "tempUnit"));
            if (unit != 1 && unit != 2) {
                throw new Cloud.CloudError("PARAM_ILLEGAL", "No such temperature unit");
            }
            cloud.currentUser.setTempUnit(unit);
            return true;
        });
        cloud.install("user.timezone.update", p -> {
            String id = text(p, "timezoneId");
            if (!java.util.Arrays.asList(TimeZone.getAvailableIDs()).contains(id)) {
                throw new Cloud.CloudError("PARAM_ILLEGAL", "No such time zone");
            }
            cloud.currentUser.setTimezoneId(id);
            return true;
        });
    }

    static String text(ApiParams params, String name) {
        Object value = params.getPostData().get(name);
        return value == null ? "" : String.valueOf(value);
    }

    private static List<Map<String, Object>> rooms(String[] names) {
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> room = new HashMap<>();
            room.put("name", name);
            room.put("sel", true);
            rooms.add(room);
        }
        return rooms;
    }

    private static Map<String, Object> city(Object[] city) {
        Map<String, Object> place = new HashMap<>();
        place.put("cityId", city[1]);
        place.put("city", city[2]);
        return place;
    }

    /** The regions' time zones, with their offset from GMT. */
    private static List<Map<String, Object>> timeZones() {
        List<Map<String, Object>> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.matches("(Africa|America|Asia|Atlantic|Australia|Europe|Indian|Pacific)/[A-Za-z_/-]+")) {
                int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
                Map<String, Object> zone = new HashMap<>();
                zone.put("id", id);
                zone.put("name", id.replace('_', ' '));
                zone.put("offset", String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
                zones.add(zone);
            }
        }
        return zones;
    }
}
