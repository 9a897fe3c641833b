/*
 * Loads the user's homes and saves their order, and converts the SDK's home and room beans into
 * the family screens' beans. Both requests are asynchronous. The SDK callback answers later with
 * code 1 and the converted list, code 2 after sorting, or code 3 with the SDK's error code and
 * message. The static converters and currentFamily are shared with the settings model, which reads
 * the current family through them.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's families: 1 the list, 2 the order saved, 3 a failure.
 */
public class FamilyManageModel extends BaseModel implements IFamilyManageModel {

    public FamilyManageModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadFamilies() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // The list keeps the SDK's order. An empty answer yields an empty list with code
                // 1, not an error.
                List<FamilyBean> families = new ArrayList<>();
                for (HomeBean homeBean : homeBeans) {
                    families.add(toFamilyBean(homeBean));
                }
                resultSuccess(1, families);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }
        });
    }

    @Override
    public void saveFamilyOrder(List<FamilyBean> families) {
        // The order sent is the order of the given list, so the family at index 0 becomes the
        // first home.
        List<Long> homeIds = new ArrayList<>();
        for (FamilyBean family : families) {
            homeIds.add(family.getHomeId());
        }
        // The sort request is made on the current home's instance, whichever homes the list holds.
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).sortHome(homeIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(2, null);
            }
        });
    }

    /**
     * The family screens' view of a home; rooms are copied only when the home has a list.
     */
    static FamilyBean toFamilyBean(HomeBean homeBean) {
        FamilyBean familyBean = new FamilyBean();
        familyBean.setHomeId(homeBean.getHomeId());
        familyBean.setFamilyName(homeBean.getName());
        familyBean.setAddress(homeBean.getGeoName());
        familyBean.setLon(homeBean.getLon());
        familyBean.setLat(homeBean.getLat());
        // A null room list leaves the family's rooms unset, while an empty list sets an empty
        // list.
        if (homeBean.getRooms() != null) {
            List<TRoomBean> rooms = new ArrayList<>();
            for (RoomBean roomBean : homeBean.getRooms()) {
                rooms.add(toRoomBean(roomBean));
            }
            familyBean.setRooms(rooms);
        }
        return familyBean;
    }

    /**
     * Only the room id and name are copied.
     */
    static TRoomBean toRoomBean(RoomBean roomBean) {
        TRoomBean room = new TRoomBean();
        room.setRoomId(roomBean.getRoomId());
        room.setName(roomBean.getName());
        return room;
    }

    /**
     * The current family, or null while there is none.
     */
    static FamilyBean currentFamily() {
        // A home id of 0 is taken as no current family, and no SDK instance is made for it. A home
        // the SDK has no bean for also gives null.
        long homeId = FamilyManager.getInstance().getCurrentHomeId();
        HomeBean homeBean = homeId == 0 ? null : TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        return homeBean == null ? null : toFamilyBean(homeBean);
    }
}
