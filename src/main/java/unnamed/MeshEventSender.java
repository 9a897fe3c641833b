/*
 * Wraps ids in MeshOnlineStatusEvent or NoteEvent objects and posts them through the send method
 * inherited from BaseEventSender.
 */
package unnamed;

import com.tuya.smart.android.base.event.BaseEventSender;

import java.util.List;

public class MeshEventSender extends BaseEventSender {
    public static void sendOnlineStatus(String meshId ,List<String> onLineList,List<String> offLineList) {
        MeshOnlineStatusEvent onlineStatusEvent = new MeshOnlineStatusEvent(meshId,onLineList,offLineList);
        send(onlineStatusEvent);
    }

    public static void sendNote(String noteId) {
        NoteEvent noteEvent = new NoteEvent(noteId);
        send(noteEvent);
    }
}
