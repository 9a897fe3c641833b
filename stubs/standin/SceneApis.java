package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the scene part of the vendor's cloud: each home's scenes (conditions and actions)
 * in order. Running a scene publishes its device actions' data points to the devices, which
 * report back, runs the scenes it triggers and switches the automations it names. Members run
 * scenes; admins (and the owner) change them. Temperature conditions read in the user's unit.
 */
public final class SceneApis {

    /** A scene and the home it belongs to. */
    private static final class Stored {
        final long homeId;
        SceneBean scene;

        Stored(long homeId, SceneBean scene) {
            this.homeId = homeId;
            this.scene = scene;
        }
    }

    /** The covers offered for scenes, as the cloud serves them. */
    private final List<String> covers = new ArrayList<>(Arrays.asList(
            "http://127.0.0.1/scene/cover/home.png", "http://127.0.0.1/scene/cover/away.png",
            "http://127.0.0.1/scene/cover/night.png", "http://127.0.0.1/scene/cover/morning.png"));

    private final Cloud cloud;
    private final List<Stored> scenes = new ArrayList<>();
    private long nextId = 1;

    private SceneApis(Cloud cloud) {
        this.cloud = cloud;
    }

    static SceneApis install(Cloud cloud) {
        final SceneApis s = new SceneApis(cloud);
        cloud.install("tuya.m.scene.list", p -> s.list(HomeApis.id(p, "gid")));
        cloud.install("tuya.m.scene.add", p -> s.add(p));
        cloud.install("tuya.m.scene.modify", p -> s.modify(JSON.parseObject(HomeApis.text(p, "scene"), SceneBean.class)));
        cloud.install("tuya.m.scene.delete", p -> s.scenes.remove(s.changed(HomeApis.text(p, "sceneId"))));
        cloud.install("tuya.m.scene.execute", p -> {
            s.execute(s.visible(HomeApis.text(p, "sceneId")), new HashSet<String>());
            return true;
        });
        cloud.install("tuya.m.scene.enable", p -> {
            s.changed(HomeApis.text(p, "sceneId")).scene.setEnabled(Boolean.TRUE.equals(p.getPostData().get("enabled")));
            return true;
        });
        cloud.install("tuya.m.scene.sort", p -> s.sort(HomeApis.id(p, "gid"), HomeApis.list(p, "sceneIds")));
        cloud.install("tuya.m.scene.bg.list", p -> s.covers);
        cloud.install("tuya.m.scene.condition.list", p -> conditionTypes(Boolean.TRUE.equals(p.getPostData().get("fahrenheit"))));
        return s;
    }

    private List<SceneBean> list(long homeId) throws Cloud.CloudError {
        cloud.homes().visibleHome(homeId);
        List<SceneBean> list = new ArrayList<>();
        for (Stored stored : scenes) {
            if (stored.homeId == homeId) {
                showInUsersUnit(stored.scene);
                list.add(stored.scene);
            }
        }
        return list;
    }

