/*
 * Backs the more menu of one device's panel. The constructor resolves a device handle, registers
 * on the SDK event bus and shows the third-party controls. After that, onMenuItemClick sends each
 * menu id to a dialog, an activity launch or an asynchronous SDK call, gating several of them on
 * the inherited moreEnabled flag. Results of rename, remove, share removal, factory reset and
 * firmware checks come back through toasts, EventSender broadcasts and codes posted to the
 * inherited mHandler. The device handle and upgrade presenter made at construction are released in
 * onDestroy, which also unregisters from the event bus. The context is cast to Activity for
 * several launches and dialogs, so it must be one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradePresenter;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicePanelMorePresenter2 extends PanelMorePresenter implements
        DeviceRelinkEvent, PageCloseEvent {
    /**
     * Handle used for remove, factory reset and rename; set once in initDevice to either a BLE
     * handle or a standard SDK instance, and released in onDestroy.
     */
    private ITuyaDevice device;

    /**
     * The same object as the view passed to the constructor, cast so third-party controls can be
     * shown; the constructor throws ClassCastException if that view does not implement this
     * interface.
     */
    private IPanelMoreExtensionView moreExtensionView;
    /**
     * Holds the fallback upgrader made by the last check-update click that reached the fallback
     * branches; reassigned on each such click.
     */
    private IFirmwareUpgrade firmwareUpgrader;


    /**
     * Starts empty and is replaced in the constructor by the list loaded for devId.
     */
    private List<ThirdControlBean> thirdControls = new ArrayList<>();

    /**
     * Created in initDevice, so it is non-null once construction finishes; used for update checks
     * whenever the device bean reports a non-empty getCadv value.
     */
    private FirmwareUpgradePresenter2 upgradePresenter;

    public DevicePanelMorePresenter2(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        moreExtensionView = (IPanelMoreExtensionView) view;
        // initDevice runs before registering on the event bus, so device and upgradePresenter are
        // already set by the time any event handler can run.
        initDevice();
        TuyaSdk.getEventBus().register(this);
        // Relies on devId having been set by the superclass constructor.
        thirdControls = ThirdControlLoader.getThirdControlList(context, this.devId);
        showThirdControls();
    }

    private void showThirdControls() {
        moreExtensionView.showAvailableThirdControl(thirdControls);
    }

    private void initDevice() {
        upgradePresenter = new FirmwareUpgradePresenter2(context, devId);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        L.d("PanelMorePresenter", "version=" + (deviceBean != null ? deviceBean.getCadv() : null));
        // A null bean for an unknown devId falls through to the standard instance; only a bean
        // flagged as Bluetooth gets its handle from BleDeviceBusiness2.
        if (deviceBean != null && deviceBean.isBluetooth()) {
            device = new BleDeviceBusiness2().getBleDevice(devId);
        } else {
            device = TuyaHomeSdk.newDeviceInstance(devId);
        }
    }

    @Override
    public void onMenuItemClick(int itemId) {
        // The superclass handles the item first, and the branches below then add the
        // device-specific actions.
        super.onMenuItemClick(itemId);
        if (itemId == R.id.action_rename) {
            if (moreEnabled) {
                showRenameDialog();
            }
        } else if (itemId == R.id.action_close) { // close the dev panel
            mHandler.sendEmptyMessage(1013);
        } else if (itemId == R.id.action_check_update) { // check update
            // Like initDevice, this lookup may return null for an unknown devId; then no check runs.
            DeviceBean deviceBean = TuyaSmartDevice.getInstance().getDev(devId);
            if (deviceBean == null) {
                return;
            }
            // Choice order: ZigBee sub-devices only get the no-update dialog. Otherwise a
            // non-empty getCadv selects upgradePresenter. Otherwise ability 5 selects the BLE
            // upgrader, and any other ability a new FirmwareUpgradePresenter. For example, a bean
            // with an empty getCadv and ability 3 ends in the last branch.
            if (deviceBean.isZigBeeSubDev()) {
                exitPanel();
            } else {
                if (upgradePresenter != null && !TextUtils.isEmpty(deviceBean.getCadv())) {
                    upgradePresenter.upgradeCheck();
                } else {

                    if (deviceBean.getAbility() == 5) {
                        firmwareUpgrader = new BleBusiness().getFirmwareUpgrade(context, devId);
                        // getFirmwareUpgrade may return null, in which case no check runs.
                        if (firmwareUpgrader != null) {
                            firmwareUpgrader.upgradeCheck();
                        }
                    } else {
                        firmwareUpgrader = new FirmwareUpgradePresenter(context, devId);
                        firmwareUpgrader.upgradeCheck();
                    }
                }
            }
        } else if (itemId == R.id.action_unconnect) { // remove device
            confirmRemove();
        } else if (itemId == R.id.action_add_group) {  // create a group.
            if (moreEnabled) {
                addToGroup();
            }
        } else if (itemId == R.id.action_resume_factory_reset) {
            factoryReset();
        } else if (itemId == R.id.action_feedback) {
            FeedbackNavigator.gotoFeedback(context, devId);
        } else if (itemId == R.id.action_share) {
            if (moreEnabled) {
                refreshRoom();
            }
        } else if (itemId == R.id.action_dev_info) {
            gotoDevInfo();
        } else if (itemId == R.id.action_remove_share) {
            confirmRemoveShare();
        } else if (itemId == R.id.action_dev_network_check) {
            startNetworkCheck();
        } else if (itemId == R.id.action_dev_position) {
            if (moreEnabled)
                gotoConfigPosition();
        }
    }

    private void gotoConfigPosition() {
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        // Uses request code 1005 with a device id extra, whereas the group presenter uses 1006
        // with a group id extra.
        intent.putExtra("intent_action_deviceid", devId);
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    // shows the "no firmware update" dialog
    protected void exitPanel() {
        // Passes an empty message, a confirm label and null for all remaining arguments.
        AlertDialog alertDialog = DialogUtil.createDialog(context, context.getString(R.string.firmware_no_update_title), "", context.getString(R.string.ty_confirm), null, null, null);
        alertDialog.show();
    }

    private void startNetworkCheck() {
        NetworkCheckActivity.StartCheckNetActivity(context, devId);
    }

    private void gotoDevInfo() {
        DevInfoActivity.gotoDevInfoActivity((Activity) context, devId);
    }

    private void removeShare() {
        // No loading indicator is shown here; on success the device list update is sent first, and
        // then 1013 is posted, the same code as the close action.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(context, context.getString(R.string.fail)
                        + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    private void removeDevice() {
        // The loading shown here is hidden in both callbacks, so the indicator clears on every
        // outcome.
        view.showLoading();
        device.removeDevice(new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.hideLoading();
                // Unlike rename and share removal, this failure toast appends errorCode rather
                // than errorMessage.
                ToastUtil.showToast(context, context.getString(R.string.fail)
                        + " " + errorCode);
            }

            @Override
            public void onSuccess() {
                view.hideLoading();
                ToastUtil.showToast(context, R.string.device_has_unbinded);
                // devId is passed as both arguments; after this event and the list update, code
                // 1014 is posted.
                EventSender.sendDeviceRemovedEvent(devId, devId);
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1014);
            }
        });
    }

    private void confirmRemoveShare() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_removeshare), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button acts; any other button leaves the share in place.
                if (which == DialogInterface.BUTTON_POSITIVE)
                    removeShare();
            }
        });
    }

    private void confirmRemove() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_remove), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removal starts only on the positive button.
                if (which == DialogInterface.BUTTON_POSITIVE)
                    removeDevice();
            }
        });
    }

    private void addToGroup() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown devId opens nothing; otherwise the group list screen receives the product id
        // and the device id.
        if (dev != null) {
            String productId = dev.getProductId();
            GroupDeviceListActivity.startAdd(context, productId, devId);
        }
    }

    // opens the device share editor
    protected void refreshRoom() {
        // The target activity class is looked up by the key dev_share_edit instead of being
        // referenced directly.
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("dev_share_edit"));
        intent.putExtra("intent_devid", devId);
        intent.putExtra("intent_mode", "dev");
        intent.putExtra("not finish before activity", true);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    private void factoryReset() {
        DialogUtil.showConfirmDialog(context,
                context.getString(R.string.ty_control_panel_factory_reset_info), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Loading appears only after confirmation and is dismissed in both
                        // callbacks; on success 1013 is posted, as for the close action.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            LoadingDialogUtil.showLoading(context, R.string.ty_control_panel_factory_reseting);
                            device.resetFactory(new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    LoadingDialogUtil.dismissLoading();
                                    ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_fail);
                                }

                                @Override
                                public void onSuccess() {
                                    LoadingDialogUtil.dismissLoading();
                                    ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_succ);
                                    mHandler.sendEmptyMessage(1013);
                                }
                            });
                        }
                    }
                });
    }

    private void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) context, R.string.rename, "",
                panelName, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(final String titleName) {
                        // Checks run in order: longer than the integer resource limit, then empty.
                        // Either failure posts 1011 with a string id and returns false. With a
                        // limit of 20, a 21-character name fails the first check and an empty name
                        // fails the second; any other name goes to renameDevice and true is
                        // returned.
                        int limit = context.getResources().getInteger(R.integer.change_device_name_limit);
                        if (titleName.length() > limit) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, R.string.ty_modify_device_name_length_limit));
                            return false;
                        } else if (titleName.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, R.string.device_name_is_null));
                            return false;
                        }

                        renameDevice(titleName);
                        return true;
                    }
                });
    }

    private void renameDevice(final String titleName) {
        // On success the new name is wrapped in a Result and posted as 1012; a failure only shows
        // a toast with errorMessage.
        device.renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(context, context.getString(R.string.fail)
                        + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, context.getString(R.string.success));
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        // Any page-close event finishes the activity, whatever the model carries.
        view.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel eventModel) {
        // Loading is dismissed for every relink event, but the items are refreshed only when the
        // event id equals devId.
        LoadingDialogUtil.dismissLoading();
        if (eventModel.getId().equals(devId)) {
            refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        // After the superclass, this releases the device handle and upgrade presenter when they
        // are set, then unregisters from the event bus so that no later events reach this
        // presenter.
        super.onDestroy();
        if (device != null) {
            device.onDestroy();
        }

        if (upgradePresenter != null) {
            upgradePresenter.onDestroy();
        }

        TuyaSdk.getEventBus().unregister(this);
    }
}
