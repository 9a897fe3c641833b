/*
 * Runs one Wi-Fi activation. The constructor fixes the mode's three page codes, and startBinding
 * builds and starts an SDK activator from the inherited network name, password and token. The
 * activator's callbacks then feed the base presenter's device list and send the page events. The
 * first device to activate moves the flow to the success page after a delay; later devices, and
 * errors that come after a success, only send a status. finishConfigFlow and onDestroy stop and
 * release the activator, which stays null until startBinding runs.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.syteno.stencil.event.DeviceConfigStatusEvent;
import com.syteno.stencil.event.EventSender;

/**
 * Pairs Wi-Fi devices in EZ, AP or QR mode with the network and token from the bind page's
 * arguments. Page codes: EZ 1 success, 2 failure, 5 stop; AP 3, 4, 6; QR 13, 14, 15. Devices
 * that come in after the first are added to the result page through the status event.
 */
public class WifiBindPresenter extends BaseBindDevicePresenter implements DeviceConfigStatusEvent {

    private final ActivatorModelEnum mode;
    private final int successPage;
    private final int failurePage;
    private final int stopPage;
    private ITuyaActivator activator;

    public WifiBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView, ActivatorModelEnum mode) {
        super(activity, fragment, deviceView);
        this.mode = mode;
        // Any mode other than AP and QR, EZ included, gets the EZ codes.
        switch (mode) {
            case TY_AP:
                successPage = 3;
                failurePage = 4;
                stopPage = 6;
                break;
            case TY_QR:
                successPage = 13;
                failurePage = 14;
                stopPage = 15;
                break;
            default:
                successPage = 1;
                failurePage = 2;
                stopPage = 5;
                break;
        }
    }

    @Override
    public void startBinding() {
        super.startBinding();
        // The shared manager is reset before the new activator starts, so the addDevice and
        // saveErrors calls of this run start from a fresh reset.
        ConfigFlowManager.getInstance().reset();
        ActivatorBuilder builder = new ActivatorBuilder()
                .setContext(activity.getApplicationContext())
                .setSsid(wifiSsid)
                .setPassword(wifiPassword)
                .setToken(wifiToken)
                .setActivatorModel(mode)
                .setTimeOut(100)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        onActivateError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        // The whole bean is recorded in ConfigFlowManager first, and only its
                        // devId is passed on.
                        ConfigFlowManager.getInstance().addDevice(deviceBean);
                        onDeviceActivated(deviceBean.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        // Only two steps are acted on: device_find carries a String and
                        // device_bind_success carries a DeviceBean. Any other step is ignored, and
                        // data of another type would fail the cast.
                        if ("device_find".equals(step)) {
                            onDeviceFound((String) data);
                        } else if ("device_bind_success".equals(step)) {
                            onBindSuccess(((DeviceBean) data).getDevId());
                        }
                    }
                });
        // Kept in a field so that finishConfigFlow and onDestroy can reach it; before this line it
        // is null and both of them skip it.
        activator = TuyaActivator.getInstance().newActivator(builder);
        activator.start();
    }

    @Override
    public void onDeviceActivated(String devId) {
        // Read before the super call handles the new devId, so it tells whether any device was
        // activated earlier. For example, the second device finds a non-empty list and only sends
        // status 1.
        boolean first = deviceList.isEmpty();
        super.onDeviceActivated(devId);
        if (!first) {
            // Later devices leave the current page in place and only send status 1.
            EventSender.sendDeviceConfigStatus(1);
            return;
        }
        // The last step stays in sight a moment before the result page.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventSender.sendDevConfigChangePage(successPage);
            }
        }, 2500);
    }

    @Override
    protected void onActivateError(String errorCode, String error) {
        // The binding is ended before the error is saved and a page is chosen.
        onBindingEnd();
        ConfigFlowManager.getInstance().saveErrors(errorCode, error);
        // With no device paired, the flow moves to the failure page; once any device has
        // succeeded, the error only sends status 1 and the result page stays.
        if (deviceList.isEmpty()) {
            EventSender.sendDevConfigChangePage(failurePage);
        } else {
            EventSender.sendDeviceConfigStatus(1);
        }
    }

    @Override
    public int getConfigType() {
        // QR mode reports the QC config type, and any other mode reports EZ.
        switch (mode) {
            case TY_AP:
                return TuyaConfigTypeEnum.AP.getType();
            case TY_QR:
                return TuyaConfigTypeEnum.QC.getType();
            default:
                return TuyaConfigTypeEnum.EZ.getType();
        }
    }

    @Override
    protected void finishConfigFlow() {
        // Null when startBinding never ran; the stop page is sent either way.
        if (activator != null) {
            activator.stop();
        }
        EventSender.sendDevConfigChangePage(stopPage);
    }

    @Override
    public void onDestroy() {
        // The activator is released before the base presenter tears itself down.
        if (activator != null) {
            activator.onDestroy();
        }
        super.onDestroy();
    }
}
