/*
 * Forwards panel notifications to React Native as named events through
 * ReactMapConverter.sendEvent. Each notify method sends nothing unless a ReactContext has been set
 * and has an active Catalyst instance. Events raised before setReactContext, or after the bridge
 * has gone, are therefore dropped. Boolean events carry a "state" key, deviceChanged and
 * linkageTimeUpdate carry an empty map, and scanResult carries "result" and "source".
 */
package unnamed;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.presenter.IRNPanelEvent;
import com.syteno.stencil.event.type.ScanEventModel;

public class RNPanelEventManager extends BasePresenter implements IRNPanelEvent {
    /**
     * Null until setReactContext; every notify method checks it before sending.
     */
    private ReactContext reactContext;

    public void notifyDpChanged(String dpStr) {
        // Logged before the guard, so dp updates appear in the log even when no event can be sent.
        L.logInLocal("RNPanelEventManager ggg", "dps " + dpStr);
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            // The dp JSON string is converted into a map before it is sent as dpDataChange.
            ReactMapConverter.sendEvent(reactContext, "dpDataChange", ReactMapConverter.jsonToMap(dpStr));
        }
    }

    public void notifyDeviceChanged(){
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap deviceMap = Arguments.createMap();
            // Carries an empty map; the event name alone signals the change.
            ReactMapConverter.sendEvent(reactContext, "deviceChanged", deviceMap);
        }
    }

    public void notifyDeviceStateChanged(boolean info) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceStateChange:" + info);
            WritableMap deviceMap = Arguments.createMap();
            deviceMap.putBoolean("state", info);
            ReactMapConverter.sendEvent(reactContext, "deviceStateChange", deviceMap);
        }
    }

    public void notifyDeviceLocalStateChanged(boolean info) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "deviceLocalStateChange:" + info);
            WritableMap deviceMap = Arguments.createMap();
            deviceMap.putBoolean("state", info);
            ReactMapConverter.sendEvent(reactContext, "deviceLocalStateChange", deviceMap);
        }
    }

    public void notifyNetworkChanged(boolean online) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "networkChanged:" + online);
            WritableMap deviceMap = Arguments.createMap();
            deviceMap.putBoolean("state", online);
            ReactMapConverter.sendEvent(reactContext, "networkStateChange", deviceMap);
        }

    }

    public void notifyLinkageTimeUpdated() {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap deviceMap = Arguments.createMap();
            ReactMapConverter.sendEvent(reactContext, "linkageTimeUpdate", deviceMap);
        }
    }

    public void notifyScanResult(ScanEventModel model) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            WritableMap deviceMap = Arguments.createMap();
            // Passes the scan model's result and source strings through unchanged.
            deviceMap.putString("result", model.getResult());
            deviceMap.putString("source", model.getSource());
            ReactMapConverter.sendEvent(reactContext, "scanResult", deviceMap);
        }
    }

    public void notifyBluetoothChanged(boolean info) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            L.logInLocal("RNPanelEventManager ggg", "bluetoothChanged:" + info);
            WritableMap deviceMap = Arguments.createMap();
            deviceMap.putBoolean("state", info);
            ReactMapConverter.sendEvent(reactContext, "bluetoothChange", deviceMap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setReactContext(ReactContext reactContext) {
        // Replaces any earlier context; setting null makes every later notify call send nothing.
        this.reactContext = reactContext;
    }
}
