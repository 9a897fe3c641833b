/*
 * Sends router actions to the "BleConfigProvider" target: one registers SingleBleProvider and
 * names its scan filter action, one pushes a scanned device's UUID and name, and two report the
 * outcome of configuring a device under the shared "action_config_process" action. Each method
 * builds a fresh ActionParams and hands it to sendAction, so the calls do not depend on each other
 * or on call order.
 */
package unnamed;

import com.tuya.smart.ble.SingleBleProvider;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.router.ActionBusiness;

public class BleConfigAction extends ActionBusiness {
    public void registerProvider() {
        ActionParams actionParams = new ActionParams("BleConfigProvider","action_register_func");
        actionParams.setParam("provider_name", "SingleBleProvider");
        actionParams.setParam("scan_filter_func", "action_scan_filter");
        sendAction(actionParams);
    }

    public void updateDevInfo(BLEScanDevBean dev){
        ActionParams actionParams = new ActionParams("BleConfigProvider", "action_dev_info_update");
        // dev, its scan data bean and the UUID string must be non-null, since they are
        // dereferenced before the action is sent.
        actionParams.setParam("data", SingleBleProvider.generateScanDevData(dev.getScanDataBean().getDevUuIdString(),dev.getDeviceName()));
        sendAction(actionParams);
    }
    public void reportConfigSuccess(String devId,String devUUid){
        ActionParams actionParams = new ActionParams("BleConfigProvider", "action_config_process");
        // status 1: configuration succeeded
        actionParams.setParam("key_config_status",1);
        actionParams.setParam("key_config_uuid",devUUid);
        actionParams.setParam("key_config_dev_id",devId);
        sendAction(actionParams);
    }

    public void reportConfigFailure(String devUUid,String status,String msg){
        ActionParams actionParams = new ActionParams("BleConfigProvider", "action_config_process");
        // status 2: configuration failed
        actionParams.setParam("key_config_status",2);
        actionParams.setParam("key_config_uuid",devUUid);
        // Status and msg are joined with no separator, e.g. status "E1" and msg "timeout" give
        // "E1timeout".
        actionParams.setParam("key_config_msg",status + msg);
        sendAction(actionParams);
    }
}
