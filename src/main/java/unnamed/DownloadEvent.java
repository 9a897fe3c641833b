/*
 * Carries one download update for the event bus, keyed by the downloader bean. Each constructor
 * fixes the state: 1 for started, 2 for progress with a value, 3 for failed with a code and
 * message.
 */
package unnamed;

public class DownloadEvent {
    private final UiDownloadManager.UiDownloaderBean key;
    private String error;
    private String errorCode;
    /**
     * Set only by the constructors, so an event's state never changes after it is posted.
     */
    private int state;
    private int progress;

    public DownloadEvent(UiDownloadManager.UiDownloaderBean key) {
        this.key = key;
        // started
        state = 1;
    }

    public DownloadEvent(UiDownloadManager.UiDownloaderBean key, int progress) {
        this.key = key;
        this.progress = progress;
        // in progress
        state = 2;
    }

    public DownloadEvent(UiDownloadManager.UiDownloaderBean key, String code, String msg) {
        this.key = key;
        this.error = msg;
        this.errorCode = code;
        // failed
        state = 3;
    }

    public String getError() {
        return error;
    }

    public int getState() {
        return state;
    }

    public UiDownloadManager.UiDownloaderBean getKey() {
        return key;
    }
}
