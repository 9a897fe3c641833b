/*
 * Singleton front end that sends ActionParams to the Provider named by their provider name in one
 * shared ProviderRegistry and turns the provider's ActionResponse into typed results. It offers a
 * blocking call, an asynchronous call with a listener, a call with no result, an event broadcast
 * to every registered provider, and an instance lookup. Both the registry and the singleton live
 * in a nested holder and are created on first use; the private constructor hands the singleton to
 * RouterApp.initRoute.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.Provider;
import com.tuya.smart.router.RouterApp;

import java.util.List;

public class RouterManager {

    /**
     * The JVM initializes these fields in order when the holder is first touched, so the registry
     * exists before the constructor's initRoute call runs.
     */
    static class RouterHolder {
        static ProviderRegistry registry = new ProviderRegistry();
        static RouterManager instance = new RouterManager();
    }

    /**
     * 根据Key查找相应的Activity Class
     */
    public Class<? extends Activity> getActivityClass(String activityKey) {
        return getRegistry().getActivityRouter().findActivityClass(activityKey);
    }

    private static ProviderRegistry getRegistry() {
        return RouterHolder.registry;
    }

    public static RouterManager getInstance() {
        return RouterHolder.instance;
    }

    private RouterManager() {
        RouterApp.getInstance().initRoute(this);
    }

    public void registerProvider(Provider provider) {
        getRegistry().addProvider(provider);
    }

    /**
     * 同步调用
     *
     * @param actionParams 派发参数
     * @param clazz        返回值类型
     * @param <T>          返回值类型
     * @return 返回值
     */
    public <T> T invokeForResult(ActionParams actionParams, Class<T> clazz) {
        // Stays null when no provider has this name, when the call throws, or when parsing fails;
        // the null key makes the whole result text parse into clazz.
        T result = null;
        Provider provider = getRegistry().getProvider(actionParams.getProviderName());
        if (provider != null) {
            try {
                result = BizResponseParser.parseResultByKey(provider.invokeActionWithResult(actionParams),
                        clazz, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 异步调用接口,结果回调
     *
     * @param actionParams  派发参数
     * @param clazz         返回值类型
     * @param listener      回调
     * @param <T>           泛型
     */
    public <T> void invokeWithCallback(final ActionParams actionParams,
                                       final Class<T> clazz,
                                       final ActionBusiness.ActionResultListener<T> listener) {
        Provider provider = getRegistry().getProvider(actionParams.getProviderName());
        if (provider != null) {
            try {
                provider.invokeActionWithResult(actionParams, new ActionBusiness.ActionResponseListener() {
                    @Override
                    public void onResponse(ActionResponse result) {
                        // Parsing runs before the success check, so a result that fails to parse
                        // flips success to false and reaches onFailure with a null value.
                        T bizResult = BizResponseParser.parseResultByKey(result, clazz, null);
                        if (listener != null) {
                           if(result.getSuccess()){
                               listener.onSuccess(result, bizResult, actionParams.getActionName());
                           }else{
                               listener.onFailure(result, bizResult, actionParams.getActionName());
                           }
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while starting the call is reported to the listener as a failure
                // with code ERROR_EXCEPTION and no parsed value.
                ActionResponse bizResponse = new ActionResponse(actionParams);
                bizResponse.setErrorCode("ERROR_EXCEPTION");
                bizResponse.setErrorMsg("action exception");
                if(listener != null){
                    listener.onFailure(bizResponse, null, actionParams.getActionName());
                }
            }
        } else {
            //Provider暂未注册
            notifyProviderNotFound(actionParams, listener);
        }
    }

    /**
     * Builds a failure response with code ERROR_PROVIDER_NOT_FOUND; with a null listener nothing
     * is reported.
     */
    private <T> void notifyProviderNotFound(ActionParams actionParams, ActionBusiness.ActionResultListener<T> listener) {
        ActionResponse bizResponse = new ActionResponse(actionParams);
        bizResponse.setErrorCode("ERROR_PROVIDER_NOT_FOUND");
        bizResponse.setErrorMsg("provider not found");
        if (listener != null) {
            listener.onFailure(bizResponse, null, actionParams.getActionName());
        }
    }

    /**
     * 异步调用接口，无结果回调
     *
     * @param actionParams 派发参数
     */
    public void invokeAction(ActionParams actionParams) {
        Provider provider = getRegistry().getProvider(actionParams.getProviderName());
        if (provider != null) {
            provider.invokeAction(actionParams);
        } else {
            // No listener is passed, so a missing provider goes unreported here.
            notifyProviderNotFound(actionParams, null);
        }
    }

    public void dispatchEvent(EventParams eventParams) {
        // Each provider receives the event in the registry's HashMap order, which is not
        // registration order.
        List<Provider> providers = getRegistry().getProviders();
        for (Provider p : providers) {
            p.invokeEvent(eventParams);
        }
    }

    /**
     * Returns null when no provider is registered under the requested name.
     */
    public Object getProviderInstance(ActionParams actionParams) {
        Provider provider = getRegistry().getProvider(actionParams.getProviderName());
        if (provider != null) {
            return provider.getInstance(actionParams);
        }
        return null;
    }
}
