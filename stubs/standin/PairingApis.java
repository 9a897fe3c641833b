package standin;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaGateway;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

/**
 * Stand-in for the cloud's pairing APIs: the category catalogue (the app's asset
 * device_categories.json), pairing tokens of a home (10 minutes), the devices activating with
 * them (a device new to the cloud joins the token's home, one bound in another home is refused
 * and listed as such), a gateway's sub-devices, and binding a cellular device by its code.
 */
final class PairingApis {

    private static final long TOKEN_LIFE = 10 * 60 * 1000;

    /** A pairing token: its home and user, and the devices activated or refused with it. */
    private static final class Token {
        final long homeId;
        final User user;
        final long expires;
        final List<String> devIds = new ArrayList<>();
        final List<Map<String, Object>> errors = new ArrayList<>();

        Token(long homeId, User user) {
            this.homeId = homeId;
            this.user = user;
            this.expires = System.currentTimeMillis() + TOKEN_LIFE;
        }
    }

    private final Cloud cloud;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, String> devIdByUuid = new HashMap<>();
    private final Map<String, String> gatewayOf = new LinkedHashMap<>();

    private PairingApis(Cloud cloud) {
        this.cloud = cloud;
    }

    static void install(Cloud cloud) {
        final PairingApis a = new PairingApis(cloud);
        cloud.install("tuya.m.category.scheme", p -> a.categories(p));
        cloud.install("tuya.m.device.token.create", p -> a.newToken(a.cloud.homes().visibleHome(HomeApis.id(p, "homeId")).id));
        cloud.install("tuya.m.device.sub.token.create", p -> a.newToken(a.visibleDevice(HomeApis.text(p, "gwId")).homeId));
        cloud.install("tuya.device.active", p -> a.activate(p));
        cloud.install("tuya.m.device.list.token", p -> a.listByToken(HomeApis.text(p, "token")));
        cloud.install("tuya.m.device.sub.list", p -> a.subDevices(a.visibleDevice(HomeApis.text(p, "gwId")).devId));
        cloud.install("tuya.m.device.bind.uuid", p -> a.bindByCode(p));
    }

    private Object categories(ApiParams p) throws Cloud.CloudError {
        String json;
        try (InputStream in = TuyaSdk.getApplication().getAssets().open("device_categories.json")) {
            json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new Cloud.CloudError("SYSTEM_ERROR", "No category catalogue");
        }
        Object capability = p.getPostData().get("capability");
        List<Map> result = new ArrayList<>();
        for (Map category : JSON.parseArray(json, Map.class)) {
            int c = ((Number) category.get("capability")).intValue();
            if (capability == null || (c & Integer.parseInt(String.valueOf(capability))) != 0) {
                result.add(category);
            }
        }
        return result;
    }

    private String newToken(long homeId) {
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        tokens.put(token, new Token(homeId, cloud.currentUser));
        return token;
    }

    private Token token(String token) throws Cloud.CloudError {
        Token t = tokens.get(token);
        if (t == null || t.expires < System.currentTimeMillis()) {
            throw new Cloud.CloudError("TOKEN_INVALID", "The token is wrong or expired");
        }
        return t;
    }

    private CloudDevice visibleDevice(String devId) throws Cloud.CloudError {
        CloudDevice device = cloud.homes().device(devId);
        if (device == null || cloud.homes().membership(device.homeId) == null) {
            throw new Cloud.CloudError("DEVICE_NOT_EXISTS", "No such device");
        }
        return device;
    }

    /** A device's activation: the device calls it, so no session. */
    private Object activate(ApiParams p) throws Cloud.CloudError {
        Token token = token(HomeApis.text(p, "token"));
        String uuid = HomeApis.text(p, "uuid");
        String name = HomeApis.text(p, "name");
        String known = devIdByUuid.get(uuid);
        CloudDevice device = known == null ? null : cloud.homes().device(known);
        if (device != null && device.homeId != token.homeId) {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("id", uuid);
            error.put("name", name);
            error.put("errorMsg", "The device is bound in another family");
            token.errors.add(error);
            throw new Cloud.CloudError("DEVICE_BOUND", "The device is bound in another family");
        }
        if (device == null) {
            device = cloud.homes().addDevice(token.homeId, HomeApis.text(p, "productId"), name);
            device.uuid = uuid;
            device.pv = HomeApis.text(p, "pv");
            device.bv = HomeApis.text(p, "bv");
            devIdByUuid.put(uuid, device.devId);
            String gwId = HomeApis.text(p, "gwId");
            if (!gwId.isEmpty() && !"null".equals(gwId)) {
                gatewayOf.put(device.devId, gwId);
                TuyaGateway.onSubDevAdded(gwId, device.devId);
            }
        }
        if (!token.devIds.contains(device.devId)) {
            token.devIds.add(device.devId);
        }
        return device.devId;
    }

    private Object listByToken(String value) throws Cloud.CloudError {
        Token token = tokens.get(value);
        if (token == null || token.user != cloud.currentUser) {
            throw new Cloud.CloudError("TOKEN_INVALID", "No such token");
        }
        List<Object> devices = new ArrayList<>();
        for (String devId : token.devIds) {
            CloudDevice device = cloud.homes().device(devId);
            if (device != null) {
                devices.add(HomeApis.deviceBean(device, false));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("successDevices", devices);
        result.put("errorDevices", token.errors);
        return result;
    }

    private Object subDevices(String gwId) {
        List<Object> devices = new ArrayList<>();
        for (Map.Entry<String, String> entry : gatewayOf.entrySet()) {
            CloudDevice device = cloud.homes().device(entry.getKey());
            if (entry.getValue().equals(gwId) && device != null) {
                devices.add(HomeApis.deviceBean(device, false));
            }
        }
        return devices;
    }

    /** Binds the cellular device of the code into the home; the cloud reaches it itself. */
    private Object bindByCode(ApiParams p) throws Cloud.CloudError {
        long homeId = cloud.homes().visibleHome(HomeApis.id(p, "homeId")).id;
        String uuid = HomeApis.text(p, "uuid");
        for (PairingDevice device : Air.get().getDevices()) {
            if (device.getUuid().equals(uuid) && device.getMode() == PairingDevice.Mode.CELLULAR) {
                String token = newToken(homeId);
                if (device.activateOnline(token)) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("devId", device.getDevId());
                    return result;
                }
            }
        }
        throw new Cloud.CloudError("DEVICE_NOT_EXISTS", "No device online with this code");
    }
}
