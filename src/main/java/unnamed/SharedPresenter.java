/*
 * Forwards sharing actions to ShareMemberModel and turns its handler messages into view updates.
 * Messages 50 and 51 carry the sent and received lists, 49 and 53 reload both, and -30 shows an
 * error. A friend-update event also reloads both lists. Family devices come straight from the
 * SDK's home detail rather than from the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.syteno.stencil.event.FriendUpdateEvent;
import com.syteno.stencil.event.type.FriendUpdateEventModel;
import com.syteno.stencil.utils.ActivityUtils;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.personal.base.activity.share.ShareReceivedUserInfoActivity;
import com.tuya.smart.personal.base.model.share.ISharedModel;
import com.tuya.smart.personal.base.view.share.ISharedView;

import java.util.List;

/**
 * The sharing page: shares the family's devices with an account, lists the people the user shares
 * with and those sharing with the user, removes shares and opens a received one.
 */
public class SharedPresenter extends BasePresenter implements FriendUpdateEvent {

    private final Activity activity;
    private final ISharedView view;
    private final ISharedModel model;

    public SharedPresenter(Activity activity, ISharedView view) {
        this.activity = activity;
        this.view = view;
        // The model posts to this presenter's mHandler, so its results arrive in handleMessage.
        model = new ShareMemberModel(activity, mHandler);
        // Subscribes to friend-update events, which arrive in onEventMainThread.
        initEventBus();
    }

    /** The devices of the family homeId, which may be shared. */
    public void loadDevices(long homeId) {
        // Only the error message is shown on failure; the error code is not used.
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                view.showDevices(bean.getDeviceList());
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }

    public void loadShares() {
        // Two separate requests; their results come as messages 50 and 51, in either order.
        model.queryUserShareList2();
        model.queryReceivedShareList();
    }

    public void addShare(long homeId, String countryCode, String account, List<String> devIds) {
        model.addShareByHomeId(homeId, countryCode, account, devIds);
    }

    public void removeShare(SharedUserInfoBean bean) {
        // The model takes the relation id as a string.
        model.removeUserShare2(String.valueOf(bean.getId()));
    }

    public void removeReceivedShare(SharedUserInfoBean bean) {
        model.removeReceivedShare(String.valueOf(bean.getId()));
    }

    public void openReceivedShare(SharedUserInfoBean bean) {
        Intent intent = new Intent(activity, ShareReceivedUserInfoActivity.class);
        // The id goes under "intent_userid", the key ShareUserInfoPresenter reads with
        // getLongExtra.
        intent.putExtra("intent_userid", bean.getId());
        intent.putExtra("intent_username", bean.getUserName());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 50:
                // The Result's object must be a list of SharedUserInfoBean; the cast is not
                // checked.
                view.showSharedList((List<SharedUserInfoBean>) ((Result) msg.obj).getObj());
                break;
            case 51:
                view.showReceivedList((List<SharedUserInfoBean>) ((Result) msg.obj).getObj());
                break;
            case 49:
            case 53:
                // After 49 or 53, both lists are queried again, so the view updates without a
                // separate refresh.
                loadShares();
                break;
            case -30:
                // Only the error text of the Result is shown.
                view.showToast(((Result) msg.obj).getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEventMainThread(FriendUpdateEventModel model) {
        loadShares();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
