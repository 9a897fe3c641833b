/*
 * Gives the app one place to reach features owned by other modules through the router. Each method
 * builds an ActionParams naming a provider and an action, and may attach a context and named
 * parameters. It then either fires the request with sendAction or fetches an object back with
 * syncGetInstance and casts it. The class keeps no state of its own, so its methods can be called
 * in any order.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.TuyaProxy;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;

public class AppRouteBusiness extends ActionBusiness {

    /**
     * requestId is sent as a named parameter along with the context. The action string is used
     * exactly as it is written here.
     */
    public void checkGesturePassword(Context context, int requestId) {
        ActionParams actionParams = new ActionParams("PersonalProvider",
                "checkGesturePasssword");
        actionParams.setParam("requestId", requestId);
        actionParams.setContext(context);
        sendAction(actionParams);
    }

    public void notifyEnterApp(Context context) {
        ActionParams actionParams = new ActionParams("PersonalProvider",
                "addEnterAppMessage");
        actionParams.setContext(context);
        sendAction(actionParams);
    }

    /**
     * Unlike the other PersonalProvider calls, no context is attached, so only the provider and
     * action names are sent.
     */
    public void loadMenuList() {
        ActionParams actionParams = new ActionParams("PersonalProvider",
                "getMenuList");
        sendAction(actionParams);
    }

    /**
     * Provider and action both come from the caller. The returned instance is cast to
     * BaseFragment, so a provider that answers with another type throws ClassCastException here.
     */
    public BaseFragment getFragment(String provider,String action){
        ActionParams actionParams = new ActionParams(provider,action);
        return (BaseFragment)syncGetInstance(actionParams);
    }

    /**
     * The activity itself serves as the context, and the result is cast to TuyaProxy.
     */
    public TuyaProxy getSceneManager(Activity activity){
        ActionParams actionParams = new ActionParams("SceneProvider","newHouseSceneViewManager");
        actionParams.setContext(activity);
        return (TuyaProxy)syncGetInstance(actionParams);
    }

    public void goToCategory(Activity activity, DeviceTypeBeanWrapper wrapper) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "afterToCategory");
        actionParams.setContext(activity);
        // The wrapper is stored under the key "DeviceTypeBeanWrapper", its own class name.
        actionParams.setParam("DeviceTypeBeanWrapper", wrapper);
        sendAction(actionParams);
    }

    public void goToAddDevice(Activity activity) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "addDevice");
        actionParams.setContext(activity);
        sendAction(actionParams);
    }

    /**
     * devId goes under the key "devId", the same key goToGateway uses for a different action.
     */
    public void goToDeviceAfterAdd(Activity activity, String devId) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "afterAddDev");
        actionParams.setParam("devId", devId);
        actionParams.setContext(activity);
        sendAction(actionParams);
    }

    public void goToGateway(Activity activity, String devId) {
        ActionParams actionParams = new ActionParams("TuyaConfigProvider", "smart_gateway");
        actionParams.setParam("devId", devId);
        actionParams.setContext(activity);
        sendAction(actionParams);
    }

    public void goToNoFamily(Activity activity){
        ActionParams actionParams = new ActionParams("FamilyProvider", "no_family");
        actionParams.setContext(activity);
        sendAction(actionParams);
    }
}
