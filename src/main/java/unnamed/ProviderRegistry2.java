/*
 * Holds the single map from provider name to the function name that BleConfigAction2 sends with
 * each scan-match request. The holder class creates the instance on the first getInstance call.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 用以记录所有方案Provider的注册过程
 */
public class ProviderRegistry2 {
    private Map<String, String> providers = new HashMap<>();
    static class InstanceHolder{
        private static ProviderRegistry2 instance = new ProviderRegistry2();
    }
    private ProviderRegistry2(){

    }
    public static ProviderRegistry2 getInstance(){
        return InstanceHolder.instance;
    }
    public void registerProvider(String providerName,String func){
        // Registering the same name again replaces its earlier function.
        providers.put(providerName,func);
    }

    public Map<String, String> getProviders() {
        return providers;
    }
}
