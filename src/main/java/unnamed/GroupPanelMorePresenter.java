/*
 * Backs the more menu of a group panel. onMenuItemClick first defers to the superclass, then maps
 * the group menu ids to editing the member list, renaming, dismissing, position setup or feedback.
 * Rename and dismiss call the SDK asynchronously, and their success callbacks broadcast through
 * EventSender, show a toast and post codes to the inherited mHandler. The context is cast to
 * Activity for dialogs and launches, so it must be one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.FamilyDialogUtils;
import com.syteno.stencil.utils.MessageUtil;

public class GroupPanelMorePresenter extends PanelMorePresenter {
    /**
     * Created from groupId in the constructor; the rename and dismiss calls below create their own
     * group instances instead of using it.
     */
    private ITuyaGroup group;

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        group = TuyaHomeSdk.newGroupInstance(groupId);
    }


    @Override
    public void onMenuItemClick(int itemId) {
        super.onMenuItemClick(itemId);
        // Edit, rename and position require the inherited moreEnabled flag; dismiss and feedback
        // do not.
        if (itemId == R.id.action_edit_group) {
            if (moreEnabled) {
                GroupDeviceListActivity.startEdit(context, groupId);
            }
        } else if (itemId == R.id.action_group_dismiss) {
            refreshRoom();
        } else if (itemId == R.id.action_group_rename) {
            if (moreEnabled) {
                // Passing null means no caller callback runs after a successful rename.
                showRenameDialog(null);
            }
        } else if (itemId == R.id.action_feedback) {
            FeedbackNavigator.gotoFeedback(context, devId);
        } else if (itemId == R.id.action_group_position) {
            if (moreEnabled) {
                exitPanel();
            }
        }
    }

    // opens the position picker for this group
    private void exitPanel() {
        // Unlike the device presenter's method of the same name, this launches
        // ConfigPositionActivity with a group id extra and request code 1006.
        Intent intent = new Intent(context, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", groupId);
        intent.putExtra("intent_action_roomid", roomId);
        ((Activity) context).startActivityForResult(intent, 1006);
    }

    private void showRenameDialog(ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog((Activity) context, R.string.rename, "",
                panelName, R.string.cancel, R.string.save, new FamilyDialogUtils.DialogListener() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(final String titleName) {
                        int limit = context.getResources().getInteger(R.integer.change_group_name_limit);
                        int lengthLimit = R.string.ty_modify_group_name_length_limit;
                        // Only the upper bound is checked. A name over the integer resource limit
                        // shows a toast and returns false, and any other name, empty included,
                        // goes to renameGroup2 and returns true. With a limit of 20, a
                        // 20-character name passes and a 21-character name fails.
                        if (titleName.length() > limit) {
                            Toast.makeText(context, lengthLimit, Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            renameGroup2(titleName, callback);
                            return true;
                        }
                    }
                });
    }

    protected void renameGroup2(final String titleName, final ISuccessCallback callback) {
        TuyaHomeSdk.newGroupInstance(groupId).renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(context, context.getString(R.string.fail)
                        + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                // The optional callback runs first, then the name-edit and list-update events,
                // then a toast, and finally 1012 with a Result whose obj holds the new name.
                if (callback != null) callback.onSuccess(titleName);
                EventSender.groupNameEdit();
                EventSender.updateDeviceList();
                ToastUtil.showToast(context, context.getString(R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    // asks for confirmation, then dismisses the group
    private void refreshRoom() {
        DialogUtil.showConfirmDialog(context, context.getString(R.string.group_dismiss_dialog_title), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button triggers dismissGroup; other buttons match no case and
                // do nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ITuyaGroup iTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
                        iTuyaGroup.dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ToastUtil.showToast(context, context.getString(R.string.fail)
                                        + " " + errorMessage);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(context, context.getString(R.string.group_dismiss_success));
                                EventSender.updateDeviceList();
                                // On success the device list update is sent before 1013 is posted.
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                        break;
                }
            }
        });
    }
}
