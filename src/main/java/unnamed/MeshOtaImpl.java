/*
 * Finds the phone's link into the node's mesh through the session in BlueMeshCache and the
 * connector that made it, then walks the image in chunks, sending each frame from the answer
 * callback of the one before. MeshConnector keeps one waiting action per frame type, so frames of
 * one type must never overlap. A refusal of any frame ends the transfer through fail, and
 * onDestroy stops it between frames.
 */
package unnamed;

import com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta;
import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;
import com.tuya.smart.tuyamesh.listener.MeshUpgradeListener;

import java.util.Arrays;

/**
 * Sends a firmware image to one node through the phone's link into its mesh: frame OTA_START with
 * the node address (two bytes, low first), the image in OTA_DATA frames, then OTA_END; each is
 * answered before the next goes.
 */
public class MeshOtaImpl implements ITuyaBlueMeshOta {
    public static final byte OTA_START = 0x29, OTA_DATA = 0x2A, OTA_END = 0x2B;
    private static final int CHUNK = 16;

    private final MeshUpgradeBuilder builder;
    private MeshConnector link;
    private byte[] image;
    private int sent;
    private boolean stopped;

    public MeshOtaImpl(MeshUpgradeBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void startOta() {
        TuyaBlueMeshBean session = BlueMeshCache.getInstance().getMeshBean(builder.getMeshId());
        link = session == null ? null : MeshConnector.linkedTo(session.getMacAdress());
        image = builder.getData();
        if (link == null || image == null) {
            fail("13002", "mesh not connected");
            return;
        }
        stopped = false;
        sent = 0;
        // The node id becomes the mesh address, sent low byte first: 0x0203 goes as 0x03 and then
        // 0x02.
        int address = MeshUtils.toInt(builder.getNodeId());
        link.send(new byte[]{OTA_START, (byte) address, (byte) (address >> 8)}, new Step() {
            @Override
            public void a() {
                sendNext();
            }
        });
    }

    private void sendNext() {
        if (stopped) {
            return;
        }
        // An empty image goes straight from OTA_START to OTA_END with no progress report.
        if (sent >= image.length) {
            link.send(new byte[]{OTA_END}, new Step() {
                @Override
                public void a() {
                    if (builder.getListener() != null) {
                        builder.getListener().onSuccess();
                    }
                }
            });
            return;
        }
        // A 40-byte image goes as 16, 16 and 8 bytes, each frame one byte longer for OTA_DATA;
        // progress after the answers is 40, 80 and 100.
        int end = Math.min(image.length, sent + CHUNK);
        byte[] frame = new byte[end - sent + 1];
        frame[0] = OTA_DATA;
        System.arraycopy(Arrays.copyOfRange(image, sent, end), 0, frame, 1, end - sent);
        sent = end;
        link.send(frame, new Step() {
            @Override
            public void a() {
                if (builder.getListener() != null) {
                    builder.getListener().onUpgrade(sent * 100 / image.length);
                }
                sendNext();
            }
        });
    }

    private void fail(String code, String error) {
        MeshUpgradeListener listener = builder.getListener();
        // After onDestroy, failures are not reported.
        if (!stopped && listener != null) {
            listener.onFail(code, error);
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
    }

    /** One frame's answer: a refusal ends the upgrade. */
    private abstract class Step implements BlueMeshAction.IAction {
        @Override
        public void a(String code, String error) {
            fail(code, error);
        }
    }
}
