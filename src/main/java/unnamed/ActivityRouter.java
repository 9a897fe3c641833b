/*
 * Keeps one map from route key to Activity class, merged from each module's table. registerRouters
 * uses putAll, so a later table overrides an earlier entry with the same key, and
 * findActivityClass returns null for an unknown key.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.IRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块间路由存储器
 */
public class ActivityRouter implements IRouter {

    private final Map<String, Class<? extends android.app.Activity>> routers = new HashMap<>(40);

    /**
     * 注册一个模块级的路由表
     *
     * @param activityRouter 路由表
     */
    public void registerRouters(Map<String, Class<? extends Activity>> activityRouter) {
        routers.putAll(activityRouter);
    }

    /**
     * 根据key查找相应的Activity Class
     *
     * @param key 路由key
     */
    public Class<? extends android.app.Activity> findActivityClass(String key) {
        return routers.get(key);
    }
}
