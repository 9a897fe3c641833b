package standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.device.event.DataPushEventModel;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push part of the vendor's cloud: the push aliases (or tokens) each user's
 * phones registered with a push service, messages sent to a user through them, the events a
 * doorbell camera sends over the device channel, and the app's uploaded log.
 */
public final class PushApis {
    /** The alias type the app registers its Umeng aliases under. */
    private static final String ALIAS_TYPE = "TUYA_SMART";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Cloud cloud;
    /** User id to push service to the aliases registered. */
    private final Map<String, Map<String, List<String>>> devices = new HashMap<>();
    private final List<String> logParts = new ArrayList<>();
    private int nextMessageId = 1;

    private PushApis(Cloud cloud) {
        this.cloud = cloud;
    }

    static PushApis install(Cloud cloud) {
        final PushApis p = new PushApis(cloud);
        cloud.install("tuya.m.push.device.register", params -> {
            String alias = HomeApis.text(params, "deviceId");
            if (alias.isEmpty()) {
                throw new Cloud.CloudError("PARAM_ILLEGAL", "No device id");
            }
            List<String> list = p.aliases(cloud.currentUser, HomeApis.text(params, "provider"));
            if (!list.contains(alias)) {
                list.add(alias);
            }
            return true;
        });
        cloud.install("tuya.m.app.log.upload", params -> {
            String content = HomeApis.text(params, "content");
            if (content.isEmpty()) {
                throw new Cloud.CloudError("PARAM_ILLEGAL", "No log");
            }
            p.logParts.add(content);
            return true;
        });
        return p;
    }

    /** The aliases the user's phones registered with the push service ("umeng", "fcm"). */
    public List<String> aliases(User user, String provider) {
        Map<String, List<String>> byProvider = devices.get(user.getUid());
        if (byProvider == null) {
            byProvider = new HashMap<>();
            devices.put(user.getUid(), byProvider);
        }
        List<String> list = byProvider.get(provider);
        if (list == null) {
            list = new ArrayList<>();
            byProvider.put(provider, list);
        }
        return list;
    }

    /** Sends a push message to the user's phones through Umeng; how many phones it reached. */
    public int send(User user, String message) {
        int reached = 0;
        for (String alias : aliases(user, "umeng")) {
            if (PushAgent.sendToAlias(alias, ALIAS_TYPE, message)) {
                reached++;
            }
        }
        return reached;
    }

    /**
     * A doorbell camera is rung: the cloud tells the phone over the device channel, with a new
     * message id and the time in seconds. Answers the message id.
     */
    public String ring(CloudDevice camera) {
        final DataPushEventModel event = new DataPushEventModel(camera.devId, "doorbell",
                "msg" + (nextMessageId++), System.currentTimeMillis() / 1000);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TuyaSdk.getEventBus().post(event);
            }
        });
        return event.getEdata();
    }

    /** The parts of the app's log uploaded so far, in order. */
    public List<String> logParts() {
        return logParts;
    }
}
