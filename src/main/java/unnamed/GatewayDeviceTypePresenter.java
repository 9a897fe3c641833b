/*
 * Presents the gateway device-type screen. startGatewayScan and selectGateway drive the model,
 * whose replies through handleMessage show the gateway list or an error, or open the bind fragment
 * with the stored device id and the fetched token. Bus events then show success or failure, clear
 * the fragments, hand off to the smart gateway activity, close the page, or raise message tips for
 * the GW type, which respondMessageTip answers. One success fragment is built in the constructor
 * and reused for every success event.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.event.ZigbeeGatewayJumpEvent;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GatewayBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class GatewayDeviceTypePresenter extends DeviceTypePresenter implements ZigbeeGatewayJumpEvent, DevConfigChangeFragmentEvent, MessageTipRequestEvent {

    private INewDeviceTypeView view;

    private IDeviceTypeModel model;

    private Context context;

    private final String tag = "DeviceTypeGWActivity";

    private String devId;

    private String token;

    private ITuyaActivator activator;

    private BindDeviceSuccessFragment successFragment;

    public GatewayDeviceTypePresenter(Context context, INewDeviceTypeView view){
        super(context,view);
        this.context = context;
        this.view = view;
        this.model = new DeviceTypeModel(context,mHandler);
        // Built once here; each success event sets new arguments on this same instance before
        // showing it.
        successFragment= new BindDeviceSuccessFragment();
    }

    public void startGatewayScan(){
        model.startScan();
    }

    /**
     * The id stored here is read when the token reply (105) arrives, so this call must come first.
     */
    public void selectGateway(String devid){
        this.devId = devid;
        model.requestToken();
    }
    @Override
    public boolean handleMessage(Message msg) {

        // 103 shows the gateway list, 104 shows the error and hides the list, 105 opens the bind
        // fragment, and 106 shows the config error; other codes reach only the base presenter.
        switch (msg.what) {
            case 103:
                view.showGateway(true);
                view.updateGatewayList(model.getGatewayList());
                break;
            case 104:
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                view.showGateway(false);
                break;
            case 105:
                token=model.getGatewayToken();
                showGatewayBindFragment(devId, token);
                break;
            case 106:
                Result resultConfig = (Result)msg.obj;
                view.showToast(resultConfig.getError());
                break;

        }
        // The base presenter sees every message as well, and its result is returned.
        return super.handleMessage(msg);
    }

    /**
     * Static, so callers can open the smart gateway screen for a gateway id without a presenter;
     * the id travels under the "devid" extra.
     */
    public static void launchSmartGateway(Context context, String gwId) {
        Intent intent = new Intent(context, SmartGatewayActivity.class);
        intent.putExtra("devid", gwId);
        context.startActivity(intent);
    }

    public void stopActivator() {
        if (activator != null) {
            activator.stop();
        }
    }

    @Override
    public void onDestroy() {
        // The activator is stopped before the base presenter tears down.
        stopActivator();
        super.onDestroy();
    }
    /**
     * The device id and token go under "devid" and "token", and the background view is shown at
     * once without animation.
     */
    public void showGatewayBindFragment(String mDevId, String token) {
        GatewayBindDeviceFragment fragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devid", mDevId);
        bundle.putString("token", token);
        fragment.setArguments(bundle);

        view.showFragment(fragment);
        view.showBackgroundView();
        view.showBgViewWithoutAnimation();
    }

    private void showBindSuccessFragment(Bundle bundle) {
        successFragment.setArguments(bundle);
        view.showFragment(successFragment);
    }

    private void showGatewayFailureFragment() {
        BindDeviceGWFailureFragment bindDeviceGWFailureFragment = new BindDeviceGWFailureFragment();
        view.showFragment(bindDeviceGWFailureFragment);
    }
    @Override
    public void onEvent(ZigbeeGatewayJumpEventModel model) {
        // Opens the smart gateway screen first, then clears fragments and finishes this page.
        GatewayDeviceTypePresenter.launchSmartGateway(context, model.getDevId());
        view.clearFragments();
        view.finishActivity();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // 30001 shows the shared success fragment with the event's bundle, 30002 a new failure
        // fragment, and 30003 clears fragments and hides the background; other statuses do
        // nothing.
        switch (event.getSwitchStatus()) {
            case 30001:
                showBindSuccessFragment(event.getBundle());
                break;
            case 30002:
                showGatewayFailureFragment();
                break;
            case 30003:
                view.clearFragments();
                view.hideBackgroundView();
                break;
        }
    }
    @Override
    public void onEvent(PageCloseEventModel model) {
        view.finishActivity();
    }

    public void respondMessageTip(MessageTipRequestEventModel eventModel, boolean isConfirmed) {
        // The reply carries the request's id and source so the sender can match it to its request.
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirmed);
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel messageTipRequestEventModel) {
        // Only GW-sourced tips are shown, and only while the view reports its activity state as
        // true.
        if (messageTipRequestEventModel.getFrom() == TuyaConfigTypeEnum.GW.getType() && view.getActivityState()) {
            view.showMessageTip(messageTipRequestEventModel);
        }
    }
    public void cancelConfigFlow() {
        view.cancelConfigFlow();
    }
}
