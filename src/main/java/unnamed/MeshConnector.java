/*
 * Keeps one BluetoothClient shared by all instances and a static map from each linked mac to the
 * connector that linked it. connect and startConnect start a search, onDeviceFounded picks the
 * node and calls login, and login runs linkThen: BLE connect, register the link, subscribe to
 * notifications, send the LOGIN frame and wait for its answer; link runs the same steps without a
 * search. send files the caller's action under the frame's first byte and onNotify hands the
 * answer to it. status moves from disconnected to connecting to connected, and a dropped BLE link
 * resets everything through dropLink.
 */
package unnamed;

import android.os.Message;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.mesh.TuyaBlueMeshConnect;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.bean.TuyaBlueMeshBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's BLE link into a mesh: it searches for a node of the mesh (by its mesh name, and by
 * mesh address when one is given), links to it, logs in with the mesh name and password, and then
 * carries command frames, each answered by a frame of the same type whose status byte 0 means
 * done. Built without a mesh it serves the session (connect reports to a callback); built with a
 * mesh, an address and a handler it serves one activation and reports as messages: 246 linked
 * (Result of the node's SearchDeviceBean), 241 not found, 244 link failed, 245 login refused.
 */
public class MeshConnector {
    private static final String TAG = "MeshConnector";
    public static final byte LOGIN = 0x21;
    private static final int SEARCH_MS = 10 * 1000;
    /**
     * Created on first use from the SDK's application context and shared by every connector.
     */
    private static BluetoothClient client;
    /** Links by node mac, so that commands for a linked node go through the link that made it. */
    private static final Map<String, MeshConnector> LINKS = new HashMap<>();

    private BlueMeshBean meshBean;
    /**
     * -1 accepts a node at any mesh address; only the activation constructor sets a real one.
     */
    private int meshAddress = -1;
    private SafeHandler handler;
    private TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback callback;
    private SearchResponse search;
    private String mac;
    private SearchDeviceBean node;
    /**
     * Always disconnected, connecting or connected; startConnect starts only from disconnected.
     */
    private String status = "disconnected";
    /**
     * Holds one pending action per frame type, so a second send of the same type before the answer
     * replaces the first action.
     */
    private final Map<Byte, BlueMeshAction.IAction> waiting = new HashMap<>();

    public MeshConnector() {
    }

    public MeshConnector(BlueMeshBean meshBean, int meshAddress, SafeHandler handler) {
        this.meshBean = meshBean;
        this.meshAddress = meshAddress;
        this.handler = handler;
    }

    static BluetoothClient client() {
        if (client == null) {
            client = new BluetoothClient(TuyaSdk.getApplication());
        }
        return client;
    }

    /**
     * The connector linked to this node, or null.
     */
    public static MeshConnector linkedTo(String mac) {
        return LINKS.get(mac);
    }

    public void connect(BlueMeshBean meshBean, TuyaBlueMeshConnect.ITuyaBlueMeshConnectCallback callback) {
        this.meshBean = meshBean;
        this.callback = callback;
        startConnect();
    }

    /**
     * Searches for the first node of the mesh heard; does nothing while linked or searching, or
     * before a mesh is known.
     */
    public void startConnect() {
        if (meshBean == null || !"disconnected".equals(status)) {
            return;
        }
        status = "connecting";
        search = new SearchResponse() {
            @Override
            public void a() {
            }

            @Override
            public void onDeviceFounded(SearchResult result) {
                SearchDeviceBean bean = MeshScanFilter.parse(null, result.scanRecord, result.getAddress(), result.getName(), result.rssi);
                // search == this drops results that still arrive from a cancelled or replaced
                // search, and mac == null stops a second matching node from starting another link.
                if (search == this && mac == null && bean != null && meshBean.getCode().equals(bean.getMeshName())
                        && (meshAddress == -1 || bean.getMeshAddress() == meshAddress)) {
                    // search is cleared first so that b ignores the end of this search and a node
                    // that was found is not also reported as 241.
                    search = null;
                    client().stopSearch();
                    node = bean;
                    login(bean.getMacAdress(), meshBean.getCode(), meshBean.getPassword());
                }
            }

            @Override
            public void b() {
                if (search == this) {
                    search = null;
                    fail(241, "11001", "no node of the mesh found");
                }
            }

            @Override
            public void c() {
            }
        };
        client().search(new SearchRequest.Builder().a(SEARCH_MS).build(), search);
    }

    /**
     * Links to a node by its mac and logs in with the given mesh name and password.
     */
    public void link(String nodeMac, String name, String password, BlueMeshAction.IAction action) {
        // The caller already has the node's mac, so no search runs, and the outcome reaches only
        // the given action, not callback or handler.
        status = "connecting";
        linkThen(nodeMac, name, password, action);
    }

    private void login(String nodeMac, String name, String password) {
        linkThen(nodeMac, name, password, new BlueMeshAction.IAction() {
            @Override
            public void a() {
                // Each login makes a new random 8-byte session key and keeps it on the node, where
                // getSessionKey reads it until the link drops.
                byte[] sessionKey = new byte[8];
                new SecureRandom().nextBytes(sessionKey);
                node.setSessionKey(sessionKey);
                if (callback != null) {
                    callback.onSuccess(new TuyaBlueMeshBean(mac, sessionKey));
                }
                if (handler != null) {
                    handler.sendMessage(Message.obtain(handler, 246, new Result(node)));
                }
            }

            @Override
            public void a(String code, String error) {
                // linkThen reports "245" for a refused login and "244" for a failed link; each
                // maps to the handler message with the same number.
                fail("245".equals(code) ? 245 : 244, code, error);
            }
        });
    }

    private void linkThen(final String nodeMac, final String name, final String password, final BlueMeshAction.IAction action) {
        client().connect(nodeMac, new BleConnectResponse() {
            @Override
            public void onResponse(int code) {
                if (code != 0) {
                    status = "disconnected";
                    action.a("244", "link failed");
                    return;
                }
                // mac is set and the link registered before the login frame, because send refuses
                // with 13002 while mac is null and MeshOtaImpl finds the connector by this mac.
                mac = nodeMac;
                LINKS.put(nodeMac, MeshConnector.this);
                client().notify(nodeMac, new BleNotifyResponse() {
                    @Override
                    public void onNotify(byte[] value) {
                        // Byte 0 of an answer is its frame type and byte 1 its status. The action
                        // is removed before it is called, so a repeated answer reaches no one, and
                        // frames that no one waits for are ignored.
                        BlueMeshAction.IAction done = waiting.remove(value[0]);
                        if (done != null) {
                            if (value[1] == 0) {
                                done.a();
                            } else {
                                done.a(String.valueOf(value[1]), "refused");
                            }
                        }
                    }
                });
                client().registerConnectStatusListener(nodeMac, new BleConnectStatusListener() {
                    @Override
                    public void onConnectStatusChanged(String mac, int status) {
                        if (status == STATUS_DISCONNECTED) {
                            dropLink();
                        }
                    }
                });
                // The login frame is LOGIN followed by the name, a zero byte and the password in
                // UTF-8; name "ab" and password "c" give 0x21 'a' 'b' 0 'c', five bytes.
                byte[] creds = (name + "\0" + password).getBytes(Charset.forName("UTF-8"));
                byte[] frame = new byte[creds.length + 1];
                frame[0] = LOGIN;
                System.arraycopy(creds, 0, frame, 1, creds.length);
                send(frame, new BlueMeshAction.IAction() {
                    @Override
                    public void a() {
                        status = "connected";
                        action.a();
                    }

                    @Override
                    public void a(String code, String error) {
                        // A refused login drops the BLE link before it reports, which leaves the
                        // connector disconnected.
                        disconnect();
                        action.a("245", "login refused");
                    }
                });
            }
        });
    }

    /**
     * Writes one frame; the action hears the answer of the same type, or 13002 when not linked.
     */
    public void send(byte[] frame, BlueMeshAction.IAction action) {
        if (mac == null) {
            action.a("13002", "mesh not connected");
            return;
        }
        // The action is stored before the write so that an answer arriving quickly finds it.
        waiting.put(frame[0], action);
        client().write(mac, frame);
    }

    private void fail(int what, String code, String error) {
        L.e(TAG, "connect failed " + what + " " + error);
        status = "disconnected";
        // The session callback and the activation handler each hear the failure if they are set.
        if (callback != null) {
            callback.onFailure(code, error);
        }
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, new Result(code, error)));
        }
    }

    private void dropLink() {
        if (mac != null) {
            LINKS.remove(mac);
        }
        mac = null;
        node = null;
        waiting.clear();
        status = "disconnected";
    }

    public void disconnect() {
        if (mac != null) {
            // dropLink runs now instead of waiting for the status listener; when the disconnect
            // event arrives later, dropLink runs again, finds mac null and only resets status.
            client().disconnect(mac);
        }
        dropLink();
    }

    public void stopConnect() {
        cancel();
        disconnect();
    }

    /**
     * Stops a search in progress; a link already made stays.
     */
    public void cancel() {
        if (search != null) {
            search = null;
            client().stopSearch();
            // A link that already exists keeps its status; only a plain search falls back to
            // disconnected.
            if (mac == null) {
                status = "disconnected";
            }
        }
    }

    public String getStatus() {
        return status;
    }

    public String getMac() {
        return mac;
    }

    /**
     * The key of the session made by connect, or null.
     */
    public byte[] getSessionKey() {
        // node is set only when a search found it and is cleared when the link drops, so a link
        // made through link() has no key here.
        return node == null ? null : node.getSessionKey();
    }

    public void onDestroy() {
        stopConnect();
        // handler and callback are cleared after stopping so that no later event reports to the
        // destroyed owner.
        handler = null;
        callback = null;
    }
}
