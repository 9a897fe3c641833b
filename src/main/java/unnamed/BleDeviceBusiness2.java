/*
 * Asks the "SingleBleProvider" router provider, synchronously, for a device handle for the given
 * device id, and returns the instance it gives.
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class BleDeviceBusiness2 extends ActionBusiness {


    public ITuyaDevice getBleDevice(String devId) {
        ActionParams actionParams = new ActionParams("SingleBleProvider", "action_generate_ble_tuyadevice");
        actionParams.setParam("devId", devId);
        return syncGetInstance(actionParams);
    }


}
