/*
 * Handles a group click by asking IDpStatusModel to run a group dp operation for the stored uiId
 * and dps. For the two failure counts it reuses the parent's no-device dialog. It returns 3
 * whenever a status model is present, whatever the count, and 4 when the model is null. The
 * parent's handle is never called.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.R;

/**
 * 批量面板路由
 *
 */
public class DpGroupRouteHandler extends GroupRouteHandler {

    private IDpStatusModel statusModel;
    private String dps;
    private String uiId;

    public DpGroupRouteHandler(Activity activity, IDpStatusModel statusModel, String dps, String uiId, boolean isAdmin) {
        super(activity, isAdmin);
        this.statusModel = statusModel;
        this.dps = dps;
        this.uiId = uiId;
    }

    @Override
    int handle(GroupBean groupBean) {
        int isDeal = 4;
        if (null != statusModel) {
            long id = groupBean.getId();
            // A count of -2 means the group has no devices and -3 means none are online. Before
            // the dialog the group is read again from the model, and showNoDeviceDialog returns
            // early if that lookup yields null.
            int count = statusModel.requestGroupDpOperate(uiId, id, dps);
            switch (count) {
                case -2:
                    // 没有设备的提示
                    GroupBean desGroup = statusModel.getGroup(id);
                    showNoDeviceDialog(desGroup, activity.getString(R.string.group_no_device));
                    break;
                case -3:
                    // 无在线设备时提示群组方案不可用
                    GroupBean desGroup1 = statusModel.getGroup(id);
                    showNoDeviceDialog(desGroup1, activity.getString(R.string.group_no_online_device));
                    break;
                default:
                    break;
            }
            isDeal = 3;
        }
        return isDeal;
    }
}
