/*
 * Pushes a family's name, coordinates and address to the SDK home instance for its home id. The
 * outcome is reported through the SafeHandler passed to the constructor.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Saves a family's place: 1 saved, 2 refused.
 */
public class MapModel extends BaseModel implements IMapModel {

    public MapModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void updateFamilyLocation(FamilyBean bean) {
        // The name is sent together with the place, so the home's name is rewritten from the bean
        // as well.
        TuyaHomeSdk.newHomeInstance(bean.getHomeId()).updateHome(bean.getFamilyName(), bean.getLon(), bean.getLat(),
                bean.getAddress(), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // A failure carries the SDK's error code and message; success carries no
                        // data.
                        resultError(2, errorCode, error);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(1, null);
                    }
                });
    }
}
