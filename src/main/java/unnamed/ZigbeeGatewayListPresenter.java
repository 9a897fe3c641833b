/*
 * Ties a DeviceTypeModel LAN scan to the screen. The constructor registers on the SDK bus and
 * starts the scan at once, scan messages arrive on the presenter's handler, and bus events change
 * the fragments the view shows. activate clears the cached gateway devices and shows the pairing
 * fragment. onDestroy stops the model and unregisters, so it must follow every construction.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.zigbee.ZigbeeGatewayListActivity;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.event.ZigbeeGatewayJumpEvent;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GatewayBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IZigbeeConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

/**
 * The LAN gateway list: searches the LAN and posts each new list (ZigbeeGatewayListEvent), runs
 * the chosen gateway's pairing over the list (pages 30001 success, 30002 failure, 30003 stop)
 * and opens the gateway's page when asked.
 */
public class ZigbeeGatewayListPresenter extends BaseConfigPresenter implements DevConfigChangeFragmentEvent, ZigbeeGatewayJumpEvent {

    private final Context context;
    private final IZigbeeConfigView view;
    private final DeviceTypeModel model;

    public ZigbeeGatewayListPresenter(Context context, IZigbeeConfigView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        model = new DeviceTypeModel(context, mHandler);
        // Registered here and removed only in onDestroy, so a presenter that is never destroyed
        // stays on the bus.
        TuyaSdk.getEventBus().register(this);
        model.startScan();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 103) {
            // Each 103 message posts a new event with the model's current list, so subscribers
            // always receive the whole list rather than a change.
            TuyaSdk.getEventBus().post(new ZigbeeGatewayListEvent(model.getGatewayList()));
        } else if (msg.what == 104) {
            // The error of message 104 is shown as a toast with no error code.
            onConfigError(null, ((com.tuya.smart.android.mvp.bean.Result) msg.obj).getError());
        }
        return super.handleMessage(msg);
    }

    public void activate(String devId, String token) {
        // Cached gateway devices are cleared before the new pairing fragment is shown.
        onConfigStart();
        GatewayBindDeviceFragment fragment = new GatewayBindDeviceFragment();
        Bundle bundle = new Bundle();
        // The pairing fragment takes its gateway from the devid and token arguments.
        bundle.putString("devid", devId);
        bundle.putString("token", token);
        fragment.setArguments(bundle);
        view.showFragment(fragment);
    }

    @Override
    public void onConfigStart() {
        ConfigDeviceCache.getInstance().clearGatewayDevices();
    }

    @Override
    public void onConfigError(String code, String error) {
        ToastUtil.showToast(context, error);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // The success fragment gets the event's own bundle, and status codes other than these
        // three are ignored.
        switch (event.getSwitchStatus()) {
            case 30001:
                BindDeviceSuccessFragment success = new BindDeviceSuccessFragment();
                success.setArguments(event.getBundle());
                view.showFragment(success);
                break;
            case 30002:
                view.showFragment(new BindDeviceGWFailureFragment());
                break;
            case 30003:
                view.clearFragments();
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        // Only tips raised by the gateway flow are shown, and tips from other config types are
        // ignored here.
        if (event.getFrom() == TuyaConfigTypeEnum.GW.getType()) {
            view.showMessageTip(event);
        }
    }

    @Override
    public void onEvent(ZigbeeGatewayJumpEventModel event) {
        // The pairing fragments are cleared before the gateway's page opens.
        view.clearFragments();
        ZigbeeGatewayListActivity.gotoGateway(context, event.getDevId());
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then the model's, then the bus registration made in the
        // constructor is removed.
        super.onDestroy();
        model.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
