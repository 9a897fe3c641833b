/*
 * Configures devices in QC mode, giving its base presenter TuyaConfigTypeEnum.QC and a
 * QcStatusModel. Fragment-switch events from the bus pick the next step: the QR code fragment, the
 * EZ-style bind fragment, success, failure, or cancelling the flow and changing mode. The Wi-Fi
 * values arrive under extra_key_* names and are copied into a new bundle under the
 * INTENT_CONFIG_DEV_* keys that the fragments read.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceQCFailureFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QCBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRCodeConfigFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.event.DevConfigChangeFragmentEvent;
import com.syteno.stencil.event.type.DevConfigSwitchFragmentEventModel;

public class QcDeviceConfigPresenter extends BaseDeviceConfigPresenter implements DevConfigChangeFragmentEvent {
    public QcDeviceConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public TuyaConfigTypeEnum getConfigType() {
        return TuyaConfigTypeEnum.QC;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new QcStatusModel(context);
    }

    public void switchToQcMode(TuyaConfigTypeEnum mode) {

        // Only the QC value triggers the mode change; any other value does nothing.
        if (mode == TuyaConfigTypeEnum.QC) {
            view.changeToOtherMode();
        }
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel bean) {
        // Codes 11 to 15 map to QR code, Wi-Fi bind, success, failure and cancel; any other code
        // is ignored.
        switch (bean.getSwitchStatus()) {
            case 11:
                showApFragment(bean.getBundle());
                break;
            case 12:
                showWifiFragment(bean.getBundle());
                break;
            case 13:
                showBindSuccess();
                break;
            case 14:
                showFailureFragment();
                break;
            case 15:
                // Code 15 always passes QC, so the view is asked to change mode each time, right
                // after the flow is cancelled.
                cancelFlow();
                switchToQcMode(TuyaConfigTypeEnum.QC);
                break;
        }
    }

    private void showEzFragment(Bundle bundle) {

        addFragment(new QCBindDeviceFragment(), bundle);

        view.showBgViewWithoutAnimation();
    }

    private void showApFragment(Bundle bundle) {

        // For example, "extra_key_ssid" becomes "INTENT_CONFIG_DEV_SSID"; a missing source key
        // yields a null value under the new key.
        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        // Only the QR code fragment also gets the status model's help url.
        newBundle.putString("helpUrl", statusModel.getHelpUrl());

        addFragment(new QRCodeConfigFragment(), newBundle);

        view.showBgViewWithoutAnimation();
    }

    private void showWifiFragment(Bundle bundle) {

        Bundle newBundle = new Bundle();
        newBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        newBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        newBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));

        // The Wi-Fi path reuses the EZ bind fragment with the same renamed keys.
        showEzFragment(newBundle);
    }

    private void showFailureFragment() {

        BindDeviceQCFailureFragment failureFragment = new BindDeviceQCFailureFragment();

        Bundle bundle = new Bundle();
        // Both help urls come from the status model's display info, so the failure fragment can
        // offer help for either mode.
        bundle.putString("AP_HELP_URL", statusModel.getDisplay().getApHelpUrl());
        bundle.putString("EZ_HELP_URL", statusModel.getDisplay().getEzHelpUrl());
        failureFragment.setArguments(bundle);

        view.addFragmentWithDefaultAnimation(failureFragment);
    }
}
