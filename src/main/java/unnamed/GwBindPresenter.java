/*
 * Activates an already known gateway using the token and device id passed in the fragment's
 * arguments. startBinding builds a gateway activator whose listener sends failures to
 * onActivateError, which stops it and sends page code 30002. Successes go to onDeviceActivated,
 * which after 2.5 s sends 30001 with a bundle marking the device as a zigbee gateway. Successful
 * gateways and the parsed error list are written to ConfigDeviceCache. A confirmed stop request
 * from the message tip stops the activator and sends 30003 through finishConfigFlow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

public class GwBindPresenter extends BaseBindDevicePresenter implements DeviceConfigStatusEvent {
    private final String tag = "GatewayDevBindPresenter";
    private ITuyaActivator activator;
    private String token;
    private String devId;
    private Context appContext;
    private boolean stopped = false;
    private Bundle resultBundle;

    public GwBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
        // Fragment arguments must be set, or these reads throw NullPointerException; a missing key
        // only leaves the field null.
        devId = fragment.getArguments().getString("devid");
        token = fragment.getArguments().getString("token");
        L.d(tag, "----mDevid=" + devId);
        // The activator builder receives the application context, not the activity.
        appContext = activity.getApplicationContext();
    }

    @Override
    public void startBinding() {
        super.startBinding();
        TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                .setContext(appContext)
                .setToken(token)
                .setDevId(devId)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        L.d(tag, "errorCode: " + errorCode + " errorMsg: " + errorMsg);
                        // The activator is stopped and the failure page requested before the error
                        // is cached, and saveConfigErrors keeps it only for code "1007".
                        onActivateError(errorCode, errorMsg);
                        ConfigDeviceCache.getInstance().saveConfigErrors(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        L.d(tag, "deviceBean: " + deviceBean.getDevId());

                        if (ConfigFlag.isSet()) {
                            ConfigFlag.reset();
                        }
                        // Replaces the id from the arguments with the one the SDK reports.
                        devId = deviceBean.getDevId();

                        ConfigDeviceCache.getInstance().addGatewayDevice(deviceBean);

                        Bundle gatewayBundle = new Bundle();
                        gatewayBundle.putBoolean("is_gateway", true);
                        gatewayBundle.putBoolean("is_zigbee", true);
                        gatewayBundle.putString("gateway_id", deviceBean.getDevId());
                        // Must be set before onDeviceActivated, because the runnable posted there
                        // reads this field 2500 ms later.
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
    }

    @Override
    protected void onActivateError(String errorCode, String error) {
        activator.stop();
        EventSender.sendDevConfigChangePage(30002);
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
        // Runs the found and bind hooks, then the base activation step. The page switch is posted
        // on mHandler and fires 2500 ms later with resultBundle.
        onDeviceFound(devId);
        onBindSuccess(devId);
        super.onDeviceActivated(devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(30001, resultBundle);
            }
        }, 2500);
    }

    @Override
    public void onDestroy() {
        // Null until startBinding has run, hence the check.
        if (activator != null) {
            activator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(MessageTipResponseEventModel messageTipResponseEventModel) {
        // Only a response with id "request_stop_config" and a confirmed answer has an effect; a
        // declined answer leaves activation running.
        if (messageTipResponseEventModel.getId().equals("request_stop_config")) {
            //如果确认停止
            if (messageTipResponseEventModel.isResConfirmed()) {
                if (activator != null) {
                    activator.stop();
                }
                finishConfigFlow();
                stopped = true;
            }
        }
    }
}
