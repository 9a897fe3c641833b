/*
 * Turns taps on home-list rows into data point commands. Both click handlers look up the row's
 * operate beans in the status model and pass one bean to operate. For an enum or value bean,
 * operate opens a shortcut dialog with the bean serialized to JSON. For any other bean it sends
 * the inverted current value at once. Dialogs answer through onConfirm, the same method the direct
 * path calls, so every command ends in the status model's group or device request and its toasts.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.homepage.family.operate.DeviceOperateBean;
import com.tuya.smart.homepage.family.operate.DpOperateBean;
import com.tuya.smart.homepage.family.operate.EnumDpOperateBean;
import com.tuya.smart.homepage.family.operate.ValueDpOperateBean;
import com.tuya.smart.homepage.family.view.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.shortcut.BaseShortcutManager;

/**
 * Quick control from the home list: a row's switch is flipped at once, an enum or value data
 * point opens its shortcut dialog, and the chosen value is published to the device or group.
 */
public class FamilyListViewHelper implements BaseShortcutManager.OnShortcutConfirmListener {
    private final Activity activity;
    private final IFamilyHomeListFragmentView view;
    private final IDpStatusModel statusModel;

    public FamilyListViewHelper(Activity activity, IFamilyHomeListFragmentView view, IDpStatusModel statusModel) {
        this.activity = activity;
        this.view = view;
        this.statusModel = statusModel;
    }

    /**
     * The switch of a row: its first switch data point, or else its first data point.
     */
    public void handleItemClick(HomeItemUIBean data) {
        // A row with no operate bean or an empty list does nothing, so get(0) below always has an
        // element.
        DeviceOperateBean operateBean = statusModel.getOperateBean(data.getId());
        if (operateBean == null || operateBean.getDpOperateBeanList().isEmpty()) {
            return;
        }
        // The first bean is the default, and the loop swaps in the first bean that is neither enum
        // nor value. A row whose beans are all enum or value beans therefore opens the first one's
        // dialog.
        DpOperateBean operate = operateBean.getDpOperateBeanList().get(0);
        for (DpOperateBean each : operateBean.getDpOperateBeanList()) {
            if (isSwitch(each)) {
                operate = each;
                break;
            }
        }
        operate(data.getId(), operate);
    }

    /**
     * One data point shown under a row.
     */
    public void handleDeviceItemClick(HomeItemDeviceUiBean data) {
        // The bean is found by the row's uiId together with the item's dp id. A null result makes
        // the click do nothing.
        DpOperateBean operate = statusModel.getDpOperateBean(statusModel.getOperateBean(data.getUiId()), data.getDpId());
        if (operate != null) {
            operate(data.getUiId(), operate);
        }
    }

    private static boolean isSwitch(DpOperateBean operate) {
        // Any bean that is not an enum or value bean counts as a switch, including any other
        // subclass.
        return !(operate instanceof EnumDpOperateBean) && !(operate instanceof ValueDpOperateBean);
    }

    private void operate(String uiId, DpOperateBean operate) {
        // The dialog gets the bean as a JSON string and this helper as its listener, so its
        // confirmation arrives in onConfirm.
        if (operate instanceof EnumDpOperateBean) {
            new EnumShortcutManager(activity, uiId, JSON.toJSONString(operate), this).show();
        } else if (operate instanceof ValueDpOperateBean) {
            new ValueShortcutManager(activity, uiId, JSON.toJSONString(operate), this).show();
        } else {
            // This toggles the value. A current value of Boolean.TRUE sends false. Anything else,
            // including null or a non-Boolean value, sends true.
            onConfirm(uiId, operate.getDps(!Boolean.TRUE.equals(operate.getCurDpValue())),
                    operate.getDevId(), operate.getGroupId());
        }
    }

    /**
     * Publishes the chosen dps; a refusal is told with a toast.
     */
    @Override
    public void onConfirm(String uiBeanId, String dps, String devId, long groupId) {
        // Null or empty dps are dropped without any request or toast.
        if (dps == null || dps.isEmpty()) {
            return;
        }
        // A group id of -1 marks a single device, and any other value goes to the group request.
        // Only -2 and -3 from the group request, and -2 from the device request, show a toast.
        // Other results are silent.
        if (groupId != -1) {
            int result = statusModel.requestGroupDpOperate(uiBeanId, groupId, dps);
            if (result == -2) {
                view.showToast(R.string.group_no_device);
            } else if (result == -3) {
                view.showToast(R.string.group_no_online_device);
            }
        } else if (statusModel.requestDpOperate(uiBeanId, devId, dps) == -2) {
            view.showToast(R.string.env_wrong_tip);
        }
    }
}
