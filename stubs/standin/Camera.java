package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's camera reading codes: the code held before it is read by the screen
 * scanning at that moment (on the main thread), once.
 */
public final class Camera {

    /** A screen scanning codes. */
    public interface Listener {
        void onScanned(String text);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Camera instance = new Camera();

    private final List<Listener> listeners = new ArrayList<>();
    private String shown;

    public static Camera get() {
        return instance;
    }

    /** Holds a code (its text) before the camera. */
    public void show(String text) {
        shown = text;
        read();
    }

    public void startScan(Listener listener) {
        listeners.add(listener);
        read();
    }

    public void stopScan(Listener listener) {
        listeners.remove(listener);
    }

    private void read() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (shown != null && !listeners.isEmpty()) {
                    String text = shown;
                    shown = null;
                    listeners.get(listeners.size() - 1).onScanned(text);
                }
            }
        });
    }
}
