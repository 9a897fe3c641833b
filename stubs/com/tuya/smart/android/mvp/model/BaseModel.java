package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

/**
 * Stand-in for the vendor SDK's model base: reports results to its presenter's handler as
 * messages whose obj is a Result.
 */
public class BaseModel {

    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        this.mContext = context;
    }

    public BaseModel(Context context, SafeHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, new Result(obj)));
        }
    }

    protected void resultError(int what, String errorCode, String error) {
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, what, new Result(errorCode, error)));
        }
    }

    public void onDestroy() {
    }
}
