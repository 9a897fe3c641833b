/*
 * Process-wide singleton that gathers one pairing's results. Added devices are kept once per id,
 * refused devices are parsed from an error message, and readers always get copies. reset empties
 * both lists for the next pairing; releaseInstance drops the object so that the next getInstance
 * builds a fresh, empty one.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices added and refused in the running Wi-Fi pairing, for its result page.
 */
public class ConfigFlowManager {

    /**
     * Created lazily under the class lock, and null again after releaseInstance until the next
     * getInstance.
     */
    private static ConfigFlowManager instance;
    private final List<DeviceBean> devices = new ArrayList<>();
    private final List<ConfigErrorRespBean> errors = new ArrayList<>();

    public static synchronized ConfigFlowManager getInstance() {
        if (instance == null) {
            instance = new ConfigFlowManager();
        }
        return instance;
    }

    /** A device reported twice (same id) is kept once. */
    public void addDevice(DeviceBean deviceBean) {
        // Linear scan by devId: the first bean added for an id is kept, and a later one with the
        // same id is ignored.
        for (DeviceBean device : devices) {
            if (device.getDevId().equals(deviceBean.getDevId())) {
                return;
            }
        }
        devices.add(deviceBean);
    }

    /** Code "1007" carries the JSON list of the devices refused; other codes carry none. */
    public void saveErrors(String errorCode, String message) {
        // A 1007 replaces the previous list wholly with the parsed entries; any other code leaves
        // the previous list as it was.
        if ("1007".equals(errorCode)) {
            errors.clear();
            errors.addAll(JSONArray.parseArray(message, ConfigErrorRespBean.class));
        }
    }

    public List<DeviceBean> getDevices() {
        // Returns a copy, so callers can neither change the manager's list nor see later
        // additions.
        return new ArrayList<>(devices);
    }

    public List<ConfigErrorRespBean> getErrors() {
        return new ArrayList<>(errors);
    }

    /** Forgets the pairing's devices, when its result has been shown. */
    public void reset() {
        devices.clear();
        errors.clear();
    }

    /** Drops the manager when the config screen goes. */
    public static synchronized void releaseInstance() {
        instance = null;
    }

    public void release() {
        // Clears only the static slot; this object and its lists stay usable by whoever still
        // holds them.
        releaseInstance();
    }
}
