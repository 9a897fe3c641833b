/*
 * Fetches the list of scene cover image addresses from the cloud and hands it to the listener.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

/**
 * Asks the cloud for the covers a scene can take (image addresses).
 */
public class ActionListHelper extends Business {

    public void load(ResultListener<ArrayList<String>> listener) {
        ApiParams params = new ApiParams("tuya.m.scene.bg.list", "1.0");
        // The request needs a signed-in session, and each entry of the answer is parsed as a
        // String.
        params.setSessionRequire(true);
        asyncArrayList(params, String.class, listener);
    }
}
