/*
 * Screen-level presenter for adding a gateway. When asked for the GW type it shows the bind
 * fragment, then reacts to page-switch codes by cancelling, showing a success fragment built from
 * the event's bundle, or showing a gateway failure fragment. A page-close event finishes the host
 * activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.BindDeviceGWFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.zigbee.GatewayNewBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class GatewayConfigPresenter extends BaseDeviceConfigPresenter implements DevConfigChangeFragmentEvent, PageCloseEvent {

    /**
     * One fragment instance is created per presenter and reused each time showBindFragment runs.
     */
    private GatewayNewBindDeviceFragment newBindFragment = new GatewayNewBindDeviceFragment();

    public GatewayConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.GW;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new GwStatusModelImpl(context);
    }

    @Override
    public void switchType(TuyaConfigTypeEnum type) {
        // Compares the numeric type values; any type other than GW is ignored.
        if (type.getType() == TuyaConfigTypeEnum.GW.getType()) {
            showBindFragment();
            view.showBackgroundView();
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // 40001 and 40002 are the codes GwNewBindPresenter sends on activation and on error, and
        // 30003 is what its finishConfigFlow sends; any other code falls through with no action.
        switch (event.getSwitchStatus()) {
            case 30003:
                cancelFlow();
                break;
            case 40001:
                showEzFragment(event.getBundle());
                break;
            case 40002:
                showBindFailure();
                break;
        }
    }

    private void showEzFragment(Bundle bundle) {
        // The event's bundle becomes the fragment's arguments; when it comes from
        // GwNewBindPresenter it carries is_gateway, is_zigbee and gateway_id.
        BindDeviceSuccessFragment fragment = new BindDeviceSuccessFragment();
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    private void showBindFailure() {
        BindDeviceGWFailureFragment bindDeviceGWFailureFragment = new BindDeviceGWFailureFragment();
        view.addFragmentWithDefaultAnimation(bindDeviceGWFailureFragment);
    }

    private void showBindFragment() {
        // The bind fragment gets an empty argument bundle.
        Bundle putBundle = new Bundle();
        addFragment(newBindFragment, putBundle);
        view.showBgViewWithoutAnimation();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
