/*
 * Presenter for the BLE config screen. It builds a BleConfigModel with its own handler and the
 * helpUrl from the launching intent, then turns model messages into view updates: 1013 and 1015
 * reload the list from the model. Config-progress events from the SDK event bus become 1016
 * (success) or 1017 (failure), but only for the device chosen in single mode; these show a success
 * or failure dialog. onDestroy unregisters from the event bus and destroys the model, and a
 * page-close event finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.event.type.ConfigProcessEventModel;
import com.tuya.smart.bleconfig.modle.IBLEConfigModel;
import com.tuya.smart.bleconfig.view.IBLEConfigView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

public class BleConfigPresenter2 extends BasePresenter implements ConfigProcessEvent, PageCloseEvent {

    protected IBLEConfigView view;

    protected Activity activity;

    protected IBLEConfigModel model;
    /**
     * Read from the "helpUrl" intent extra; null if the extra is absent.
     */
    protected String helpUrl;

    public BleConfigPresenter2(Activity context, IBLEConfigView view) {
        this.view = view;
        this.helpUrl = context.getIntent().getStringExtra("helpUrl");
        // mHandler comes from BasePresenter, so every message the model posts is delivered to
        // handleMessage here.
        model = new BleConfigModel(context, helpUrl, mHandler);
        this.activity = context;
        // Registers for both ConfigProcessEvent and PageCloseEvent; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Captured at success so the success dialog can name the device even if selectedDevice changes
     * later.
     */
    protected String deviceName = null;

    //绑定成功的设备的id
    protected String bindDevId = null;
    //当前选中的设备
    protected ScanDeviceBean selectedDevice = null;

    @Override
    public void onEvent(ConfigProcessEventModel event) {
        // Only events for the selected device are handled; with none selected (together mode)
        // none is. Success posts 1016 with the scan id; any other status posts 1017 with the
        // device name.
        if (selectedDevice != null && selectedDevice.getId().equals(event.getScanId())) {
            if (event.getStatus() == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                //保存绑定成功之后的设备的id
                bindDevId = event.getDevId();
                deviceName = selectedDevice.getName();
                Message msg = new Message();
                msg.what = 1016;
                // The scan id, not the bound device id, is passed on, because showConfigResult
                // matches the model's list by scan id.
                msg.obj = event.getScanId();
                mHandler.sendMessage(msg);
            } else {
                // With no SUCCESS status, the device name is carried for the failure dialog text.
                mHandler.sendMessage(MessageUtil.getMessage(1017, selectedDevice.getName()));
            }
        }
    }

    //开启雷达扫描
    public void startRadarScan() {
        // Uses request code 1234; the radar animation and scanner start only when the check
        // reports permission already granted.
        if (ActivityPermissionHelper.checkPermission(activity,
                1234)) {
            view.operateRadarAni(true);
            model.setScanning(true);
        }
    }

    public void selectDevice(ScanDeviceBean bean) {
        // In single mode the device is remembered so onEvent can match progress events to it. In
        // together mode selectedDevice stays unchanged, so no loading view is shown.
        if ("config_type_single".equals(bean.getConfigType())) {
            view.loadStart();
            selectedDevice = bean;
            model.addDevice(bean);
        } else if ("config_type_together".equals(bean.getConfigType())) {
            model.addDevice(bean);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1013:
                refreshList();
                break;
            case 1015:
                L.d("huohuo", "MSG_SCAN_UPDATE");
                view.updateList(model.getDeviceList());
                break;
            case 1016:
                String devId = (String) msg.obj;
                showConfigResult(devId,true);
                break;
            case 1017:
                showFailureDialog((String) msg.obj);
                break;
            default:
                // Unhandled codes go to the base presenter, whose return value is passed through.
                return super.handleMessage(msg);
        }
        return true;
    }

    public void refreshList() {
        L.d("huohuo", "MSG_SCAN_UPDATE");
        view.updateList(model.getDeviceList());
    }

    public void showConfigResult(String devId,boolean isShowDialog) {
        // Marks the list entry with this id as bound before the view is refreshed with it.
        model.showError(devId);
        view.updateList(model.getDeviceList());
        view.loadFinish();
        // Always true from handleMessage; the flag lets other callers refresh without a dialog.
        if(isShowDialog){
            DialogUtil.createDialog(activity, activity.getString(R.string.bluetooth_on_ok),
                    StatusBarUtils.format(activity.getString(R.string.bluetooth_on_ok_ex),
                            deviceName),
                    activity.getString(R.string.bluetooth_on_viewdevices),
                    activity.getString(R.string.bluetooth_on_add), "",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The positive button opens the control panel for bindDevId,
                                    // the SDK device id saved at success.
                                    openDeviceControlPanel(bindDevId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Guards against stacking failure dialogs when several 1017 messages arrive; the dismiss
     * listener resets it.
     */
    private boolean dialogShowing = false;

    private void showFailureDialog(String devName) {
        if (!dialogShowing) {
            dialogShowing = true;
            // Clears the loading state that selectDevice started, even when no dialog is shown.
            view.loadFinish();
            AlertDialog dialog = DialogUtil.createDialog(activity, activity.getString(R.string.bluetooth_on_failure),
                    StatusBarUtils.format(activity.getString(R.string.bluetooth_on_failure_ex), devName),
                    activity.getString(R.string.ty_confirm),
                    activity.getString(R.string.ty_cancel),
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            switch (which) {
                            }
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShowing = false;
                }
            });
            dialog.show();
        }
    }

    private void openDeviceControlPanel(String devId) {
        // Announces the device to open, then asks the earlier activities to close.
        EventSender.sendDevControlPanelOpenedEvent(devId);
        EventSender.closeBeforeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The null check makes a second onDestroy a no-op. The cast holds because the constructor
        // creates a BleConfigModel, which extends BaseModel.
        if (model != null) {
            ((BaseModel) model).onDestroy();
            model = null;
        }
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        activity.finish();
    }
}
