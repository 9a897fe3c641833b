/*
 * Adds a member to a home through the home SDK and reports the outcome through the BaseModel
 * result methods. Success goes out as code 4 with a family-module MemberBean, and failure as code
 * 3 with the SDK's code and message. The model holds no resources, so teardown has nothing to
 * release.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;

public class AddMemberModelImpl extends BaseModel implements IAddMemberModel {

    public AddMemberModelImpl(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addMember(final MemberBean member) {
        // The member's home id selects the SDK member instance and is also passed again as the
        // target home of the call.
        TuyaHomeSdk.newMemberInstance(member.getHomeId())
                .addMember(member.getHomeId(), member.getCountryCode(), member.getAccount(), member.getMemberName(), member.isAdmin(), new ITuyaMemberResultCallback() {
                    @Override
                    public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean memberBeen) {
                        MemberBean bean = new MemberBean();
                        // A null SDK result still counts as success and yields an empty
                        // MemberBean. Otherwise the head picture becomes headUrl and the nickname
                        // becomes memberName.
                        if (memberBeen != null) {
                            bean.setHomeId(memberBeen.getHomeId());
                            bean.setHeadUrl(memberBeen.getHeadPic());
                            bean.setMemberName(memberBeen.getNickName());
                            bean.setAdmin(memberBeen.isAdmin());
                            bean.setMemberId(memberBeen.getMemberId());
                        }
                        AddMemberModelImpl.this.resultSuccess(4, bean);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        AddMemberModelImpl.this.resultError(3, errorCode, error);
                    }
                });
    }
}
