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

    /** The pictures sent to the cloud, by the address it gave each. */
    final Map<String, byte[]> pictures = new HashMap<>();

    /** Accounts, codes and sign-in. */
    private final UserApis users;

    /** Homes, rooms, members, devices and groups. */
    private final HomeApis homes;

    /** Devices shared between users. */
    private final ShareApis shares;

    /** Single-point BLE devices: binding, versions and firmware. */
    private final BleApis ble;

    /** Notices, dashboards, weather, message stamps and panel bundles of the home screen. */
    private final HomeScreenApis homeScreen;

    /** BLE meshes of homes, their nodes and groups. */
    private final MeshApis mesh;

    /** Push aliases, push messages, doorbell rings and the app's log. */
    private final PushApis push;

    /** Timers, firmware upgrades and link info of devices. */
    private final PanelApis panels;

    private Cloud() {
        users = UserApis.install(this);
        homes = HomeApis.install(this);
        shares = ShareApis.install(this);
        FamilyApis.install(this);
        SceneApis.install(this);
        PairingApis.install(this);
        ble = BleApis.install(this, homes);
        homeScreen = HomeScreenApis.install(this);
        mesh = MeshApis.install(this);
        push = PushApis.install(this);
        panels = PanelApis.install(this, homes);
    }

    public PushApis push() {
        return push;
    }

    public PanelApis panels() {
        return panels;
    }

    public MeshApis mesh() {
        return mesh;
    }

    public HomeApis homes() {
        return homes;
    }

    public ShareApis shares() {
        return shares;
    }

    public BleApis ble() {
        return ble;
    }

    public HomeScreenApis homeScreen() {
        return homeScreen;
    }

    public UserApis users() {
        return users;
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

    /** The picture stored at this address, or null. */
    public byte[] picture(String address) {
        return pictures.get(address);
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
