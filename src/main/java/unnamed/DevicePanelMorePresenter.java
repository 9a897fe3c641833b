/*
 * Runs the "more" menu of a panel for a Bluetooth mesh sub-device. The constructor stores the mesh
 * id, builds the mesh device wrapper and firmware presenter, reads the device bean, registers on
 * the SDK event bus and shows the third-party controls. Menu clicks go to rename, remove, factory
 * reset, group, share, info and position actions, most of which call the SDK and then report back
 * through the inherited handler with message codes 1011, 1012 or 1013. The event bus registration
 * made in the constructor is undone in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.mesh.device.ITuyaBlueMeshDevice;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.extra.DevShareEditExtra;
import com.syteno.stencil.firmware.presenter.IFirmwareUpgrade;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class DevicePanelMorePresenter extends PanelMorePresenter implements DeviceRelinkEvent, PageCloseEvent {

    /**
     * Stays null only if initDevices never ran, which is why menu and destroy paths check it
     * before use.
     */
    private IFirmwareUpgrade firmwareUpgrade;
    /**
     * The same object as the view passed to the constructor, cast so third-party controls can be
     * shown; a view without this interface fails the cast at construction.
     */
    private IPanelMoreExtensionView extensionView;
    /**
     * Can be null when the data cache has no bean for devId, in which case category and productId
     * stay null.
     */
    private DeviceBean deviceBean;
    private String category;
    private String productId;
    /**
     * Replaced in the constructor by whatever the loader returns for devId.
     */
    private List<ThirdControlBean> thirdControlList = new ArrayList<>();
    private ITuyaBlueMeshDevice meshDevice;
    private String meshId;



    public DevicePanelMorePresenter(Context context, Intent intent, IPanelMoreView view,String meshId) {
        super(context, intent, view);
        // The mesh device, firmware presenter, group checks and device info screen read the mesh
        // id from this field.
        this.meshId = meshId;
        // The cast happens before initDevices, so a wrong view type fails before any SDK object is
        // created.
        extensionView = (IPanelMoreExtensionView) view;
        // Must run before the bean fields are read just below, since it is what fills deviceBean.
        initDevices();
        // Paired with the unregister in onDestroy; without it the relink and page close events
        // never reach this presenter.
        TuyaSdk.getEventBus().register(this);
        if (deviceBean != null) {
            category = deviceBean.getCategory();
            productId = deviceBean.getProductId();
        }

        // Uses devId from the superclass, so that field is already set by super(...).
        thirdControlList = ThirdControlLoader.getThirdControlList(context, devId);
        showThirdControls();
    }

    private void showThirdControls() {
        extensionView.showAvailableThirdControl(thirdControlList);
    }


    /**
     * Both the mesh wrapper and the firmware presenter take meshId, so this must run after it is
     * assigned.
     */
    private void initDevices() {
        meshDevice = new BlueMeshDevice(meshId);
        //获取device实例
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        firmwareUpgrade = new MeshFirmwarePresenter(context,devId,meshId);

    }



    /**
     * Message 1007 only gets a tip dialog here; every message, 1007 included, is still passed on
     * to the superclass handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1007:
                // device has been unbound: tell the user, then close
                DialogUtil.showTipDialog(context, context.getString(R.string.device_has_unbinded), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the same 1013 message that the close menu item sends, but only
                        // once the user taps the tip.
                        mHandler.sendEmptyMessage(1013);
                    }
                });
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onMenuItemClick(int position) {
        super.onMenuItemClick(position);
        if (position == R.id.action_rename) {
            if (moreEnabled) {
                showRenameDialog();
            }
        } else if (position == R.id.action_close) {
            mHandler.sendEmptyMessage(1013);
        } else if (position == R.id.action_check_update) {
            // Null when no firmware presenter was built, and then the check is skipped without
            // notice.
            if (firmwareUpgrade != null) {
                firmwareUpgrade.upgradeCheck();
            }
        } else if (position == R.id.action_unconnect) {
            confirmRemove();
        } else if (position == R.id.action_add_group) {
            if (moreEnabled) {
                addToGroup();
            }
        } else if (position == R.id.action_resume_factory_reset) {
            resetFactory();
        } else if (position == R.id.action_feedback) {
            FeedbackNavigator.gotoFeedback(context, devId);
        } else if (position == R.id.action_share) {
            if (moreEnabled) {
                exitPanel();
            }
        } else if (position == R.id.action_dev_info) {
            openDeviceInfo();
        } else if (position == R.id.action_remove_share) {
            confirmRemoveShare();
        } else if (position == R.id.action_dev_position) {
            if (moreEnabled) {
                openConfigPosition();
            }
        }
    }

    /**
     * Casts context to Activity, so this presenter must be built with an Activity context. The
     * extras carry devId, a device type of 1 and the mesh id.
     */
    private void openDeviceInfo() {
        Intent intent = new Intent(context, ActivityHashMap.getInstance().getActivityClass("device_info"));
        intent.putExtra("intent_devid", devId);
        intent.putExtra("intent_devtype", 1);
        intent.putExtra("intent_meshid", meshId);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * Only the received share is dropped; on success the list is refreshed and the panel closes.
     */
    private void removeShare() {
        // Uses the SDK's received-share call rather than the mesh removal used by removeDevice.
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The SDK's error message is appended to the generic failure text.
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    /**
     * The sub device is removed by devId, so this also works when the device was not found in
     * initDevices.
     */
    private void removeDevice() {
        // The loading view is hidden on both callbacks, so it never stays up after the SDK
        // answers.
        view.showLoading();
        meshDevice.removeMeshSubDev(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                view.hideLoading();
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                view.hideLoading();
                ToastUtil.showToast(context, R.string.device_has_unbinded);
                // devId is passed as both arguments of the removal event.
                EventSender.sendDeviceRemovedEvent(devId, devId);
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);

            }
        });
    }

    private void confirmRemoveShare() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_removeshare), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 is DialogInterface.BUTTON_POSITIVE, so cancelling or tapping outside the
                // dialog removes nothing.
                if (which == -1)
                    removeShare();
            }
        });
    }

    private void confirmRemove() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.device_confirm_remove), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == -1)
                    removeDevice();
            }
        });
    }

    /**
     * Request code 1005 identifies this screen's result to the activity; roomId comes from the
     * superclass.
     */
    private void openConfigPosition() {
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", devId);
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1005);
    }

    /**
     * Group availability is checked before opening the group list, so a full mesh shows a tip
     * instead.
     */
    private void addToGroup() {

        if(isGroupAvailable(meshId)){
            MeshGroupListActivity.startAdd(context, productId, devId, meshId, category);
        }else{
            showTipDialog(context,context.getString(com.tuya.smart.bluemesh.R.string.mesh_group_full_tip));
        }

    }


    // a mesh holds at most the eight group local ids 8001..8008
    public boolean isGroupAvailable(String meshId){
        // Null or empty means no group exists yet, so a slot is free.
        List<GroupBean> groupBeanList = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId);
        if(groupBeanList == null || groupBeanList.size() == 0){
            return true;
        }


        String[] localList = {"8001","8002","8003","8004","8005","8006","8007","8008"};

        List<String> localStringList = new ArrayList<String>();

        for(String i : localList){
            localStringList.add(i);
        }

        // Each existing group's local id crosses out its slot; ids outside the eight, or repeated
        // ids, take nothing more. With groups 8001 and 9000, seven slots remain and the result is
        // true; with all of 8001 to 8008 used, none remain and it is false.
        for(GroupBean bean : groupBeanList){
            if(localStringList.contains(bean.getLocalId())){
                localStringList.remove(bean.getLocalId());
            }

        }

        if( localStringList.size() == 0 ){
            return false;
        }

        return true;
    }

    /**
     * Reached from the share menu item, opening the share editing screen for this device with the
     * "dev" type.
     */
    protected void exitPanel() {
        DevShareEditExtra.gotoDevShareEditActivity(context, devId, "dev");
    }



    /**
     * Runs the same mesh removal as removeDevice, but behind a separate confirm text, with a
     * loading dialog and reset-specific toasts.
     */
    private void resetFactory() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.ty_control_panel_factory_reset_info), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button resets: the node leaves its mesh as a new one, and the
                // loader stays until the answer (or the next DevRelinkEventModel).
                if (which == -1) {
                    LoadingDialogUtil.showLoading(context, R.string.ty_control_panel_factory_reseting);
                    meshDevice.removeMeshSubDev(devId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            LoadingDialogUtil.dismissLoading();
                            ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_fail);
                        }

                        @Override
                        public void onSuccess() {
                            // The loader is dismissed before the toast on both outcomes.
                            LoadingDialogUtil.dismissLoading();
                            ToastUtil.showToast(context, R.string.ty_control_panel_factory_reset_succ);
                            EventSender.sendDeviceRemovedEvent(devId, devId);
                            EventSender.updateDeviceList();
                            mHandler.sendEmptyMessage(1013);
                        }
                    });
                }
            }
        });
    }



    /**
     * No local name is changed before the SDK answers; the new name reaches the handler only on
     * success.
     */
    private void renameDevice(final String name) {

        meshDevice.renameMeshSubDev(devId, name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, context.getString(R.string.success));
                // The name is wrapped in a Result and sent as message 1012, so the handler
                // receives the saved name.
                Result result = new Result(name);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    /**
     * The dialog is prefilled with the current panelName from the superclass.
     */
    private void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) context, R.string.rename,
                "", panelName, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String editInfo) {
                        boolean success = true;
                        // The limit comes from a resource integer and is compared with
                        // String.length. With a limit of 20, a 21 character name sends message
                        // 1011 with the tip string id and returns false; 20 characters start the
                        // rename.
                        int stringLimitCount = context.getResources().getInteger(R.integer.change_device_name_limit);
                        int resultTip = R.string.ty_modify_device_name_length_limit;
                        if (editInfo.length() > stringLimitCount) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, resultTip));
                            success = false;
                        } else {
                            renameDevice(editInfo);
                        }
                        // True is returned as soon as the rename request is sent, before the SDK
                        // reports the outcome.
                        return success;
                    }
                });
    }


    @Override
    public void onEvent(PageCloseEventModel model) {
        // Any page close event finishes this panel, whatever page it names.
        view.finishActivity();
    }

    @Override
    public void onEvent(DevRelinkEventModel model) {
        // The loader is dismissed for every relink event, but the menu items are refreshed only
        // when the event is for this device.
        LoadingDialogUtil.dismissLoading();
        if (model.getId().equals(devId)) {
            refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus registered in the constructor so events stop reaching a
        // destroyed presenter.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (firmwareUpgrade != null) {
            firmwareUpgrade.onDestroy();
        }
    }

    /**
     * Static so it needs no presenter instance. The dialog cannot be cancelled, so only its single
     * button, which has no listener, closes it.
     */
    public static void showTipDialog(Context context, CharSequence message) {
        AlertDialog.Builder builder = AlertDialogFactory.newBuilder(context);
        builder.setPositiveButton(com.tuya.smart.base.R.string.cancel_tip, null);
        builder.setTitle(context.getString(com.tuya.smart.base.R.string.ty_simple_confirm_title));
        builder.setMessage(message);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
