/*
 * Runs one EZ-mode activator built from the launching intent's network and token. Each activated
 * device is collected into a facade list, and a fresh copy is pushed to the view on every arrival.
 * Any activator error ends the wait: the progress bar hides and the success page shows the seconds
 * elapsed since startConfig. Renaming goes through an input dialog and the device's cloud rename,
 * while sharing hands the ids to the share screen by class name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.R;
import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.base.view.IMultiECBindView;

import java.util.ArrayList;
import java.util.List;

/**
 * EZ pairing of several devices at once, with the network and token of the screen's extras
 * ("extra_key_ssid", "extra_key_pwd", "extra_key_token"): the list grows as devices come in;
 * at the time-out the result shows. Devices can be renamed, and shared.
 */
public class MultiECBindPresenter extends BasePresenter {

    private final Activity activity;
    private final IMultiECBindView view;
    private final List<DevConfigFacadeBean> devices = new ArrayList<>();
    private ITuyaActivator activator;
    /**
     * Set by startConfig; the elapsed time on the result page is measured from it.
     */
    private long startTime;

    public MultiECBindPresenter(Activity activity, IMultiECBindView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
    }

    public void startConfig() {
        Intent intent = activity.getIntent();
        startTime = System.currentTimeMillis();
        // Extras missing from the intent are passed to the builder as null.
        activator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                .setContext(activity.getApplicationContext())
                .setSsid(intent.getStringExtra("extra_key_ssid"))
                .setPassword(intent.getStringExtra("extra_key_pwd"))
                .setToken(intent.getStringExtra("extra_key_token"))
                .setActivatorModel(ActivatorModelEnum.TY_EZ)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        view.hideProgressBar();
                        // Integer division floors to whole seconds; e.g. 95400 ms shows as 95.
                        view.showSuccessPage((int) ((System.currentTimeMillis() - startTime) / 1000));
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean deviceBean) {
                        DevConfigFacadeBean bean = new DevConfigFacadeBean();
                        bean.setDevId(deviceBean.getDevId());
                        bean.setName(deviceBean.getName());
                        bean.setIconUrl(deviceBean.getIconUrl());
                        devices.add(bean);
                        // A copy is handed over so that the view never holds the list this
                        // presenter keeps adding to.
                        view.updateDevList(new ArrayList<>(devices));
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                }));
        activator.start();
    }

    public void renameDevice(final String devId, String name, final ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog(activity, R.string.rename, "", name, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public boolean onConfirm(final String newName) {
                // callback hears the new name only after the cloud accepts it; a failure shows the
                // error text as a toast instead.
                new TuyaDevice(devId).renameDevice(newName, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(activity, error);
                    }

                    @Override
                    public void onSuccess() {
                        callback.onSuccess(newName);
                    }
                });
                return true;
            }
        });
    }

    /** Opens the device share screen with the devices. */
    public void shareDevices(ArrayList<String> devIds) {
        Intent intent = new Intent();
        // The target is named by class name, so startActivity throws ActivityNotFoundException if
        // no such activity is registered.
        intent.setClassName(activity, "com.tuya.smart.personal.base.activity.share.SharedActivity");
        intent.putStringArrayListExtra("devIds", devIds);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activator stays null until startConfig has run.
        if (activator != null) {
            activator.onDestroy();
        }
    }
}
