package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the BLE mesh around the phone: the mesh nodes in radio range (each also a device of
 * the BLE radio), and the mesh itself carrying commands between nodes of one mesh name. What a
 * node reports is heard, on the main thread, by every listener of its mesh.
 */
public final class MeshNetwork {

    /** What the phone hears from the nodes of one mesh. */
    public interface Listener {
        void onReport(int address, String dps);

        void onStatus(int address, boolean online);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static MeshNetwork instance = new MeshNetwork();

    private final List<MeshNode> nodes = new ArrayList<>();
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public static MeshNetwork get() {
        return instance;
    }

    /** No node and no listener, as a fresh mesh; for tests (reset BleRadio too). */
    public static void reset() {
        instance = new MeshNetwork();
    }

    /** A node comes into range, new or already in a mesh. */
    public void add(MeshNode node) {
        nodes.add(node);
        BleRadio.get().add(node);
    }

    /** The powered node with this address in this mesh, or null. */
    public MeshNode find(String meshName, int address) {
        for (MeshNode node : nodes) {
            if (node.isPowered() && node.getMeshName().equals(meshName) && node.getAddress() == address) {
                return node;
            }
        }
        return null;
    }

    /** Whether a node of this mesh with this password is in range to link to. */
    public boolean reachable(String meshName, String password) {
        for (MeshNode node : nodes) {
            if (node.isPowered() && node.matches(meshName, password)) {
                return true;
            }
        }
        return false;
    }

    public void addListener(String meshName, Listener listener) {
        List<Listener> list = listeners.get(meshName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(meshName, list);
        }
        list.add(listener);
    }

    public void removeListener(String meshName, Listener listener) {
        List<Listener> list = listeners.get(meshName);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Data points to one node; false when it is not heard (off or gone). */
    public boolean send(String meshName, int address, String dps) {
        MeshNode node = find(meshName, address);
        if (node != null) {
            node.setDps(dps);
        }
        return node != null;
    }

    /** Data points to every powered node of the mesh in the group; how many took them. */
    public int multicast(String meshName, int localId, String dps) {
        int count = 0;
        for (MeshNode node : new ArrayList<>(nodes)) {
            if (node.isPowered() && node.getMeshName().equals(meshName) && node.inGroup(localId)) {
                node.setDps(dps);
                count++;
            }
        }
        return count;
    }

    /** Asks a node for its data points, which it reports; false when it is not heard. */
    public boolean query(String meshName, int address) {
        MeshNode node = find(meshName, address);
        if (node != null) {
            report(node, node.getDps().toJSONString());
        }
        return node != null;
    }

    /** Group membership for one node, or every node with address 0xFFFF; how many took it. */
    int group(String meshName, int address, int localId, boolean add) {
        int count = 0;
        for (MeshNode node : nodes) {
            if (node.isPowered() && node.getMeshName().equals(meshName)
                    && (address == 0xFFFF || node.getAddress() == address)) {
                node.group(localId, add);
                count++;
            }
        }
        return count;
    }

    /** The node leaves its mesh and becomes a new node again; false when it is not heard. */
    public boolean kickOut(String meshName, int address) {
        MeshNode node = find(meshName, address);
        if (node != null) {
            node.reset();
        }
        return node != null;
    }

    void report(final MeshNode node, final String dps) {
        final int address = node.getAddress();
        for (final Listener listener : listenersOf(node.getMeshName())) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReport(address, dps);
                }
            });
        }
    }

    void reportStatus(final MeshNode node) {
        final boolean online = node.isPowered();
        for (final Listener listener : listenersOf(node.getMeshName())) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStatus(node.getAddress(), online);
                }
            });
        }
    }

    /** A phone logged into the mesh hears which of its nodes are up. */
    void reportStatuses(String meshName) {
        for (MeshNode node : nodes) {
            if (node.isPowered() && node.getMeshName().equals(meshName)) {
                reportStatus(node);
            }
        }
    }

    private List<Listener> listenersOf(String meshName) {
        List<Listener> list = listeners.get(meshName);
        return list == null ? new ArrayList<Listener>() : new ArrayList<>(list);
    }
}
