/*
 * Drives the EZ-mode pairing screen on top of the shared presenter: EZ as the config type, an
 * EzStatusModel for texts and help links, and handlers for fragment-switch and page-close events
 * from the bus registration made in the base constructor. It follows the same pattern as
 * ApConfigPresenter with the AP and EZ roles swapped, and acts on switch statuses 1, 2, 5 and 8.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceEZFailureFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;

public class EzConfigPresenter extends BaseDeviceConfigPresenter implements DevConfigChangeFragmentEvent, PageCloseEvent {

    public EzConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.EZ;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzStatusModel(context);
    }

    public void switchToApIfNeeded(TuyaConfigTypeEnum type) {
        // Only AP triggers the mode change; any other type leaves the view as it is.
        if (type == TuyaConfigTypeEnum.AP) {
            view.changeToOtherMode();
        }
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        // A page-close event exits the whole configuration view.
        view.exit();

    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Other status values do nothing here.
        switch (eventModel.getSwitchStatus()) {
            case 1:
                showBindSuccess();
                break;
            case 2:
                L.d("DeviceConfigPresenter ggg", "SWITCH_TO_EZ_DEV_FAILURE");
                showEzFailure();
                break;
            case 5:
                // After the flow is cancelled, the screen goes over to the AP mode.
                cancelFlow();
                switchToApIfNeeded(TuyaConfigTypeEnum.AP);
                break;
            case 8:
                // routeToConfigModel renames this bundle's ssid, password and token keys into the
                // EZ bind fragment's arguments.
                Bundle bundle = eventModel.getBundle();
                routeToConfigModel(ActivatorModelEnum.TY_EZ, bundle);
                break;
        }
    }

    private void showEzFailure() {
        BindDeviceEZFailureFragment bindDeviceEZFailureFragment = new BindDeviceEZFailureFragment();
        Bundle bundle = new Bundle();
        // Both help links go to the failure screen, read from the status model's display data.
        bundle.putString("AP_HELP_URL", statusModel.getDisplay().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getDisplay().getEzHelpUrl());
        bindDeviceEZFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceEZFailureFragment);
    }


}
