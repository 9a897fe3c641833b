/*
 * Static helpers that wrap a downloader bean in a DownloadEvent of the matching state (start,
 * progress or error) and post it on the TuyaSmartSdk event bus for subscribers.
 */
package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;

public final class EventPoster {

    public static void postError(UiDownloadManager.UiDownloaderBean key, String errorCode, String msg) {
        DownloadEvent event = new DownloadEvent(key, errorCode, msg);
        postEvent(event);
    }

    public static void postStart(UiDownloadManager.UiDownloaderBean key) {
        DownloadEvent event = new DownloadEvent(key);
        postEvent(event);
    }

    public static void postProgress(UiDownloadManager.UiDownloaderBean uiDownloaderBean, int progress) {
        DownloadEvent event = new DownloadEvent(uiDownloaderBean, progress);
        postEvent(event);
    }

    /**
     * All three helpers funnel through here, so every download event goes to the same bus.
     */
    protected static void postEvent(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }
}
