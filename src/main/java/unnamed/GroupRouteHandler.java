/*
 * Handles a click on a group. It loads the group's devices from the home SDK data instance. If
 * there are none, it shows a no-device prompt (the mesh variant when the group has a mesh id) and
 * returns 4. Otherwise it picks one device and hands it to the EnvCheckHandler given through
 * setEnvCheck. Without one, it hands the device to the next handler and returns that result, or 3
 * when there is no next handler. Admins get dialogs that can dismiss the group after a
 * confirmation or open the group panel; non-admins only get a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.router.TuyaProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

/**
 * 普通群组面板路由策略
 *
 */
public class GroupRouteHandler extends ClickDealChain<GroupBean> {

    /**
     * Protected so that subclasses such as DpGroupRouteHandler can read strings and show dialogs
     * with it.
     */
    protected Activity activity;
    /**
     * Selects between a plain toast (false) and dialogs that offer dismiss or manage actions
     * (true).
     */
    private boolean isAdmin = false;
    /**
     * Optional; when set, it receives the chosen device instead of the next handler.
     */
    private EnvCheckHandler envCheck;

    public GroupRouteHandler(Activity activity, boolean isAdmin) {
        this.activity = activity;
        this.isAdmin = isAdmin;
    }

    // 阻断链
    public void setEnvCheck(EnvCheckHandler envCheck) {
        // Must be set before handle runs to take effect; once set, handle never consults
        // getNext().
        this.envCheck = envCheck;
    }

    @Override
    int handle(final GroupBean groupBean) {
        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupBean.getId());
        int isDeal;
        // A null list and an empty list are treated the same way.
        if (null == devList || devList.size() < 1) {
            // In the mesh dialog the second button only keeps the group. In the other dialog the
            // second button opens the group panel.
            if (!TextUtils.isEmpty(groupBean.getMeshId())) {
                showMeshNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            } else {
                showNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            }
            return 4;
        }
        // For example, [offline A, online C] yields C, and [offline A, offline B] yields B.
        DeviceBean onClickDev = findOnlineDevice(devList);// 优先从在线的设备中进行寻找
        if (onClickDev != null) {// 有可用的设备
            if (null != envCheck) {// 检查设备的网关环境
                // The env check's dispatch result becomes this handler's result, and the next
                // handler is not consulted on this path.
                isDeal = envCheck.dispatch(onClickDev);
            } else {
                if (null != getNext()) {
                    return getNext().dispatch(onClickDev);// 尝试交付给下一阻断链
                }
                isDeal = 3;
            }
        } else {// 无可用设备
            // Reached only when every entry in the list is null, because findOnlineDevice
            // otherwise returns some device.
            showNoDeviceDialog(groupBean, activity.getString(R.string.group_no_device));
            isDeal = 4;
        }
        return isDeal;
    }

    @Override
    void onCancel2() {

    }

    /**
     * Returns the first online device. If none is online, it returns the last non-null device, and
     * it returns null only when every entry is null. For example, [offline A, null, offline B]
     * gives B.
     */
    private static DeviceBean findOnlineDevice(List<DeviceBean> devList) {
        DeviceBean onClickDev = null;
        for (DeviceBean dev : devList) {
            if (dev == null) {
                continue;
            }
            if (dev.getIsOnline()) {
                onClickDev = dev;
                break;
            } else {
                onClickDev = dev;
            }
        }
        return onClickDev;
    }

    /**
     * Does nothing for a null group, which DpGroupRouteHandler can pass when its lookup fails.
     * Non-admins get the fixed no-device toast, whatever the content argument says. For a shared
     * group, admins get a tip dialog that can only be closed; for other groups they choose between
     * dismissing the group and opening its panel.
     */
    protected void showNoDeviceDialog(final GroupBean groupBean, String content) {
        if (null == groupBean) {
            return;
        }
        if (!isAdmin) {
            ToastUtil.showToast(activity, R.string.group_no_device);
        } else {
            if (groupBean.isShare()) {// 分享的群组
                DialogUtil.showTipDialog(activity, content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return;
            }

            DialogUtil.createDialog(activity, null, content, activity.getString(com.syteno.stencil.R.string.group_no_device_dismiss),
                    activity.getString(com.syteno.stencil.R.string.group_no_device_manage), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The positive button leads to the dismiss confirmation; the negative
                            // button, and any other value, opens the group panel.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dismissGroup2(groupBean.getId());
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    openGroupPanel(groupBean.getId());
                                    break;
                            }
                        }
                    }).show();
        }
    }

    /**
     * Unlike showNoDeviceDialog, this has no shared-group branch. The positive button leads to the
     * mesh dismiss confirmation, and any other button only closes the dialog.
     */
    private void showMeshNoDeviceDialog(final GroupBean groupBean, String content) {
        if (!isAdmin) {
            ToastUtil.showToast(activity, R.string.group_no_device);
            return;
        }

        DialogUtil.createDialog(activity, null, content, activity.getString(R.string.group_no_device_dismiss),
                activity.getString(R.string.ty_mesh_ble_group_retain), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dismissMeshGroup(groupBean);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Asks for confirmation, then invokes "dismissMeshGroup" through the proxy obtained from
     * MeshBusiness2. On success it refreshes the device list and shows a toast; on failure it
     * shows the error text.
     */
    private void dismissMeshGroup(final GroupBean meshGroupBean) {
        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.group_dismiss_dialog_title), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                MeshBusiness2 meshMoreManager = new MeshBusiness2();
                                TuyaProxy mMeshPanelManager = meshMoreManager.getMeshMoreManager(activity);
                                mMeshPanelManager.invoke("dismissMeshGroup", meshGroupBean,
                                        new IResultCallback() {
                                            @Override
                                            public void onError(String code, String error) {
                                                ToastUtil.showToast(activity, error);
                                            }

                                            @Override
                                            public void onSuccess() {
                                                EventSender.updateDeviceList();
                                                ToastUtil.showToast(activity, activity.getString(com.syteno.stencil.R.string.group_dismiss_success));
                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Asks for confirmation, then dismisses the group by id through the home SDK. On success it
     * shows a toast and sends a group-dissolve event with the same id; on failure it shows the
     * error text.
     */
    private void dismissGroup2(final long groupId) {
        DialogUtil.showConfirmDialog(activity, activity.getString(com.syteno.stencil.R.string.group_dismiss_dialog_title), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.showToast(activity, activity.getString(com.syteno.stencil.R.string.group_dismiss_success));
                                        // 发送群组解散的事件
                                        EventSender.notifyGroupDissolve(groupId);
                                    }

                                    @Override
                                    public void onError(String code, String error) {
                                        ToastUtil.showToast(activity, error);
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Opens the activity registered under "group", passing the group id as "extra_group_id".
     */
    private void openGroupPanel(long groupId) {
        Intent intent = new Intent(activity,
                ActivityHashMap.getInstance().getActivityClass("group"));
        intent.putExtra("extra_group_id", groupId);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