    /**
     * A temperature condition reads in the signed-in user's unit: a value kept in the other unit (its
     * extra info says which) is converted, to one decimal, for the display text.
     */
    private void showInUsersUnit(SceneBean scene) {
        boolean fahrenheit = cloud.currentUser.getTempUnit() == 2;
        JSONObject type = conditionTypes(fahrenheit).getJSONObject(0);
        for (SceneCondition condition : scene.getConditions()) {
            if (condition.getEntityType() == 3 && type.getString("type").equals(condition.getEntitySubIds())
                    && condition.getExtraInfo() != null) {
                List<?> rule = (List<?>) condition.getExpr().get(0);
                double value = ((Number) rule.get(2)).doubleValue();
                if ("℉".equals(condition.getExtraInfo().getTempUnit()) != fahrenheit) {
                    value = fahrenheit ? value * 9 / 5 + 32 : (value - 32) * 5 / 9;
                }
                value = Math.round(value * 10) / 10.0;
                condition.setExprDisplay(type.getString("name") + ": " + rule.get(1)
                        + (value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value))
                        + type.getJSONObject("property").getString("unit"));
            }
        }
    }

    private void admin(long homeId) throws Cloud.CloudError {
        cloud.homes().visibleHome(homeId);
        HomeApis.Member member = cloud.homes().membership(homeId);
        if (!member.admin && !member.owner) {
            throw new Cloud.CloudError("NO_PERMISSION", "Only the family's admins may do this");
        }
    }

    /** A scene the signed-in user may run. */
    private Stored visible(String sceneId) throws Cloud.CloudError {
        for (Stored stored : scenes) {
            if (stored.scene.getId().equals(sceneId) && cloud.homes().membership(stored.homeId) != null) {
                return stored;
            }
        }
        throw new Cloud.CloudError("SCENE_NOT_EXISTS", "No such scene");
    }

    /** A scene the signed-in user may change. */
    private Stored changed(String sceneId) throws Cloud.CloudError {
        Stored stored = visible(sceneId);
        admin(stored.homeId);
        return stored;
    }

    /** A scene needs a name and an action; the ids of its actions and conditions are the cloud's. */
    private static SceneBean checked(SceneBean scene, String sceneId) throws Cloud.CloudError {
        if (scene.getName() == null || scene.getName().trim().isEmpty()) {
            throw new Cloud.CloudError("NAME_EMPTY", "The name is empty");
        }
        if (scene.getActions() == null || scene.getActions().isEmpty()) {
            throw new Cloud.CloudError("ACTION_EMPTY", "A scene needs an action");
        }
        scene.setId(sceneId);
        int n = 1;
        for (SceneTask task : scene.getActions()) {
            task.setId(sceneId + "-a" + n++);
        }
        if (scene.getConditions() == null) {
            scene.setConditions(new ArrayList<SceneCondition>());
        }
        for (SceneCondition condition : scene.getConditions()) {
            condition.setId(sceneId + "-c" + n++);
        }
        return scene;
    }

    private SceneBean add(ApiParams p) throws Cloud.CloudError {
        long homeId = HomeApis.id(p, "gid");
        admin(homeId);
        SceneBean scene = new SceneBean();
        scene.setName(HomeApis.text(p, "name"));
        scene.setBackground(HomeApis.text(p, "background"));
        scene.setStickyOnTop(Boolean.TRUE.equals(p.getPostData().get("stickyOnTop")));
        scene.setMatchType(((Number) p.getPostData().get("matchType")).intValue());
        scene.setEnabled(true);
        scene.setConditions(JSON.parseArray(HomeApis.text(p, "conditions"), SceneCondition.class));
        scene.setActions(JSON.parseArray(HomeApis.text(p, "actions"), SceneTask.class));
        scenes.add(new Stored(homeId, checked(scene, "scene" + nextId++)));
        return scene;
    }

    private SceneBean modify(SceneBean scene) throws Cloud.CloudError {
        Stored stored = changed(scene.getId());
        stored.scene = checked(scene, scene.getId());
        return scene;
    }

    /** The scenes of the home take the order of the ids; scenes not named keep theirs, after them. */
    private boolean sort(long homeId, List<Object> sceneIds) throws Cloud.CloudError {
        admin(homeId);
        List<Stored> sorted = new ArrayList<>();
        for (Object id : sceneIds) {
            for (Stored stored : scenes) {
                if (stored.homeId == homeId && stored.scene.getId().equals(id) && !sorted.contains(stored)) {
                    sorted.add(stored);
                }
            }
        }
        for (Stored stored : scenes) {
            if (stored.homeId == homeId && !sorted.contains(stored)) {
                sorted.add(stored);
            }
        }
        List<Stored> others = new ArrayList<>();
        for (Stored stored : scenes) {
            if (stored.homeId != homeId) {
                others.add(stored);
            }
        }
        scenes.clear();
        scenes.addAll(others);
        scenes.addAll(sorted);
        return true;
    }

    /**
     * Runs each action: data points go to the device (an offline device or a refused point is
     * skipped), other scenes are run or switched. A scene already running is not run again.
     */
    private void execute(Stored stored, Set<String> running) {
        if (!running.add(stored.scene.getId())) {
            return;
        }
        for (SceneTask task : stored.scene.getActions()) {
            String executor = task.getActionExecutor();
            try {
                if ("dpIssue".equals(executor)) {
                    CloudDevice device = cloud.homes().device(task.getEntityId());
                    if (device != null && device.homeId == stored.homeId && device.online) {
                        device.publish(JSON.toJSONString(task.getExecutorProperty()));
                    }
                } else if ("ruleTrigger".equals(executor)) {
                    execute(visible(task.getEntityId()), running);
                } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                    visible(task.getEntityId()).scene.setEnabled("ruleEnable".equals(executor));
                }
            } catch (Cloud.CloudError ignored) {
                // A point the device does not take, or a scene gone, leaves the other actions to run.
            }
        }
    }

    /** The weather a condition can watch, in the unit asked for. */
    private static JSONArray conditionTypes(boolean fahrenheit) {
        JSONArray list = new JSONArray();
        JSONObject temp = new JSONObject();
        temp.put("id", 1);
        temp.put("type", "temp");
        temp.put("name", "Temperature");
        temp.put("entityType", 3);
        temp.put("entityName", "Temperature");
        temp.put("operators", Arrays.asList("<", "==", ">"));
        JSONObject tempProperty = new JSONObject();
        tempProperty.put("type", "value");
        tempProperty.put("min", -40);
        tempProperty.put("max", fahrenheit ? 104 : 40);
        tempProperty.put("step", 1);
        tempProperty.put("unit", fahrenheit ? "°F" : "°C");
        temp.put("property", tempProperty);
        list.add(temp);
        JSONObject humidity = new JSONObject();
        humidity.put("id", 2);
        humidity.put("type", "humidity");
        humidity.put("name", "Humidity");
        humidity.put("entityType", 3);
        humidity.put("entityName", "Humidity");
        humidity.put("operators", Arrays.asList("=="));
        JSONObject enums = new JSONObject();
        enums.put("dry", "Dry");
        enums.put("comfort", "Comfortable");
        enums.put("wet", "Wet");
        JSONObject humidityProperty = new JSONObject();
        humidityProperty.put("type", "enum");
        humidityProperty.put("enums", enums);
        humidity.put("property", humidityProperty);
        list.add(humidity);
        return list;
    }
}
