/*
 * Drives the AP-mode pairing screen on top of the shared presenter flow. It reports AP as its
 * config type, builds an ApStatusModel for titles, tips and help links, and reacts to
 * fragment-switch events by adding the matching fragment to the view. Events reach
 * onEventMainThread through the bus registration made in the base constructor, so this switch runs
 * only until the base onDestroy unregisters it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceAPFailureFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

public class ApConfigPresenter extends BaseDeviceConfigPresenter implements DevConfigChangeFragmentEvent {

    public ApConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public TuyaConfigTypeEnum getConfigType() {
        // The base constructor reads this to seed configType, which then filters message-tip
        // events by their source.
        return TuyaConfigTypeEnum.AP;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        // Called from the base constructor before any subclass constructor body runs, so it may
        // rely only on its argument.
        return new ApStatusModel(context);
    }

    public void switchToEzIfNeeded(TuyaConfigTypeEnum type) {
        // Only EZ triggers the mode change; any other type, including null, leaves the view as it
        // is.
        if (type == TuyaConfigTypeEnum.EZ) {
            view.changeToOtherMode();
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        // Status values other than 3, 4, 6, 9 and 10 fall through and do nothing.
        switch (eventModel.getSwitchStatus()) {
            case 3:
                showBindSuccess();
                break;
            case 4:
                showApFailure();
                break;
            case 6:
                // The flow is cancelled first, then the screen goes over to the EZ mode.
                cancelFlow();
                switchToEzIfNeeded(TuyaConfigTypeEnum.EZ);
                break;
            case 10:
                // routeToConfigModel reads the ssid, password and token keys from this bundle, so
                // a null bundle would throw there.
                Bundle bundle = eventModel.getBundle();
                routeToConfigModel(ActivatorModelEnum.TY_AP, bundle);
                break;
            case 9:
                Bundle wifi_bundle = eventModel.getBundle();
                showApWifiTip(wifi_bundle);
                break;
        }
    }

    private void showApFailure() {
        BindDeviceAPFailureFragment bindDeviceAPFailureFragment = new BindDeviceAPFailureFragment();
        Bundle bundle = new Bundle();
        // Both AP and EZ help links go to the failure screen, read from the status model's display
        // data.
        bundle.putString("AP_HELP_URL", statusModel.getDisplay().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getDisplay().getEzHelpUrl());
        bindDeviceAPFailureFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(bindDeviceAPFailureFragment);
    }

    private void showApWifiTip(Bundle bundle) {
        ApWifiTipFragment fragment = new ApWifiTipFragment();
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }


}
