/*
 * Screen-level presenter for adding a child device to a gateway. setDevId supplies the gateway id,
 * and switchType for GW_CHILD shows the child bind fragment with that id. Page codes 2001, 2002
 * and 2003, which GwChildBindPresenter sends, finish the screen, show a success fragment or show a
 * failure fragment.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWChildFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GWChildBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

public class GwChildConfigPresenter extends BaseDeviceConfigPresenter implements DevConfigChangeFragmentEvent {

    /**
     * Null until setDevId is called; it must be set before switchType, or the bind fragment gets a
     * null "devid".
     */
    private String devId;
    private GWChildBindDeviceFragment childBindFragment = new GWChildBindDeviceFragment();

    public GwChildConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.GW_CHILD;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        // Uses the generic status model, not the GwStatusModelImpl that GatewayConfigPresenter
        // builds.
        return new DeviceStatusModelImpl(context);
    }

    @Override
    public void switchType(TuyaConfigTypeEnum type) {
        if (type.getType() == TuyaConfigTypeEnum.GW_CHILD.getType()) {
            startChildBind(devId);
            view.showBackgroundView();
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        switch (event.getSwitchStatus()) {
            case 2001:
                L.d("DeviceConfigPresenter ggg", "finishActivity");
                // The activity is finished first, then the flow is cancelled.
                view.finishActivity();
                cancelFlow();
                break;
            case 2002:
                showBindSuccess2();
                break;
            case 2003:
                showBindFailure();
                break;
        }
    }

    private void showBindSuccess2() {
        Bundle bundle = new Bundle();
        // Only is_zigbee is set; unlike the gateway case, there is no is_gateway or gateway_id.
        bundle.putBoolean("is_zigbee", true);
        BindDeviceSuccessFragment fragment = new BindDeviceSuccessFragment();
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    private void showBindFailure() {
        BindDeviceGWChildFailureFragment bindDeviceGWFailureFragment = new BindDeviceGWChildFailureFragment();
        view.addFragmentWithDefaultAnimation(bindDeviceGWFailureFragment);
    }

    private void startChildBind(String mDevId) {
        Bundle putBundle = new Bundle();
        // "devid" is the key that GwChildBindPresenter reads from its fragment's arguments.
        putBundle.putString("devid", mDevId);
        showEzFragment(putBundle);
    }

    private void showEzFragment(Bundle bundle) {
        // The same fragment instance is reused on each call.
        addFragment(childBindFragment, bundle);
        view.showBgViewWithoutAnimation();
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
