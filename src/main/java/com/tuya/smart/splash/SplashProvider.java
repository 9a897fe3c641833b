/*
 * Registers a router provider under the key "SplashProvider" and leaves all action handling to the
 * base Provider.
 */
package com.tuya.smart.splash;

import com.tuya.smart.router.Provider;

import unnamed.ActionParams;

public class SplashProvider extends Provider {

    public SplashProvider() {
    }

    @Override
    public String getKey() {
        return "SplashProvider";
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        super.invokeAction(actionParams);
    }
}
