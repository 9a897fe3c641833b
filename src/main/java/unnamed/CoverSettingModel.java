/*
 * Loads a list of strings through ActionListHelper and reports the outcome to the presenter's
 * handler. Success sends code 1 with the ArrayList; failure sends code 2 with the response's error
 * code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.house.model.ICoverSettingModel;

import java.util.ArrayList;

public class CoverSettingModel extends BaseModel implements ICoverSettingModel {
    private final ActionListHelper actionListHelper;

    public CoverSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        actionListHelper = new ActionListHelper();
    }

    @Override
    public void loadCovers() {
        actionListHelper.load(new Business.ResultListener<ArrayList<String>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<String> result, String apiName) {
                resultError(2, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<String> result, String apiName) {
                resultSuccess(1, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes destruction on to the helper, the only resource this model holds.
        actionListHelper.onDestroy();
    }
}
