/*
 * Carries one mesh id along with its online and offline id lists. The lists are kept as the
 * references passed in, so a caller who later changes them changes the event too.
 */
package unnamed;

import java.util.List;

/**
 * 子设备在线离线状态
 */
public class MeshOnlineStatusEvent {
    private final String meshId;
    private final List<String> onlineIds;
    private final List<String> offlineIds;

    public MeshOnlineStatusEvent(String meshId, List<String> onlineIds, List<String> offlineIds) {
        this.meshId = meshId;
        this.onlineIds = onlineIds;
        this.offlineIds = offlineIds;
    }

    public String getMeshId() {
        return meshId;
    }

    public List<String> getOnlineIds() {
        return onlineIds;
    }

    public List<String> getOfflineIds() {
        return offlineIds;
    }
}
