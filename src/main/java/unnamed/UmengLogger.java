/*
 * Forwards a tag and a message to the info level of the SDK log L.i.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * The log of Umeng's set-up.
 */
public class UmengLogger {

    public static void log(String tag, String msg) {
        L.i(tag, msg);
    }
}
