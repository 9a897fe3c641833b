/*
 * Adds a new gateway in two phases. startBinding asks the device-type model for a token; the model
 * is given mHandler, and handleMessage acts on message 105 by reading the token and starting a
 * gateway activator, and on 106 by showing the error as a toast. An activation success caches the
 * gateway, builds a result bundle and, after 2.5 s, sends page code 40001 with it; an error stops
 * the activator and sends 40002. finishConfigFlow sends 30003.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;

public class GwNewBindPresenter extends BaseBindDevicePresenter implements DeviceConfigStatusEvent {
    private final String tag = "GatewayNewDevBindPresenter";
    private ITuyaActivator activator;
    private String token;
    private Context appContext;
    private IDeviceTypeModel typeModel;

    private Bundle resultBundle;
    private boolean stopped = false;
    private boolean configInProgress = false;

    public GwNewBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
        appContext = activity.getApplicationContext();
        // Built with the inherited mHandler, through which handleMessage receives codes 105 and
        // 106.
        typeModel = new DeviceTypeModel(appContext, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // token received
            case 105: {
                token = typeModel.getGatewayToken();
                startActivator(token);
                break;
            }

            // token request failed
            case 106: {
                Result result = (Result) msg.obj;
                bindView.showToast(result.getError());
                break;
            }
        }
        // Always falls through to the base handler, including for 105 and 106, so the base
        // handling of other messages is kept.
        return super.handleMessage(msg);
    }

    @Override
    public void startBinding() {
        super.startBinding();
        // Nothing is activated here; the activator is only built once message 105 delivers the
        // token.
        typeModel.requestToken();
    }

    private void startActivator(String token) {
        // Unlike GwBindPresenter, no device id is set, only the application context and the token.
        TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                .setContext(appContext)
                .setToken(token)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.d(tag, "errorCode: " + errorCode + " errorMsg: " + errorMsg);
                        // Errors here are not written to ConfigDeviceCache, unlike in the other
                        // bind presenters.
                        onActivateError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        L.d(tag, "deviceBean: " + deviceBean.getDevId());
                        if (ConfigFlag.isSet()) {
                            ConfigFlag.reset();
                        }
                        ConfigDeviceCache.getInstance().addGatewayDevice(deviceBean);
                        Bundle gatewayBundle = new Bundle();
                        gatewayBundle.putBoolean("is_gateway", true);
                        gatewayBundle.putBoolean("is_zigbee", true);
                        gatewayBundle.putString("gateway_id", deviceBean.getDevId());
                        // Set before onDeviceActivated so the runnable posted there reads this
                        // bundle when it fires 2500 ms later.
                        resultBundle = gatewayBundle;
                        onDeviceActivated(deviceBean.getDevId());
                    }

                    @Override
                    public void onStep(String s, Object o) {
                        L.e(tag, "s=" + s);
                    }
                });

        activator = TuyaActivator.getInstance().newGwActivator(builder);
        activator.start();
        // Cleared once the activator has started; onDeviceActivated sets it again.
        configInProgress = false;
    }

    @Override
    protected void onActivateError(String errorCode, String error) {
        if (activator != null) {
            activator.stop();
        }
        EventSender.sendDevConfigChangePage(40002);

    }

    @Override
    public int getConfigType() {
        return TuyaConfigTypeEnum.GW.getType();
    }

    @Override
    protected void finishConfigFlow() {
        EventSender.sendDevConfigChangePage(30003);
    }

    @Override
    public void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    public void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    public void onDeviceActivated(String devId) {
        // onDeviceFound is not called on this path, only onBindSuccess and the base step. The
        // 40001 switch, which GatewayConfigPresenter turns into a success fragment, fires after
        // 2500 ms.
        configInProgress = true;
        onBindSuccess(devId);
        super.onDeviceActivated(devId);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(40001, resultBundle);
            }
        }, 2500);
    }

    @Override
    public void onDestroy() {
        // The activator stays null if no token ever arrived, hence the check.
        if (activator != null) {
            activator.onDestroy();
        }
        super.onDestroy();
    }
}
