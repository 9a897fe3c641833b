package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Stand-in for the vendor SDK's presenter base: owns the main-thread handler its models report to.
 */
public class BasePresenter implements Handler.Callback {

    protected SafeHandler mHandler = new SafeHandler(this);

    public BasePresenter() {
    }

    public BasePresenter(Context context) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /** Registers this presenter's onEvent methods on the SDK event bus. */
    protected void initEventBus() {
        TuyaSdk.getEventBus().register(this);
    }

    protected void unRegisterEventBus() {
        if (TuyaSdk.getEventBus().isRegistered(this)) {
            TuyaSdk.getEventBus().unregister(this);
        }
    }

    /** Stops the handler and leaves the event bus. */
    public void onDestroy() {
        mHandler.destroy();
        unRegisterEventBus();
    }
}
