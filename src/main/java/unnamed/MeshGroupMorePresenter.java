/*
 * Intercepts the dismiss item on a group's more page: a confirm dialog comes first, and only its
 * positive button goes on to dismiss the group through MeshGroup, which clears the group over the
 * mesh before the cloud. Every other item goes to GroupPanelMorePresenter. The result is shown as
 * a toast; on success the device list is refreshed and message 1013 goes to the inherited handler.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;

/**
 * The "more" page of a mesh group: as a group's, but its dismissal first takes the group's local
 * id from its nodes over the mesh.
 */
public class MeshGroupMorePresenter extends GroupPanelMorePresenter {
    private final String meshId;

    public MeshGroupMorePresenter(Context context, Intent intent, IPanelMoreView view, String meshId) {
        super(context, intent, view);
        this.meshId = meshId;
    }

    @Override
    public void onMenuItemClick(int itemId) {
        if (itemId == R.id.action_group_dismiss) {
            DialogUtil.showConfirmDialog(context, context.getString(R.string.group_dismiss_dialog_title), null,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                dismiss();
                            }
                        }
                    });
        } else {
            super.onMenuItemClick(itemId);
        }
    }

    private void dismiss() {
        // groupId and mHandler come from GroupPanelMorePresenter, and the group is read from the
        // SDK's data cache at the moment of dismissal.
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        new MeshGroup(meshId, group).dismissGroup(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(context, context.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.showToast(context, context.getString(R.string.group_dismiss_success));
                EventSender.updateDeviceList();
                mHandler.sendEmptyMessage(1013);
            }
        });
    }
}
