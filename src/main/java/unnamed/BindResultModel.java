/*
 * loadRooms posts result 1 at once, then asks the home SDK for the current home's rooms. It posts
 * 5 with the list, or 6 with the error code and message, through the base model's handler; the
 * home is the one FamilyManager reports at call time.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;
import com.syteno.stencil.manager.FamilyManager;

import java.util.List;

/**
 * The bind result page's data: 1 the pairing is done, then the rooms a new device can be put in:
 * 5 loaded (the list), 6 failed.
 */
public class BindResultModel extends BaseModel implements IBindDeviceSucModel {

    public BindResultModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadRooms() {
        // Posted before the query starts, so the page always hears 1 before any 5 or 6.
        resultSuccess(1, null);
        TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId()).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> rooms) {
                resultSuccess(5, rooms);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(6, errorCode, error);
            }
        });
    }
}
