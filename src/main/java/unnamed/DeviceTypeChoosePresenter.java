/*
 * Presents the device-type screen with its gateway sub-flow. startGatewayScan asks the model for
 * gateways, and handleMessage shows the list (103) or an error (104). selectGateway stores the
 * device id and requests a token, and on reply 105 the stored id and the fetched token open the
 * gateway bind fragment. Bus events then swap fragments to success, failure or none, hand off to
 * the smart gateway activity, close the page, or raise a message tip that respondMessageTip
 * answers. Other methods open further activities, and the BLE scan screen receives a help url
 * taken from the model's device type list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.tuyaconfig.base.activity.DeviceAllTypeActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.DeviceTypeZigbeeActivity;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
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
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class DeviceTypeChoosePresenter extends DeviceTypePresenter implements ZigbeeGatewayJumpEvent,
        DevConfigChangeFragmentEvent, MessageTipRequestEvent {

    private INewDeviceTypeView view;

    private IDeviceTypeModel model;

    private Context context;

    private final String tag = "DeviceTypeConfigChoosePresenter";

    private String devId;

    private String token;

    private ITuyaActivator activator;

    private BindDeviceSuccessFragment successFragment;

    public DeviceTypeChoosePresenter(Context context, INewDeviceTypeView view){
        super(context,view);
        this.context = context;
        this.view = view;
        // The model posts its results to the inherited mHandler, so replies arrive in
        // handleMessage.
        this.model = new DeviceTypeModel(context,mHandler);
    }

    public void startGatewayScan(){
        model.startScan();
    }

    /**
     * The id stored here is read when the token reply (105) arrives, so this call must come before
     * that message.
     */
    public void selectGateway(String devid){
        this.devId = devid;
        model.requestToken();
    }
    @Override
    public boolean handleMessage(Message msg) {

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
        // Every message, handled or not, is also passed to the base presenter, whose result is
        // returned.
        return super.handleMessage(msg);
    }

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
     * The bind fragment receives the device id and token under the keys "devid" and "token"; the
     * background view is then shown at once without animation.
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

    /**
     * A new success fragment is built on each call and kept in successFragment, replacing any
     * earlier one.
     */
    private void showBindSuccessFragment(Bundle bundle) {
        successFragment = new BindDeviceSuccessFragment();
        successFragment.setArguments(bundle);
        view.showFragment(successFragment);
    }

    private void showGatewayFailureFragment() {
        BindDeviceGWFailureFragment bindDeviceGWFailureFragment = new BindDeviceGWFailureFragment();
        view.showFragment(bindDeviceGWFailureFragment);
    }
    @Override
    public void onEvent(ZigbeeGatewayJumpEventModel model) {
        // Launches the smart gateway activity for the event's device id, then clears fragments and
        // finishes this page so the gateway screen takes over.
        DeviceTypeChoosePresenter.launchSmartGateway(context, model.getDevId());
        view.clearFragments();
        view.finishActivity();
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // 30001 shows the success fragment with the event's bundle, 30002 the failure fragment,
        // and 30003 removes all fragments and hides the background; other statuses are ignored.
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

    /**
     * Hides the tip first, then answers on the bus with the request's id and source, so the sender
     * can match the reply to its request.
     */
    public void respondMessageTip(MessageTipRequestEventModel eventModel, boolean isConfirmed) {
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirmed);
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel messageTipRequestEventModel) {
        // Tips are shown only when they come from the GW config type and the view reports its
        // activity state as true; others are dropped without a reply.
        if (messageTipRequestEventModel.getFrom() == TuyaConfigTypeEnum.GW.getType() && view.getActivityState()) {
            view.showMessageTip(messageTipRequestEventModel);
        }
    }
    public void cancelConfigFlow() {
        view.cancelConfigFlow();
    }

    /**
     * 跳转到Zigbee添加设备的界面
     */
    public void openZigbeeActivity() {
        Intent intent = new Intent(context, DeviceTypeZigbeeActivity.class);
        ActivityUtils.startActivity((Activity) context,intent, 0, false);
    }

    /**
     * 跳转到所有设备配网界面
     */
    public void openAllTypeActivity() {
        Intent intent = new Intent(context, DeviceAllTypeActivity.class);
        ActivityUtils.startActivity((Activity) context,intent, 0, false);
    }

    public void openBleScan() {
        // The target activity class is looked up in ActivityHashMap under the key "bleScan".
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("bleScan"));
        intent.putExtra("helpUrl",getEzHelpUrl2());
        ActivityUtils.startActivity((Activity) context,intent, 0, false);
    }

    /**
     * Walks the model's device type list in order and takes the EZ help url of the first entry
     * whose capability equals 2048 and whose display info is non-null. For example, with entries
     * of capability 1, 2048 without display, and 2048 with display, the third entry's url is
     * returned; if nothing matches, the initial empty value comes back.
     */
    private String getEzHelpUrl2() {
        List<DeviceTypeBeanWrapper> dataList = model.getDeviceTypeList();
        String biaoHao = "";
        for (DeviceTypeBeanWrapper bean : dataList) {
            if (bean.getTypeBean().getCapability() == 2048 && bean.getTypeBean().getDisplay()!=null) {
                biaoHao = bean.getTypeBean().getDisplay().getEzHelpUrl();
                break;
            }
        }
        return biaoHao;
    }
}
