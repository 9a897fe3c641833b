/*
 * Process-wide store for the results of configuration runs: the gateways and child devices that
 * activated, each kept once per devId, and the error list parsed from a failure message. Bind
 * presenters write to it, and other code reads the lists back through the getters.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.device.api.response.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigDeviceCache {

    /**
     * Created lazily by the synchronized getInstance, so all callers share one set of lists.
     */
    private static ConfigDeviceCache instance = null;
    private List<DeviceBean> childDevices = new ArrayList<>();
    private List<ConfigErrorRespBean> configErrors = new ArrayList<>();
    private List<DeviceBean> gatewayDevices = new ArrayList<>();

    public static synchronized ConfigDeviceCache getInstance() {
        if (instance == null) {
            instance = new ConfigDeviceCache();
        }
        return instance;
    }

    public void addChildDevice(DeviceBean deviceBean) {
        boolean exist = false;
        // A device counts as a duplicate on a matching devId, so devices that only share a name
        // are all kept. A null id in an entry throws a NullPointerException.
        for (DeviceBean childDevice : this.childDevices) {
            if (childDevice.getDevId().equals(deviceBean.getDevId())) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            this.childDevices.add(deviceBean);
        }
    }

    /**
     * Uses the same devId-based duplicate check as addChildDevice; a new gateway is appended, so
     * the list keeps activation order.
     */
    public void addGatewayDevice(DeviceBean deviceBean) {
        boolean exist = false;
        for (DeviceBean gatewayDevice : this.gatewayDevices) {
            if (gatewayDevice.getDevId().equals(deviceBean.getDevId())){
                exist = true;
                break;
            }
        }
        if (!exist) {
            this.gatewayDevices.add(deviceBean);
        }
    }

    /**
     * Only error code "1007" touches the list. The parsed array then replaces the previous errors
     * instead of adding to them, and any other code leaves the last saved list in place.
     */
    public void saveConfigErrors(String errorCode, String message) {
        if ("1007".equals(errorCode)) {
            this.configErrors = JSONArray.parseArray(message, ConfigErrorRespBean.class);
        }
    }

    /**
     * Returns the field itself, so the caller sees later adds and clears, and changes made by the
     * caller land in the shared list.
     */
    public List<DeviceBean> getChildDevices() {
        return this.childDevices;
    }

    public List<DeviceBean> getGatewayDevices() {
        return this.gatewayDevices;
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        return this.configErrors;
    }

    public void clearGatewayDevices() {
        if (null != gatewayDevices) {
            this.gatewayDevices.clear();
        }
    }

    public void clearChildDevices() {
        if (null != childDevices) {
            childDevices.clear();
        }
    }
}
