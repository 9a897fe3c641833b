package com.umeng.message;

/**
 * Stand-in for Umeng push's alias tracker: its callback type.
 */
public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
