/*
 * start checks that the phone is linked to the builder's mac under the same session key, builds
 * one WIFI frame and sends it, then passes the result to the builder's listener unless stop came
 * first.
 */
package unnamed;

import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Gives a mesh gateway its Wi-Fi settings and pairing token (frame WIFI: ssid, password and token
 * ended each by a zero byte but the last), through the phone's link to it; the gateway then joins
 * the network and the cloud.
 */
public class BlueMeshActivator {
    public static final byte WIFI = 0x2C;
    private final BlueMeshActivatorBuilder builder;
    private boolean stopped;

    BlueMeshActivator(BlueMeshActivatorBuilder builder) {
        this.builder = builder;
    }

    public void start() {
        stopped = false;
        MeshConnector link = MeshConnector.linkedTo(builder.mac);
        // A missing link or a different session key fails at once with 13002, and nothing is sent.
        if (link == null || !Arrays.equals(link.getSessionKey(), builder.sessionKey)) {
            builder.actionListener.a("13002", "gateway not connected");
            return;
        }
        // Example: ssid "home", password "pw" and token "t" give 9 bytes, home\0pw\0t, so the
        // frame with its leading WIFI byte is 10 bytes.
        byte[] settings = (builder.ssid + "\0" + builder.password + "\0" + builder.token).getBytes(Charset.forName("UTF-8"));
        byte[] frame = new byte[settings.length + 1];
        frame[0] = WIFI;
        System.arraycopy(settings, 0, frame, 1, settings.length);
        link.send(frame, new BlueMeshAction.IAction() {
            @Override
            public void a() {
                if (!stopped) {
                    builder.actionListener.a();
                }
            }

            @Override
            public void a(String code, String error) {
                if (!stopped) {
                    builder.actionListener.a(code, error);
                }
            }
        });
    }

    public void stop() {
        // Only mutes the listener; a frame already sent is not recalled.
        stopped = true;
    }
}
