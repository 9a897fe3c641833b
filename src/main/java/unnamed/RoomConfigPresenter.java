/*
 * Moves a device or group into or out of a room through the home SDK, and loads the current home's
 * room list for the view. On failure, each of the four room calls shows the SDK's error message as
 * a toast. On success it returns the room name to the calling activity as a result extra and
 * finishes, so a caller must start this activity for a result to read the name. The room list is
 * fetched for the home that FamilyManager reports as current and handed to the view unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.manager.FamilyManager;

import java.util.List;

public class RoomConfigPresenter extends BasePresenter {

    protected final Activity activity;
    protected final IConfigRoomDevView view;

    public RoomConfigPresenter(Context context, IConfigRoomDevView iConfigRoomDevView) {
        // The cast happens once here, so a context that is not an Activity throws at construction
        // rather than inside a callback.
        this.activity = (Activity) context;
        this.view = iConfigRoomDevView;
    }

    /**
     * The room name is not sent to the SDK; it is only echoed back in the result intent.
     */
    public void removeDeviceFromRoom(long roomId, String devId, final String roomName) {
        TuyaHomeSdk
                .newRoomInstance(roomId)
                .removeDevice(devId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        // Only the message is shown and the error code is dropped; the activity
                        // stays open.
                        ToastUtil.showToast(activity, error);
                    }

                    @Override
                    public void onSuccess() {
                        final Intent intent = new Intent();
                        // All four success paths use the same extra key, so the caller reads one
                        // key whatever the operation.
                        intent.putExtra("intent_action_roomname", roomName);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });

    }

    public void addDeviceToRoom(long roomId, String devId, final String roomName) {
        TuyaHomeSdk
                .newRoomInstance(roomId)
                .addDevice(devId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(activity, error);
                    }

                    @Override
                    public void onSuccess() {
                        final Intent intent = new Intent();
                        intent.putExtra("intent_action_roomname", roomName);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
    }

    /**
     * Groups are addressed by a long id and devices by a string id; otherwise the flow matches the
     * device methods.
     */
    public void removeGroupFromRoom(long roomId, long groupId, final String roomName) {
        TuyaHomeSdk
                .newRoomInstance(roomId)
                .removeGroup(groupId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(activity, error);
                    }

                    @Override
                    public void onSuccess() {
                        final Intent intent = new Intent();
                        intent.putExtra("intent_action_roomname", roomName);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
    }

    public void addGroupToRoom(long roomId, long groupId, final String roomName) {
        TuyaHomeSdk
                .newRoomInstance(roomId)
                .addGroup(groupId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.showToast(activity, error);
                    }

                    @Override
                    public void onSuccess() {
                        final Intent intent = new Intent();
                        intent.putExtra("intent_action_roomname", roomName);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                });
    }

    public void loadRoomList() {
        long currentHomeId = FamilyManager.getInstance().getCurrentHomeId();
        // The callback passes the view whatever list the SDK returns, an empty one included; on
        // failure the view is left as it was and a toast is shown.
        TuyaHomeSdk.newHomeInstance(currentHomeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                view.updateRoomList(roomBeans);
            }

            @Override
            public void onError(String errorCode, String error) {
                ToastUtil.showToast(activity, error);
            }
        });
    }
}
