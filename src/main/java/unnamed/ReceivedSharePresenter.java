/*
 * Shows the received-share details for the user in userId, using the context, view and userId
 * inherited from ShareUserInfoPresenter. loadReceivedShares fetches the share info, turns its
 * devices into display beans with the switch hidden and sets the account name and nickname.
 * renameShareNickname changes the remark name and updates the label only after the server accepts
 * it. Both calls show a loading dialog and close it on either outcome, showing the server message
 * on error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.tuya.smart.personal.base.view.share.IShareUserInfoView;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.share.ShareDevsFacadeBean;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 被分享人信息
 *
 */
public class ReceivedSharePresenter extends ShareUserInfoPresenter {

    public ReceivedSharePresenter(Context context, IShareUserInfoView view) {
        super(context, view);
    }

    @Override
    public void loadReceivedShares() {
        LoadingDialogUtil.showLoading(context, R.string.loading);
        TuyaDeviceShare.getInstance().getReceivedShareInfo(userId, new IGetReceivedShareInfoCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context, errorMsg);

            }

            @Override
            public void onSuccess(UserReceivedShareInfoBean bean) {
                LoadingDialogUtil.dismissLoading();
                view.updateShareDevsList(toFacadeBeans(bean));
                // The context must be an Activity whose intent carries "intent_username"; the
                // nickname comes from the response.
                view.setMobileAndNickname(((Activity) context).getIntent().getStringExtra("intent_username"),
                        bean.getName());

            }
        });
    }

    @Override
    protected void renameShareNickname(final TextView view, final String inputText) {
        LoadingDialogUtil.showLoading(context, R.string.loading);
        TuyaDeviceShare.getInstance().renameReceivedShareNickname(userId, inputText, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(context, s1);
            }

            @Override
            public void onSuccess() {
                LoadingDialogUtil.dismissLoading();
                // Sends a friend-update event of type 2 before the label is changed, so other
                // screens can refresh.
                EventSender.friendUpdate(null, 2);
                view.setText(inputText);
            }
        });
    }


    /**
     * A null device list yields an empty list; each device keeps its id, icon and name in order.
     */
    private List<ShareDevsFacadeBean> toFacadeBeans(UserReceivedShareInfoBean bean) {
        List<DevShareBean> devices = bean.getDevices();
        if (devices == null) {
            devices = new ArrayList<>();
        }
        List<ShareDevsFacadeBean> shareDevsFacadeBeen = new ArrayList<>();
        for (DevShareBean shareBean : devices) {
            ShareDevsFacadeBean shareDevsFacadeBean = new ShareDevsFacadeBean();
            shareDevsFacadeBean.setId(shareBean.getId());
            shareDevsFacadeBean.setShowSwitchButton(false);
            shareDevsFacadeBean.setIconUrl(shareBean.getIconUrl());
            shareDevsFacadeBean.setName(shareBean.getName());
            shareDevsFacadeBeen.add(shareDevsFacadeBean);
        }

        return shareDevsFacadeBeen;
    }


}
