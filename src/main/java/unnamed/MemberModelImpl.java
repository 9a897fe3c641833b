/*
 * Updates, adds, removes and lists home members through one MemberBusinessModel, with one request
 * per call. Each listener forwards the failure code and message, or a success result, to the
 * caller's callback, and drops it when the callback is null. The homeId given to the constructor
 * is read only by the update call. The add and list calls take their own homeId parameter, which
 * shadows the field, and removal is keyed by memberId alone.
 */
package unnamed;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.interior.bean.MemberResponseBean;
import com.tuya.smart.home.interior.model.IMemberModel;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

public class MemberModelImpl extends BaseModel implements IMemberModel {

    private long homeId;
    private MemberBusinessModel memberBusiness;

    public MemberModelImpl(long homeId) {
        super(TuyaSdk.getApplication());
        this.homeId = homeId;
        memberBusiness = new MemberBusinessModel();
    }

    @Override
    public void onDestroy() {
        memberBusiness.onDestroy();
    }

    /**
     * Sends the name and admin flag for the constructor's homeId; the reply's Boolean is ignored,
     * and success carries no data.
     */
    @Override
    public void a(final String name, final boolean admin, final IResultCallback callback) {
        memberBusiness.updateMember(homeId, name, admin, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The MemberBean is filled from the arguments before the request, and only its memberId comes
     * from the server as the Long result. countryCode is sent with the request but is not stored
     * in the bean, and the homeId argument is used instead of the field.
     */
    @Override
    public void a(long homeId, int countryCode, final String userAccount, final String name,
                  final boolean admin, final ITuyaMemberResultCallback callback) {
        final MemberBean bean = new MemberBean();
        bean.setHomeId(homeId);
        bean.setNickName(name);
        bean.setAccount(userAccount);
        bean.setAdmin(admin);
        memberBusiness.addMember(homeId, countryCode, userAccount, name, admin, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Long bizResult, String apiName) {
                if (callback != null) {
                    bean.setMemberId(bizResult);
                    callback.onSuccess(bean);
                }
            }
        });
    }

    /**
     * No home id is sent from this method; the member is identified by memberId alone.
     */
    @Override
    public void a(long memberId, final IResultCallback callback) {
        memberBusiness.removeMember(memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Lists the members of the homeId argument, which can differ from the constructor's, and
     * converts the response with BeanConverter.toMemberBeans without caching it.
     */
    @Override
    public void a(final long homeId, final ITuyaGetMemberListCallback callback) {
        memberBusiness.getMemberList(homeId, new Business.ResultListener<ArrayList<MemberResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<MemberResponseBean> memberBeans, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<MemberResponseBean> bizResult, String apiName) {
                if (callback != null) {
                    callback.onSuccess(BeanConverter.toMemberBeans(bizResult));
                }
            }
        });
    }
}
