/*
 * Sends a member's edited name and admin flag through the SDK member instance for that member id.
 * The answer comes back asynchronously as code 1 on success, or as code 2 with the SDK's error
 * code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Saves a member's name and role: 1 saved, 2 refused.
 */
public class FamilyMemberModel extends BaseModel implements IFamilyMemberModel {

    public FamilyMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void updateMember(MemberBean bean) {
        // Only the name and admin flag are sent. The other MemberBean fields play no part.
        TuyaHomeSdk.newMemberInstance(bean.getMemberId()).updateMember(bean.getMemberName(), bean.isAdmin(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(2, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1, null);
            }
        });
    }
}
