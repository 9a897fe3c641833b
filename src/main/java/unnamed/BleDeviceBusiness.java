/*
 * Asks the single-BLE provider, synchronously, for a device object for the given devId and casts
 * the reply to ITuyaDevice.
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class BleDeviceBusiness extends ActionBusiness {

    public ITuyaDevice getBleDevice(String devId){
        ActionParams actionParams = new ActionParams("SingleBleProvider","action_generate_ble_tuyadevice");
        actionParams.setParam("devId",devId);
        return (ITuyaDevice)syncGetInstance(actionParams);
    }

}
