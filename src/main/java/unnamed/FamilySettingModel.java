/*
 * Backs the family settings screen: loading members and room counts, dismissing a family, removing
 * a member, leaving a family and saving the family's place. Every request is asynchronous and
 * reports through the base model's result codes listed on the class. Dismissal and removal share
 * the gone callback. When the affected family is the current one, gone picks a new current family
 * before it reports success. Leaving first loads the members, then removes the member whose
 * account matches the signed-in user.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Family settings. Codes: 1 room count, 2 members, 3 a load failure, 4/5 family removed or not,
 * 6/7 member removed (or family left) or not, 8/9 place saved or not.
 */
public class FamilySettingModel extends BaseModel implements IFamilySettingModel {

    public FamilySettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Loads the members of the family the screen was opened for, else of the current family.
     */
    @Override
    public void loadMembers() {
        // The family comes from the launching intent's familyBean extra only when the context is
        // an Activity. Any other context, or an intent without the extra, falls back to the
        // current family.
        FamilyBean family = mContext instanceof Activity
                ? (FamilyBean) ((Activity) mContext).getIntent().getSerializableExtra("familyBean") : null;
        if (family == null) {
            family = getCurrentFamily();
        }
        if (family == null) {
            // When there is no family at all, code 3 is reported with a local error code and no
            // request is made.
            resultError(3, "HOME_NOT_EXIST", "no family");
            return;
        }
        queryMembers(family.getHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> memberBeans) {
                List<MemberBean> members = new ArrayList<>();
                for (com.tuya.smart.home.sdk.bean.MemberBean memberBean : memberBeans) {
                    members.add(toMemberBean(memberBean));
                }
                // Members are converted in the SDK's order, and an empty member list is still a
                // success.
                resultSuccess(2, members);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }
        });
    }

    @Override
    public void loadRoomCount(long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> rooms) {
                // Only the number of rooms is passed on; the room beans themselves are dropped.
                resultSuccess(1, rooms.size());
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }
        });
    }

    @Override
    public void removeFamily(long homeId) {
        // Dismissal reports 4 or 5. On success, gone may switch the current family first.
        TuyaHomeSdk.newHomeInstance(homeId).dismissHome(gone(homeId, 4, 5));
    }

    @Override
    public void removeMember(long familyId, long memberId) {
        // Removal reports 6 or 7. The gone check compares familyId with the current home id, so
        // removing oneself from the current family also switches it.
        TuyaHomeSdk.newMemberInstance(familyId).removeMember(memberId, gone(familyId, 6, 7));
    }

    @Override
    public void updateFamilyLocation(FamilyBean bean) {
        // The family name is sent again together with longitude, latitude and address.
        TuyaHomeSdk.newHomeInstance(bean.getHomeId()).updateHome(bean.getFamilyName(), bean.getLon(), bean.getLat(),
                bean.getAddress(), callback(8, 9));
    }

    /**
     * Leaving is removing the signed-in account's own membership.
     */
    @Override
    public void leaveFamily(final long familyId) {
        queryMembers(familyId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> memberBeans) {
                // The signed-in user's username is matched against each member's account. A null
                // username matches no one.
                String account = TuyaUser.getUserInstance().getUser().getUsername();
                for (com.tuya.smart.home.sdk.bean.MemberBean memberBean : memberBeans) {
                    if (account != null && account.equals(memberBean.getAccount())) {
                        // Only the first matching member is removed, and its code 6 or 7 is what
                        // the caller receives.
                        removeMember(familyId, memberBean.getMemberId());
                        return;
                    }
                }
                // No match reports 7 with a local error code, the same code as a failed removal.
                resultError(7, "MEMBER_NOT_EXIST", "not a member");
            }

            @Override
            public void onError(String errorCode, String error) {
                // A failed member query also reports 7, so leaving has a single failure code.
                resultError(7, errorCode, error);
            }
        });
    }

    @Override
    public FamilyBean getCurrentFamily() {
        return FamilyManageModel.currentFamily();
    }

    private void queryMembers(long homeId, ITuyaGetMemberListCallback callback) {
        // The home id is used both to pick the instance and as the query argument.
        TuyaHomeSdk.newMemberInstance(homeId).queryMemberList(homeId, callback);
    }

    /**
     * The family is no longer the user's: when it was the current one, the user's first family
     * becomes current, or none (id 0) after the last one.
     */
    private IResultCallback gone(final long homeId, final int success, final int failure) {
        return new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(failure, errorCode, error);
            }

            @Override
            public void onSuccess() {
                // A family other than the current one needs no switch, so success is reported at
                // once.
                if (FamilyManager.getInstance().getCurrentHomeId() != homeId) {
                    resultSuccess(success, null);
                    return;
                }
                TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                    @Override
                    public void onSuccess(List<HomeBean> homeBeans) {
                        if (homeBeans.isEmpty()) {
                            // After the last family is gone, the current family becomes id 0 with
                            // an empty name, which currentFamily reads as none.
                            FamilyManager.getInstance().shiftCurrentFamily(0, "");
                        } else {
                            // The first home in the SDK's answer becomes current. For example,
                            // with homes [12, 30] left, home 12 becomes current.
                            FamilyManager.getInstance().shiftCurrentFamily(homeBeans.get(0).getHomeId(), homeBeans.get(0).getName());
                        }
                        resultSuccess(success, null);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        // A failed list query still reports success because the removal itself
                        // succeeded. The current family is then left unchanged.
                        resultSuccess(success, null);
                    }
                });
            }
        };
    }

    /**
     * This maps the SDK result straight to the given success or failure code, with no follow-up
     * step.
     */
    private IResultCallback callback(final int success, final int failure) {
        return new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(failure, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(success, null);
            }
        };
    }

    /**
     * The nickname becomes the member name and the head picture becomes the head url. The home id,
     * member id, account and admin flag are copied as they are.
     */
    static MemberBean toMemberBean(com.tuya.smart.home.sdk.bean.MemberBean memberBean) {
        MemberBean bean = new MemberBean();
        bean.setHomeId(memberBean.getHomeId());
        bean.setMemberId(memberBean.getMemberId());
        bean.setMemberName(memberBean.getNickName());
        bean.setHeadUrl(memberBean.getHeadPic());
        bean.setAccount(memberBean.getAccount());
        bean.setAdmin(memberBean.isAdmin());
        return bean;
    }
}
