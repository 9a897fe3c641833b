/*
 * Carries one flag that is set at construction and only read after that by subscribers on the bus.
 */
package unnamed;

/**
 * Told on the SDK bus when a log upload ends: whole (true) or stopped (false).
 */
public class UploadResultEvent {
    private final boolean success;

    public UploadResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
