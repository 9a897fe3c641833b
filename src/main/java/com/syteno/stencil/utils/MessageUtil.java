/*
 * Builds Android Messages from the shared pool through Message.obtain, setting what and obj; the
 * failure variant wraps the response's error code and message in a Result.
 */
package com.syteno.stencil.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Builds the handler messages that models send their presenters.
 */
public class MessageUtil {

    public static Message getMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }

    /** A number travels in arg1 (a string id, say) and in obj (an index, say). */
    public static Message getMessage(int what, int arg) {
        // The cast selects the Object overload, so obj holds the boxed int and the method doesn't
        // call itself.
        Message message = getMessage(what, (Object) arg);
        message.arg1 = arg;
        return message;
    }

    public static Message getCallFailMessage(int what, BusinessResponse response) {
        return getMessage(what, new Result(response.getErrorCode(), response.getErrorMsg()));
    }
}
