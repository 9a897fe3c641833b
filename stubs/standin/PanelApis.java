package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.sdk.api.IOtaListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the device-panel part of the vendor's cloud: the timers of devices and groups,
 * the firmware published for products and the upgrades of Wi-Fi devices (whose progress goes to
 * the phone's upgrade listeners on the main thread), and what a device tells of its link.
 */
public final class PanelApis {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A firmware module's image published for a product; upgradeType 2 forces the upgrade. */
    static final class Firmware {
        final int type;
        final String typeDesc;
        final String version;
        final String desc;
        final int upgradeType;

        Firmware(int type, String typeDesc, String version, String desc, int upgradeType) {
            this.type = type;
            this.typeDesc = typeDesc;
            this.version = version;
            this.desc = desc;
            this.upgradeType = upgradeType;
        }
    }

    private final HomeApis homes;
    private final Map<String, List<Firmware>> firmware = new HashMap<>();
    /** Device id and module type to the version the module runs, once it differs from verSw. */
    private final Map<String, String> versions = new HashMap<>();
    private final Set<String> upgrading = new HashSet<>();
    private final Map<String, List<IOtaListener>> otaListeners = new HashMap<>();
    private final List<AlarmTimerBean> timers = new ArrayList<>();
    private final Map<AlarmTimerBean, String> timerOwners = new HashMap<>();
    private long nextTimerId = 1;

    private PanelApis(HomeApis homes) {
        this.homes = homes;
    }

    static PanelApis install(Cloud cloud, HomeApis homes) {
        final PanelApis p = new PanelApis(homes);
        cloud.install("tuya.m.timer.list", params -> p.timersOf(p.owner(params), HomeApis.text(params, "task")));
        cloud.install("tuya.m.timer.save", params -> p.saveTimer(params));
        cloud.install("tuya.m.timer.remove", params -> p.timers.remove(p.timer(params)));
        cloud.install("tuya.m.device.get", params -> {
            JSONObject info = new JSONObject();
            info.put("devStrength", homes.controlled(HomeApis.text(params, "devId")).signal);
            return info;
        });
        cloud.install("tuya.m.device.upgrade.info", params -> p.upgradeInfo(homes.controlled(HomeApis.text(params, "devId"))));
        cloud.install("tuya.m.device.upgrade.confirm", params -> p.upgrade(homes.controlled(HomeApis.text(params, "devId"))));
        return p;
    }

    // ---- timers

    /** "g<groupId>" for a group's timers, else the device id; either must be the user's. */
    private String owner(ApiParams params) throws Cloud.CloudError {
        long groupId = (long) HomeApis.number(params, "groupId");
        if (groupId != -1 && groupId != 0) {
            return "g" + homes.group(groupId).id;
        }
        return homes.controlled(HomeApis.text(params, "devId")).devId;
    }

    /** The timers of a device ("g" and the id for a group's) under the task, in the order added. */
    public List<AlarmTimerBean> timersOf(String owner, String task) {
        List<AlarmTimerBean> list = new ArrayList<>();
        for (AlarmTimerBean timer : timers) {
            if (timerOwners.get(timer).equals(owner + "/" + task)) {
                list.add(timer);
            }
        }
        return list;
    }

    private AlarmTimerBean timer(ApiParams params) throws Cloud.CloudError {
        String owner = owner(params) + "/" + HomeApis.text(params, "task");
        for (AlarmTimerBean timer : timers) {
            if (timer.getTimerId().equals(HomeApis.text(params, "timerId")) && timerOwners.get(timer).equals(owner)) {
                return timer;
            }
        }
        throw new Cloud.CloudError("TIMER_NOT_EXISTS", "No such timer");
    }

    private Object saveTimer(ApiParams params) throws Cloud.CloudError {
        String time = HomeApis.text(params, "time");
        String loops = HomeApis.text(params, "loops");
        if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d") || !loops.matches("[01]{7}")) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "Bad time or days");
        }
        JSONObject value;
        try {
            value = JSON.parseObject(HomeApis.text(params, "value"));
        } catch (RuntimeException e) {
            value = null;
        }
        if (value == null || value.isEmpty()) {
            throw new Cloud.CloudError("PARAM_ILLEGAL", "A timer sets data points");
        }
        AlarmTimerBean timer;
        if (HomeApis.text(params, "timerId").isEmpty()) {
            timer = new AlarmTimerBean();
            timer.setTimerId(String.valueOf(nextTimerId++));
            timer.setStatus(1);
            timers.add(timer);
            timerOwners.put(timer, owner(params) + "/" + HomeApis.text(params, "task"));
        } else {
            timer = timer(params);
        }
        timer.setTime(time);
        timer.setLoops(loops);
        timer.setValue(value.toJSONString());
        return timer.getTimerId();
    }

    // ---- firmware

    /**
     * Publishes a firmware module for the product, in place of the one of its type; devices of it
     * are offered the upgrade.
     */
    public void publishFirmware(String productId, int type, String typeDesc, String version, String desc, int upgradeType) {
        List<Firmware> list = firmware.get(productId);
        if (list == null) {
            list = new ArrayList<>();
            firmware.put(productId, list);
        }
        for (Firmware image : new ArrayList<>(list)) {
            if (image.type == type) {
                list.remove(image);
            }
        }
        list.add(new Firmware(type, typeDesc, version, desc, upgradeType));
    }

    /** The version the device's module runs. */
    public String version(CloudDevice device, int type) {
        String version = versions.get(device.devId + "/" + type);
        return version != null ? version : device.verSw;
    }

    private List<UpgradeInfoBean> upgradeInfo(CloudDevice device) {
        List<UpgradeInfoBean> list = new ArrayList<>();
        List<Firmware> published = firmware.get(device.productId);
        for (Firmware image : published == null ? new ArrayList<Firmware>() : published) {
            UpgradeInfoBean bean = new UpgradeInfoBean();
            bean.setType(image.type);
            bean.setTypeDesc(image.typeDesc);
            bean.setCurrentVersion(version(device, image.type));
            bean.setVersion(image.version);
            bean.setDesc(image.desc);
            bean.setUpgradeType(image.upgradeType);
            bean.setUpgradeStatus(upgrading.contains(device.devId + "/" + image.type) ? 2
                    : image.version.equals(bean.getCurrentVersion()) ? 0 : 1);
            list.add(bean);
        }
        return list;
    }

    /** Upgrades each module offered an upgrade: progress 50 and 100, then the new version runs. */
    private Object upgrade(final CloudDevice device) throws Cloud.CloudError {
        if (!device.online) {
            throw new Cloud.CloudError("DEVICE_OFFLINE", "The device is offline");
        }
        boolean started = false;
        for (final UpgradeInfoBean bean : upgradeInfo(device)) {
            if (bean.getUpgradeStatus() != 1) {
                continue;
            }
            started = true;
            final String key = device.devId + "/" + bean.getType();
            upgrading.add(key);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    for (IOtaListener listener : listeners(device.devId)) {
                        listener.onProgress(bean.getType(), 50);
                        listener.onProgress(bean.getType(), 100);
                    }
                    upgrading.remove(key);
                    versions.put(key, bean.getVersion());
                    if (bean.getType() == 0) {
                        device.verSw = bean.getVersion();
                    }
                    for (IOtaListener listener : listeners(device.devId)) {
                        listener.onSuccess(bean.getType());
                    }
                }
            });
        }
        if (!started) {
            throw new Cloud.CloudError("NO_UPGRADE", "The firmware is current");
        }
        return true;
    }

    private List<IOtaListener> listeners(String devId) {
        List<IOtaListener> list = otaListeners.get(devId);
        return list == null ? new ArrayList<IOtaListener>() : new ArrayList<>(list);
    }

    /** The phone's side of a device's upgrade channel. */
    public void watchOta(String devId, IOtaListener listener) {
        if (listener != null) {
            List<IOtaListener> list = otaListeners.get(devId);
            if (list == null) {
                list = new ArrayList<>();
                otaListeners.put(devId, list);
            }
            list.add(listener);
        }
    }

    public void unwatchOta(String devId, IOtaListener listener) {
        List<IOtaListener> list = otaListeners.get(devId);
        if (list != null) {
            list.remove(listener);
        }
    }
}
