/*
 * Loads the time zone list and updates the user's time zone, reporting each outcome through the
 * base class result helpers. fetchTimeZones stores the list and reports 2, or reports 1 on
 * failure. updateTimezone sends the id to the user API. On success it records the id locally and
 * on the cached user and reports 4, or it reports 3 on error. Callers read the results through
 * getTimeZones and getCurrentTimezoneId after the messages arrive.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneSettingModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {

    private final String TAG = "TimeZoneModel";
    private List<TimezoneeBean> timeZones = new ArrayList<>();
    /**
     * Stays empty until a successful updateTimezone in this instance. It is not loaded from the
     * user.
     */
    private String currentTimezoneId = "";
    TimezoneBusiness2 timezoneBusiness;

    public TimeZoneSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        timezoneBusiness = new TimezoneBusiness2();
    }

    @Override
    public void fetchTimeZones() {
        timezoneBusiness.loadTimeZones(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<TimezoneeBean> bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<TimezoneeBean> bizResult, String apiName) {
                // The result may be null, which getTimeZones guards against.
                timeZones = bizResult;
                resultSuccess(2, null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimeZones() {
        // A null list yields a new empty list on each call, so changes to it are not kept.
        return timeZones != null ? timeZones : new ArrayList<TimezoneeBean>();
    }

    @Override
    public void updateTimezone(final String timezoneId) {
        // A null or empty id sends nothing and reports no message.
        if (!TextUtils.isEmpty(timezoneId)) {
            TuyaUser.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(3, code, error);
                }

                @Override
                public void onSuccess() {
                    // The local field and the cached user are updated before success is reported,
                    // so handlers read the new id.
                    setCurrentTimezoneId(timezoneId);
                    TuyaUser.getUserInstance().getUser().setTimezoneId(timezoneId);
                    resultSuccess(4, null);
                }
            });
        }
    }

    private void setCurrentTimezoneId(String currentTimezoneId) {
        this.currentTimezoneId = currentTimezoneId;
    }

    @Override
    public String getCurrentTimezoneId() {
        return this.currentTimezoneId;
    }


    @Override
    public void onDestroy() {
        // Stops the time zone business object together with the model.
        timezoneBusiness.onDestroy();
    }

}
