package standin;

/**
 * Stand-in for a camera's video stream: live while it is open and the camera is bound and online
 * in the cloud stand-in.
 */
public final class CameraStream {
    private final String devId;
    private boolean open = true;

    private CameraStream(String devId) {
        this.devId = devId;
    }

    public static CameraStream open(String devId) {
        return new CameraStream(devId);
    }

    public boolean isLive() {
        CloudDevice camera = Cloud.get().homes().device(devId);
        return open && camera != null && camera.online;
    }

    public void close() {
        open = false;
    }
}
