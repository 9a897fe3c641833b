/*
 * Registers a BLE provider with the app router by sending one action.
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;

/**
 * 注册蓝牙扫描配网 Provider
 */
public class BleProviderActions extends ActionBusiness {


    public void registerBleProvider() {
        // Targets "BleConfigProvider" with the "action_register_func" function; the two params
        // name the provider and its scan filter function.
        ActionParams params = new ActionParams("BleConfigProvider",
                "action_register_func");
        params.setParam("provider_name", "MeshProvider");
        params.setParam("scan_filter_func", "action_scan_filter");
        sendAction(params);
    }
}
