/*
 * Wraps member and device sharing SDK calls for the share screens and turns each asynchronous
 * result into a handler message. Each public method starts one request. Success reports its own
 * code with the result object: 48 add member, 49 either removal, 50 sent share list, 51 received
 * list, 41 add share and 53 share by home id. Every error path reports -30 with the SDK's code and
 * message. The only state is the member API instance, which the constructor creates and onDestroy
 * releases.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.interior.bean.ShareIdBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.base.model.share.ISharedModel;
import com.tuya.smart.sdk.TuyaDeviceShare;
import com.tuya.smart.sdk.TuyaMember;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.share.IAddMemberCallback;
import com.tuya.smart.sdk.api.share.ITuyaMember;

import java.util.List;

public class ShareMemberModel extends BaseModel implements ISharedModel {

    /**
     * Created with the context, used only by addMember, and released in onDestroy.
     */
    private ITuyaMember tuyaMember;

    public ShareMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
        tuyaMember = new TuyaMember(context);
    }

    public void addMember(String account, String name, String countryCode, String relation) {
        // The SDK takes countryCode, account, name and relation in a different order from this
        // method's parameters, so keep that mapping when editing.
        tuyaMember.addMember(countryCode, account, name, relation, new IAddMemberCallback() {
            @Override
            public void onSuccess(Long aLong) {
                // The Long from the callback is passed on as the result unchanged.
                resultSuccess(48, aLong);
            }

            @Override
            public void onError(String s, String s1) {
                resultError(-30, s, s1);
            }
        });
    }

    public void removeUserShare2(String id) {
        // Long.valueOf throws NumberFormatException for a null or non-numeric id, and it does so
        // before any request is sent.
        long intId = Long.valueOf(id);
        TuyaHomeSdk.getDeviceShareInstance().removeUserShare(intId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }

            @Override
            public void onSuccess() {
                sendEmptyMessage(49);
            }
        });
    }

    public void queryUserShareList2() {
        // The home id is read when this method is called, so switching homes between calls changes
        // which list is fetched.
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        TuyaHomeSdk.getDeviceShareInstance().queryUserShareList(homeId, new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                resultSuccess(50, result);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }

    public void queryReceivedShareList() {
        TuyaHomeSdk.getDeviceShareInstance().queryShareReceivedUserList(new ITuyaResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                resultSuccess(51, result);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }

    public void addShare2(long homeId, String countryCode, final String account, List<String> devIds, boolean autoSharing) {
        ShareIdBean shareIdBean = new ShareIdBean();
        // Only the device ids go into the bean. autoSharing is passed to addShare separately.
        shareIdBean.setDevIds(devIds);
        TuyaHomeSdk.getDeviceShareInstance().addShare(homeId, countryCode, account, shareIdBean, autoSharing, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                resultSuccess(41, result);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        tuyaMember.onDestroy();
    }

    /**
     * Does nothing when there is no handler. The message comes from obtainMessage, so it targets
     * that handler and carries no object.
     */
    protected void sendEmptyMessage(int what) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what);
            mHandler.sendMessage(msg);
        }
    }

    public void removeReceivedShare(String id) {
        long intId = Long.valueOf(id);
        // Goes through the TuyaDeviceShare singleton rather than the home SDK share instance. It
        // reports the same code 49 as removeUserShare2, so a receiver cannot tell which removal
        // finished.
        TuyaDeviceShare.getInstance().removeReceivedUserShare(intId, new IResultCallback() {
            @Override
            public void onSuccess() {
                sendEmptyMessage(49);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }

    public void addShareByHomeId(long homeId, String countryCode, final String account, List<String> devIds) {
        // Passes the device id list directly instead of wrapping it in a ShareIdBean, and reports
        // 53 on success.
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, countryCode, account, devIds, new ITuyaResultCallback<SharedUserInfoBean>() {
            @Override
            public void onSuccess(SharedUserInfoBean result) {
                resultSuccess(53, result);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-30, code, error);
            }
        });
    }
}
