/*
 * Keeps the state of one pairing attempt for a bind page. startBinding resets it, and the found,
 * bound and activated callbacks move the view through its tips; the first activation ends the
 * running phase. Pressing back while binding raises a stop question as a message-tip event. The
 * confirming answer arrives on the event bus, marks the pairing stopped, and lets the subclass end
 * the flow. The presenter registers on the bus when built and unregisters in onDestroy, so it must
 * be destroyed together with its page.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.DeviceConfigStatusEventModel;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the bind pages' presenters: the steps of one pairing (found, bound, activated) shown
 * on the bind view, and the stop the user confirms through a message tip. Subclasses run the
 * activator and tell the config flow of the outcome.
 */
public abstract class BaseBindDevicePresenter extends BasePresenter {

    /**
     * Id of the stop question. Only answers carrying this id and this presenter's config type
     * count as a stop.
     */
    protected static final String REQUEST_STOP_CONFIG = "request_stop_config";

    protected final Activity activity;
    protected final Fragment fragment;
    protected final IBindDeviceView bindView;
    /** Ids of the devices activated in this pairing. */
    protected final List<String> deviceList = new ArrayList<>();
    /**
     * Network settings passed in the fragment's arguments. They stay null when the fragment has no
     * arguments.
     */
    protected String wifiSsid;
    protected String wifiPassword;
    protected String wifiToken;
    /**
     * stopped is set only by a confirmed stop and cleared by startBinding. binding is true only
     * from startBinding until an activation, onBindingEnd, or a stop.
     */
    private boolean stopped = false;
    private boolean binding = false;

    public BaseBindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView bindView) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.bindView = bindView;
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            wifiSsid = arguments.getString("INTENT_CONFIG_DEV_SSID");
            wifiPassword = arguments.getString("INTENT_CONFIG_DEV_PASSWORD");
            wifiToken = arguments.getString("INTENT_CONFIG_DEV_TOKEN");
        }
        TuyaSdk.getEventBus().register(this);
    }

    public void startBinding() {
        stopped = false;
        binding = true;
        // Clearing the device list means a retry counts only the devices of the new attempt.
        deviceList.clear();
        bindView.showBindStart();
    }

    public void onDeviceFound(String devId) {
        bindView.showDeviceFindTip();
    }

    public void onBindSuccess(String devId) {
        bindView.showBindDeviceSuccessTip();
    }

    public void onDeviceActivated(String devId) {
        // The first activation ends the running phase, so back no longer asks before leaving.
        // Later activations in the same pairing are still recorded.
        binding = false;
        // A device reported twice is kept only once.
        if (!deviceList.contains(devId)) {
            deviceList.add(devId);
        }
        bindView.showDeviceInitTip();
    }

    protected abstract void onActivateError(String errorCode, String error);

    /** The config type (TuyaConfigTypeEnum) this pairing's tips and events belong to. */
    public abstract int getConfigType();

    /** Tells the config flow that the user stopped the pairing. */
    protected abstract void finishConfigFlow();

    /**
     * Back pressed on the bind page: while the pairing runs, asks the user whether to stop it
     * and keeps the page; returns whether the page may go.
     */
    public boolean onBackDown() {
        // When nothing is running, or the pairing is already stopped, back leaves without asking.
        if (!binding || stopped) {
            return true;
        }
        // The page stays open; the user's answer comes back as a MessageTipResponseEventModel and
        // is handled below.
        EventSender.sendMessageTipRequest(REQUEST_STOP_CONFIG, getConfigType(),
                activity.getString(R.string.ty_config_stop_tip), true);
        return false;
    }

    protected void onBindingEnd() {
        binding = false;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void onEventMainThread(MessageTipResponseEventModel model) {
        // Checking the config type keeps an answer from another pairing type, with the same id,
        // from stopping this one. A declined answer changes nothing, so the binding goes on.
        if (REQUEST_STOP_CONFIG.equals(model.getId()) && model.getFrom() == getConfigType() && model.isResConfirmed()) {
            stopped = true;
            binding = false;
            finishConfigFlow();
        }
    }

    /**
     * Config status events are accepted and ignored here; subclasses can override this method.
     */
    public void onEventMainThread(DeviceConfigStatusEventModel model) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
