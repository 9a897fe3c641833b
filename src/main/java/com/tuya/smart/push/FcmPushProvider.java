/*
 * Answers two router actions by name: "register" sends the current FCM token to TuyaPush under the
 * channel name "fcm", and "unregister" deletes the Firebase instance id, which drops its token
 * too. Any other action name does nothing.
 */
package com.tuya.smart.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.router.Provider;
import com.tuya.smart.sdk.TuyaPush;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.ActionParams;

/**
 * Firebase Cloud Messaging in the router: binds this phone's token to the signed-in user in the
 * cloud, and lets the token go at sign-out.
 */
public class FcmPushProvider extends Provider {

    /**
     * The key the router uses to find this provider.
     */
    @Override
    public String getKey() {
        return "FcmPushProvider";
    }

    @Override
    public void invokeAction(ActionParams params) {
        switch (params.getActionName()) {
            case "register":
                // The outcome is only logged; neither failure nor success reaches the caller.
                TuyaPush.getInstance().registerDevice(FirebaseInstanceId.getInstance().getToken(), "fcm", new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.d("FcmPushProvider", "register device " + code);
                    }

                    @Override
                    public void onSuccess() {
                        L.d("FcmPushProvider", "register device success");
                    }
                });
                break;
            case "unregister":
                FirebaseInstanceId.getInstance().deleteInstanceId();
                break;
        }
    }
}
