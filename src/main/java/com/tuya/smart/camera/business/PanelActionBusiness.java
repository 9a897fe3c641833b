/*
 * Sends a blocking routed request to the "getEchoUrl" action of the provider PersonalProvider,
 * with the given title as its one parameter, and returns the reply as a String.
 */
package com.tuya.smart.camera.business;

import com.tuya.smart.router.ActionBusiness;

import unnamed.ActionParams;

public class PanelActionBusiness extends ActionBusiness {
    public static final String TAG="PanelActionBusiness";

    static final String PERSONAL_PROVIDER= "PersonalProvider";
    static final String SHARE_PROVIDER= "ShareProvider";

    public String getEchoUrl (String title) {
        ActionParams actionParams=new ActionParams(PERSONAL_PROVIDER,"getEchoUrl");
        actionParams.setParam("title",title);
        return syncRequest(actionParams,String.class);
    }
}
