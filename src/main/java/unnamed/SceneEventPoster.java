/*
 * Posts scene events on the SDK event bus: a menu bean through TuyaSmartSdk's bus, and a refresh
 * as a PageCloseEvent2 of type 999 through TuyaSdk's bus.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.sdk.TuyaSdk;

public class SceneEventPoster {

    public static void postSceneMenu(SceneMenuBean bean) {
        postSceneEvent(bean);
    }

    private static void postSceneEvent(SceneMenuBean eventBean) {
        TuyaSmartSdk.getEventBus().post(eventBean);
    }

    public static void postRefresh() {
        TuyaSdk.getEventBus().post(new PageCloseEvent2(999));

    }

}
