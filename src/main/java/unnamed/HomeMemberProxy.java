/*
 * Adapts the member interface to an IMemberModel built for one home. Each call's arguments go
 * unchanged to an overload of the model's a method, which Java picks by argument types.
 */
package unnamed;

import com.tuya.smart.home.interior.model.IMemberModel;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public class HomeMemberProxy implements ITuyaHomeMember {

    private IMemberModel memberModel;

    /**
     * Used only to build the model; addMember and queryMemberList take their home id from their
     * own argument instead.
     */
    private long homeId;

    public HomeMemberProxy(long homeId) {
        this.homeId = homeId;
        this.memberModel = new MemberModelImpl(homeId);
    }
    @Override
    public void updateMember(String name, boolean admin, IResultCallback callback) {
        // updateMember names no member and no home; only the name and the admin flag are passed
        // on.
        memberModel.a(name, admin, callback);
    }

    @Override
    public void addMember(long mHomeId, int countryCode, String userAccount, String name, boolean admin, ITuyaMemberResultCallback callback) {
        memberModel.a(mHomeId, countryCode, userAccount, name, admin, callback);
    }

    @Override
    public void removeMember(long memberId, IResultCallback callback) {
        memberModel.a(memberId, callback);
    }

    @Override
    public void queryMemberList(long mHomeId, ITuyaGetMemberListCallback callback) {
        memberModel.a(mHomeId, callback);
    }
}
