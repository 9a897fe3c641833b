/*
 * Makes router calls to the single-BLE provider: a synchronous online-status query by devId, a
 * request to add linked devices from a JSON string, and a trigger to start scanning.
 */
package unnamed;

import com.tuya.smart.router.ActionBusiness;

public class SingleBleBusiness extends ActionBusiness {

    public int queryOnlineStatus(String devId){
        ActionParams actionParams = new ActionParams("SingleBleProvider","action_query_onine_status");
        actionParams.setParam("devId",devId);
        // Any exception from syncRequest, including a null reply unboxed by intValue, leaves ret
        // at 10, and that is what gets returned.
        int ret = 10;
        try {
            ret = syncRequest(actionParams,Integer.class).intValue();
        }catch(Exception e){}
        return ret;
    }

    public void addLinkDevices(String jsonparam){
        ActionParams actionParams = new ActionParams("SingleBleProvider","action_add_link_devices");
        // The JSON string is passed on unparsed, under the key "devicesIdJSON".
        actionParams.setParam("devicesIdJSON",jsonparam);
        this.sendAction(actionParams);
    }

    public void startBleScan(){
        ActionParams actionParams = new ActionParams("SingleBleProvider","action_none_for_scan");
        this.sendAction(actionParams);
    }

}
