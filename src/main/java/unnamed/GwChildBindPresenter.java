/*
 * Pairs a sub-device through the gateway whose id arrives as "devid" in the fragment's arguments.
 * startBinding creates a sub-device activator with timeout 120, and its steps and results feed the
 * found, bind-success and activation hooks. A success also adds the device to ConfigDeviceCache
 * and sends page code 2002 after 2.5 s, while an error stops the activator and sends 2003. A
 * confirmed stop request sends 2001 and stops the activator, and isStopped reports the stop.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.MessageTipResponseEventModel;

public class GwChildBindPresenter extends BaseBindDevicePresenter implements DeviceConfigStatusEvent {
    private final String tag = "GatewayChildDevBindPresenter";
    private ITuyaActivator activator;
    private String devId;
    private boolean stopped = false;

    public GwChildBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);

        devId = fragment.getArguments().getString("devid");
        L.d(tag, "----mDevid=" + devId);
    }

    @Override
    public void startBinding() {
        super.startBinding();
        // Cleared on each start so isStopped reflects the current run, not an earlier stop.
        stopped = false;
        TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                .setDevId(devId)
                .setTimeOut(120L)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String s, String s1) {
                        L.d(tag, "s=====" + s + "---s1=" + s1);
                        onActivateError(s, s1);
                        // Error handling runs before caching; only code "1007" replaces the cached
                        // error list.
                        ConfigDeviceCache.getInstance().saveConfigErrors(s, s1);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        L.d(tag, "DeviceFound success devid=" + deviceBean.getDevId());
                        // The hooks run and the delayed page switch is posted before the device is
                        // cached on the next line.
                        onDeviceActivated(deviceBean.getDevId());
                        ConfigDeviceCache.getInstance().addChildDevice(deviceBean);
                    }

                    @Override
                    public void onStep(String s, Object o) {
                        // The payload type depends on the step: a String id for "device_find" and
                        // a DeviceBean for "device_bind_success". Other steps are ignored, and a
                        // payload of another type throws ClassCastException.
                        switch (s) {
                            // 设备被发现
                            case "device_find": {
                                onDeviceFound((String) o);
                                break;
                            }

                            // 设备绑定成功
                            case "device_bind_success": {
                                onBindSuccess(((DeviceBean) o).getDevId());
                                break;
                            }
                        }
                    }
                });
        activator = TuyaActivator.getInstance().newTuyaGwActivator().newSubDevActivator(builder);
        activator.start();
    }

    @Override
    public void onDeviceFound(String devId) {
        super.onDeviceFound(devId);
    }

    @Override
    public void onBindSuccess(String devId) {
        // Does not call the base method; the success tip appears only while the inherited
        // deviceList is still empty.
        if (deviceList.isEmpty()) {
            bindView.showBindDeviceSuccessTip();
        }
    }

    @Override
    public void onDeviceActivated(String devId) {
        // onBindSuccess runs before the base onDeviceActivated, so the tip check sees deviceList
        // as it was before the base step. The 2002 page switch is posted on mHandler and fires
        // after 2500 ms.
        onDeviceFound(devId);
        onBindSuccess(devId);
        super.onDeviceActivated(devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(2002);
            }
        }, 2500);
    }

    @Override
    public void onActivateError(String errorCode, String error) {
        if (activator != null) {
            activator.stop();
        }
        EventSender.sendDevConfigChangePage(2003);
    }

    @Override
    public void onDestroy() {
        if (activator != null) {
            activator.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int getConfigType() {
        return TuyaConfigTypeEnum.GW_CHILD.getType();
    }

    @Override
    protected void finishConfigFlow() {
        EventSender.sendDevConfigChangePage(2001);
    }


    @Override
    public void onEventMainThread(MessageTipResponseEventModel messageTipResponseEventModel) {
        if (messageTipResponseEventModel.getId().equals("request_stop_config")) {
            //如果确认停止
            if (messageTipResponseEventModel.isResConfirmed()) {
                // Here the page code is sent before the flag is set and the activator stopped; the
                // activator is null if binding never started.
                finishConfigFlow();
                stopped = true;
                if (activator != null) {
                    activator.stop();
                }
            }
        }
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }
}
