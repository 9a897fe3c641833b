package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's cloud: one in-memory state per process, shared by the SDK
 * stand-ins. What it answers comes only from what was sent to it. Each area of the cloud
 * installs its API names in the constructor.
 */
public final class Cloud {

    /** One cloud API: answers the call's post data, or throws a CloudError. */
    public interface Api {
        Object call(ApiParams params) throws CloudError;
    }

    /** A refused call, with the cloud's error code and message. */
    public static class CloudError extends Exception {
        public final String code;

        public CloudError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Cloud instance = new Cloud();

    private final Map<String, Api> apis = new HashMap<>();

    /** The account signed in on this phone, or null. */
    User currentUser;

    private Cloud() {
    }

    public static Cloud get() {
        return instance;
    }

    /** Drops all state, as a fresh cloud; for tests. */
    public static void reset() {
        instance = new Cloud();
    }

    public void install(String apiName, Api api) {
        apis.put(apiName, api);
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /** Runs one API call; unknown names and calls needing a session without one fail. */
    public BusinessResponse request(ApiParams params) {
        Api api = apis.get(params.getApiName());
        if (api == null) {
            return BusinessResponse.failure("API_NOT_FOUND", "no such api " + params.getApiName());
        }
        if (params.isSessionRequire() && currentUser == null) {
            return BusinessResponse.failure("USER_SESSION_INVALID", "not signed in");
        }
        try {
            Object result = api.call(params);
            return BusinessResponse.success(result instanceof String ? (String) result : JSON.toJSONString(result));
        } catch (CloudError e) {
            return BusinessResponse.failure(e.code, e.getMessage());
        }
    }
}
