/*
 * Keeps providers by key and merges each provider's Activity routes into one shared ActivityRouter
 * as the provider is added.
 */
package unnamed;

import com.tuya.smart.router.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProviderRegistry {

    /**
     * 注册的Provider列表
     */
    private HashMap<String, Provider> providers = new HashMap<>();

    /**
     * 路由存储
     */
    private ActivityRouter activityRouter = new ActivityRouter();

    /**
     * Routes are merged before the provider is cached; a second provider with the same key
     * replaces the first in the map, while routes from both stay merged.
     */
    public void addProvider(Provider provider) {
        //1.建立Provider Activity路由
        registerActivities(provider);
        //2.缓存起Provider
        providers.put(provider.getKey(), provider);
    }

    private void registerActivities(Provider provider) {
        activityRouter.registerRouters(provider.getActivityRouter());
    }

    public ActivityRouter getActivityRouter() {
        return activityRouter;
    }

    public Provider getProvider(String key) {
        return providers.get(key);
    }

    /**
     * A new list each call, so changes to it never reach the registry; its order follows the
     * HashMap.
     */
    public List<Provider> getProviders() {
        return new ArrayList<>(providers.values());
    }

}
