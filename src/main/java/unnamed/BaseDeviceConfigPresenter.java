/*
 * Shared presenter for the device pairing screens. The constructor wires a tip helper to the
 * handler, asks the subclass for its status model and config type, and registers on the SDK event
 * bus; onDestroy undoes the registration and releases the flow manager and the tip helper.
 * startConfigFlow calls switchType, which records the active type and shows a Wi-Fi chooser. Later
 * events route to the EZ or AP bind fragment through routeToConfigModel, and message-tip requests
 * are shown only when their source matches the current type.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.event.WifiChoosePageEvent;
import com.tuya.smart.tuyaconfig.base.fragment.APBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

public abstract class BaseDeviceConfigPresenter extends BasePresenter implements WifiChoosePageEvent, MessageTipRequestEvent {

    protected Context context;
    protected IDeviceStatusModel statusModel;
    protected final IDeviceConfigView view;
    private final MessageTipHelper tipHelper;
    /**
     * Holds the current mode; switchType overwrites it and onEventMainThread compares incoming tip
     * sources against it.
     */
    private TuyaConfigTypeEnum configType;

    public BaseDeviceConfigPresenter(Context context, IDeviceConfigView view) {
        this.context = context;
        this.view = view;
        // The helper shares mHandler with this presenter and is torn down in onDestroy.
        tipHelper = new MessageTipHelper(context, mHandler);
        // The subclass hooks run here, before the subclass constructor body, so overrides must not
        // depend on subclass fields.
        statusModel = createStatusModel(context);
        // From this point the event handlers are live; they stop only with the unregister in
        // onDestroy.
        TuyaSmartSdk.getEventBus().register(this);
        configType = getConfigType();
    }

    public void refreshGuide() {
        // Does nothing when the subclass supplied no status model.
        if (statusModel == null) {
            return;
        }
        // No guide is shown unless statusModel.getBottomTip() is set. The same getBottomTip() is read
        // again when the delayed runnable runs.
        if (statusModel.getBottomTip() == null) {
            return;
        }
        view.setTvTip(statusModel.getTitle(), statusModel.getTip());
        // The runnable reads statusModel again after 500 ms, so it shows whatever bottom tip the
        // model holds then, which may differ from the value checked above.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScrollBottomTip(statusModel.getBottomTip());
            }
        }, 500);
        view.showImageGuide(statusModel.getGuideImage());
    }

    private void showWifiChooseFragment(int configType) {
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        Bundle bundle = new Bundle();
        // The chooser receives the numeric form of the type, the value of getType() for the type
        // passed to switchType.
        bundle.putInt("config_type", configType);
        wifiChooseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(wifiChooseFragment);
        view.showBgViewWithoutAnimation();
    }

    private void showEzFragment(Bundle bundle) {
        BaseFragment fragment = new EZBindDeviceFragment();
        addFragment(fragment, bundle);
        view.showBgViewWithoutAnimation();
    }

    protected void addFragment(BaseFragment fragment, Bundle bundle) {
        // Arguments are set before the view adds the fragment, as Android requires for fragment
        // arguments.
        fragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(fragment);
    }

    private void showApFragment(Bundle bundle) {
        BaseFragment fragment = new APBindDeviceFragment();
        addFragment(fragment, bundle);
        view.showBgViewWithoutAnimation();
    }

    //============================ show fragment start===========================//

    protected void showBindSuccess() {
        BindDeviceSuccessFragment bindDeviceSuccessFragment = new BindDeviceSuccessFragment();
        view.addFragmentWithDefaultAnimation(bindDeviceSuccessFragment);
    }

    protected void routeToConfigModel(ActivatorModelEnum model, Bundle bundle) {
        // Renames the incoming keys into the ones the bind fragments read: extra_key_ssid becomes
        // INTENT_CONFIG_DEV_SSID, and likewise for password and token; a missing key is copied as
        // null.
        Bundle model_bundle = new Bundle();
        model_bundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        model_bundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        model_bundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        // Only TY_EZ and TY_AP show a fragment; any other model builds the bundle and discards it.
        switch (model) {
            case TY_EZ:
                showEzFragment(model_bundle);
                break;
            case TY_AP:
                showApFragment(model_bundle);
                break;
        }

    }
    //============================ show fragment end===========================//


    @Override
    public void onEventMainThread(MessageTipRequestEventModel eventModel) {
        // Requests from another mode's flow are ignored, e.g. an AP-sourced request while
        // configType is EZ.
        if (eventModel.getFrom() != configType.getType()) return;
        view.showMessageTip(eventModel);
    }

    public abstract TuyaConfigTypeEnum getConfigType();

    public abstract IDeviceStatusModel createStatusModel(Context context);

    public void respondMessageTip(MessageTipRequestEventModel model, boolean isContinue) {
        // The tip is hidden first, then the reply carries the same id and source as the request
        // together with the user's choice.
        view.hideMessageTip();
        EventSender.sendMessageTipResponse(model.getId(), model.getFrom(), isContinue);
    }

    public void startConfigFlow() {
        TuyaConfigTypeEnum type = getConfigType();
        switchType(type);
    }

    /**
     * Subclasses may override this; the BLE presenter replaces it with starting a separate
     * activity.
     */
    public void switchType(TuyaConfigTypeEnum type) {
        configType = type;
        showWifiChooseFragment(type.getType());
        view.showBackgroundView();
    }


    public void openHelpUrl(BaseDeviceConfigActivity baseDeviceConfigActivity) {
        // The argument is used only as the Activity that launches the help page.
        openWebViewPage(baseDeviceConfigActivity, statusModel.getHelpUrl());
    }


    /**
     * Static, so ConfigHelpPresenter can open a page without an instance; the extras turn login
     * off, refresh and toolbar on, and set the target url.
     */
    public static void openWebViewPage(Activity activity, String url) {
        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", url);
        activity.startActivity(intent);
    }

    public void cancelFlow() {
        view.cancelConfigFlow();
    }

    @Override
    public void onEvent(final ConfigTypeChangeEvent event) {
        // The switch runs 500 ms later on mHandler, using the type carried by the event.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchType(event.getConfigType());
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        // Unregisters so no more bus events arrive, releases the shared flow manager, then tears
        // down the tip helper.
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        ConfigFlowManager.getInstance().release();
        tipHelper.onDestroy();
    }
}
