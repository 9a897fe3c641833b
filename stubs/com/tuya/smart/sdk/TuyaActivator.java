package com.tuya.smart.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaGwActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.security.device.bean.DeviceRespBean;

import java.util.HashSet;
import java.util.Set;

import standin.Air;
import standin.Cloud;
import standin.PairingDevice;

/**
 * Stand-in for the vendor SDK's device activator: pairing tokens from the cloud; it hands the
 * Wi-Fi settings and the token to the stand-in devices within reach (standin.Air), then asks the
 * cloud each second for the devices added with that token, until the time-out.
 */
public class TuyaActivator {

    /** No device was added before the time-out. */
    public static final String ERROR_TIMEOUT = "1006";
    /** Some devices could not be added: the message is the JSON list of them. */
    public static final String ERROR_DEVICES = "1007";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final TuyaActivator instance = new TuyaActivator();

    public static TuyaActivator getInstance() {
        return instance;
    }

    public void getActivatorToken(long homeId, final ITuyaActivatorGetToken listener) {
        ApiParams params = new ApiParams("tuya.m.device.token.create", "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        // In this stub the cloud request runs on the calling thread and blocks it until the answer
        // is in; only the callback is then posted to the main thread. The vendor SDK makes the
        // request in the background and returns at once.
        final BusinessResponse response = Cloud.get().request(params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    listener.onSuccess(response.getResult());
                } else {
                    listener.onFailure(response.getErrorCode(), response.getErrorMsg());
                }
            }
        });
    }

    /**
     * A pairing token of the home for a mesh gateway node (its product, mesh and node id, and the
     * app's id and key pair), with which the gateway joins the cloud as that node.
     */
    public void getMeshToken(long homeId, String productId, String meshId, String nodeId, String uuid,
                             String authKey, String version, final ITuyaActivatorGetToken listener) {
        ApiParams params = new ApiParams("tuya.m.device.ble.mesh.token.create", "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        params.putPostData("productId", productId);
        params.putPostData("meshId", meshId);
        params.putPostData("nodeId", nodeId);
        params.putPostData("uuid", uuid);
        params.putPostData("authKey", authKey);
        params.putPostData("version", version);
        // The mesh token request blocks the calling thread in the same way as the activator token
        // request above.
        final BusinessResponse response = Cloud.get().request(params);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    listener.onSuccess(response.getResult());
                } else {
                    listener.onFailure(response.getErrorCode(), response.getErrorMsg());
                }
            }
        });
    }

    public ITuyaActivator newActivator(final ActivatorBuilder builder) {
        return new Activation(builder.getTimeOut(), builder.getListener()) {
            @Override
            String deliver() {
                String phoneSsid = Air.get().getPhoneSsid();
                for (PairingDevice device : Air.get().getDevices()) {
                    switch (builder.getActivatorModel()) {
                        case TY_EZ:
                            // The broadcast goes out over the Wi-Fi the phone is on.
                            if (phoneSsid != null && device.getMode() == PairingDevice.Mode.EZ) {
                                device.receive(builder.getSsid(), builder.getPassword(), builder.getToken());
                            }
                            break;
                        case TY_AP:
                            if (phoneSsid != null && phoneSsid.equals(device.getHotspot())) {
                                device.receive(builder.getSsid(), builder.getPassword(), builder.getToken());
                            }
                            break;
                        case TY_QR:
                            if (device.getMode() == PairingDevice.Mode.QR) {
                                device.receive(builder.getSsid(), builder.getPassword(), builder.getToken());
                            }
                            break;
                    }
                }
                return builder.getToken();
            }
        };
    }

    public ITuyaActivator newGwActivator(final TuyaGwActivatorBuilder builder) {
        return new Activation(builder.getTimeOut(), builder.getListener()) {
            @Override
            String deliver() {
                // The gateway picked (found on the LAN under its uuid) is handed the token; with
                // none picked, every gateway on the LAN.
                for (PairingDevice device : Air.get().getDevices()) {
                    if (builder.getDevId() == null || device.getUuid().equals(builder.getDevId())) {
                        device.receiveToken(builder.getToken());
                    }
                }
                return builder.getToken();
            }
        };
    }

    public ITuyaGwActivator newTuyaGwActivator() {
        return new ITuyaGwActivator() {
            @Override
            public ITuyaActivator newSubDevActivator(final TuyaGwSubDevActivatorBuilder builder) {
                return new Activation(builder.getTimeOut(), builder.getListener()) {
                    @Override
                    String deliver() {
                        ApiParams params = new ApiParams("tuya.m.device.sub.token.create", "1.0");
                        params.setSessionRequire(true);
                        params.putPostData("gwId", builder.getDevId());
                        BusinessResponse response = Cloud.get().request(params);
                        if (!response.isSuccess()) {
                            return null;
                        }
                        // The command reaches the gateway only if it is within reach.
                        PairingDevice gateway = Air.get().findJoined(builder.getDevId());
                        if (gateway != null) {
                            gateway.openForSubDevices(response.getResult());
                        }
                        return response.getResult();
                    }
                };
            }
        };
    }

    /**
     * One activation: hands out the settings, then polls the cloud for the token's devices.
     */
    abstract static class Activation implements ITuyaActivator {
        private final long timeOutMillis;
        private final ITuyaSmartActivatorListener listener;
        private final Set<String> found = new HashSet<>();
        private String token;
        private long startTime;
        private boolean running;

        private final Runnable poll = new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                if (token == null) {
                    token = deliver();
                }
                JSONArray errors = report();
                if (!running) {
                    return;
                }
                if (android.os.SystemClock.uptimeMillis() - startTime >= timeOutMillis) {
                    running = false;
                    if (found.isEmpty() && (errors == null || errors.isEmpty())) {
                        listener.onError(ERROR_TIMEOUT, "time out");
                    } else if (errors != null && !errors.isEmpty()) {
                        listener.onError(ERROR_DEVICES, errors.toJSONString());
                    }
                } else {
                    MAIN.postDelayed(this, 1000);
                }
            }
        };

        Activation(long timeOutSeconds, ITuyaSmartActivatorListener listener) {
            this.timeOutMillis = timeOutSeconds * 1000;
            this.listener = listener;
        }

        /** Hands the settings to the devices; returns the token they activate with. */
        abstract String deliver();

        /** Tells the listener of each device newly added; returns the devices refused. */
        private JSONArray report() {
            if (token == null) {
                return null;
            }
            ApiParams params = new ApiParams("tuya.m.device.list.token", "1.0");
            params.setSessionRequire(true);
            params.putPostData("token", token);
            BusinessResponse response = Cloud.get().request(params);
            if (!response.isSuccess()) {
                return null;
            }
            JSONObject result = JSON.parseObject(response.getResult());
            JSONArray devices = result.getJSONArray("successDevices");
            for (int i = 0; i < devices.size() && running; i++) {
                DeviceRespBean resp = devices.getObject(i, DeviceRespBean.class);
                if (found.add(resp.getDevId())) {
                    // The device added is known to the phone's device cache from now on.
                    TuyaSmartDevice.getInstance().addDevList(java.util.Collections.singletonList(resp));
                    DeviceBean bean = TuyaSmartDevice.getInstance().getDev(resp.getDevId());
                    listener.onStep("device_find", bean.getDevId());
                    listener.onStep("device_bind_success", bean);
                    listener.onActiveSuccess(bean);
                }
            }
            return result.getJSONArray("errorDevices");
        }

        @Override
        public void start() {
            running = true;
            startTime = android.os.SystemClock.uptimeMillis();
            MAIN.postDelayed(poll, 1000);
        }

        @Override
        public void stop() {
            running = false;
            MAIN.removeCallbacks(poll);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }
}
