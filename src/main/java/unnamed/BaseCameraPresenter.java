/*
 * Opens the camera's stream when the panel's presenter is created and closes it when the presenter
 * is destroyed, so isLive is meaningful only in between.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import standin.CameraStream;

/**
 * Base of the camera panels' presenters: opens the camera's video stream for the panel's life.
 */
public class BaseCameraPresenter extends BasePresenter {
    protected final Context context;
    protected final String devId;
    private final CameraStream stream;

    public BaseCameraPresenter(Context context, String deviceId) {
        super(context);
        this.context = context;
        this.devId = deviceId;
        stream = CameraStream.open(deviceId);
    }

    /** Whether the camera's picture comes through. */
    public boolean isLive() {
        return stream.isLive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stream is closed after BasePresenter's own teardown.
        stream.close();
    }
}
