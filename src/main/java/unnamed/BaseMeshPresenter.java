/*
 * Base presenter for a React Native device panel. The constructor reads the "share" flag from the
 * activity's launch intent and creates an RNPanelEventManager. It then registers with the SDK
 * event bus for alarm-timer events and registers a receiver for Bluetooth adapter state changes.
 * Both listeners forward to the event manager, which emits events to the panel once
 * setReactContext has supplied a context. onDestroy undoes both registrations and then destroys
 * the event manager. Subclasses supply device- or group-specific control, property, alarm-page and
 * panel-data operations through the abstract methods.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.Map;

public abstract class BaseMeshPresenter extends BasePresenter implements AlarmTimerEvent {

    protected final Activity activity;
    /**
     * Created in the constructor before either listener is registered, because the receiver and
     * onEvent use it without a null check.
     */
    protected RNPanelEventManager eventManager;

    //分享
    private boolean shareFlag;

    //监听BLE状态
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0. Only STATE_OFF and STATE_ON reach the event
                    // manager, so transitional states such as turning on or turning off are
                    // ignored.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    L.d("RNPanelPresenter", "bluetooth state change:" + blueState);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_OFF:
                            eventManager.notifyBluetoothChanged(false);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            eventManager.notifyBluetoothChanged(true);
                            break;
                    }
                    break;
            }
        }
    };

    public BaseMeshPresenter(Activity activity) {
        this.activity = activity;
        // Needs activity already assigned, because it reads the share flag from the activity's
        // launch intent.
        readShareExtra();
        this.eventManager = new RNPanelEventManager();
        //注册事件监听
        TuyaSdk.getEventBus().register(this);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        if (this.activity != null) {
            this.activity.registerReceiver(bluetoothReceiver, filter);
        }

    }

    /**
     * Until a context is supplied here, every notification the event manager receives is dropped.
     */
    public void setReactContext(ReactContext context) {
        this.eventManager.setReactContext(context);
    }

    /**
     * 分享设备
     */
    private void readShareExtra() {
        // Defaults to false when the launching intent carries no "share" extra.
        shareFlag = activity.getIntent().getBooleanExtra("share", false);
    }

    public boolean isShared() {
        return shareFlag;
    }

    @Override
    public void onEvent(AlarmTimerEventModel alarmTimerEventModel) {
        this.eventManager.notifyLinkageTimeUpdated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the bus and receiver registrations made in the constructor, so the presenter
        // keeps receiving those events until this runs.
        TuyaSdk.getEventBus().unregister(this);
        if (this.activity != null && bluetoothReceiver != null) {
            this.activity.unregisterReceiver(bluetoothReceiver);
        }
        this.eventManager.onDestroy();
    }

    public abstract Object getPanelData();

    public abstract void getDp(String dps, IResultCallback callback);

    public abstract void publishDps(String command, IResultCallback callback);

    public abstract void publishDpsLocal(String data, IResultCallback callback);

    public abstract void publishDpsInternet(String data, IResultCallback callback);

    public abstract void openDpAlarmActivity(String data, String taskName, int repeat, int titleBgColorType);

    public abstract void openAlarmActivity(String dp);

    public abstract void getDeviceProperty(IPropertyCallback<Map> callback);

    public abstract void saveDeviceProperty(String key, String value, IResultCallback callback);

    public abstract String getDeviceName();

    public abstract void openMorePanel();

    public abstract WritableMap buildDeviceMap(DeviceBean deviceBean);

}
