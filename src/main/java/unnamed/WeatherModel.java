/*
 * Fetches the weather through StencilHomeBusiness. It reports code 1 with the WeatherBean when the
 * reply is usable, and code 2 with the response's error code and message otherwise. A reply counts
 * as usable only if both its city and its condition are non-empty.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.business.StencilHomeBusiness;

public class WeatherModel extends BaseModel {
    private StencilHomeBusiness business ;

    public WeatherModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new StencilHomeBusiness() ;
    }

    public void loadWeather(){
        business.getWeatherData(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse response, Object bean, String apiName) {
                failure(response, (WeatherBean) bean, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, Object bean, String apiName) {
                success(response, (WeatherBean) bean, apiName);
            }

            public void failure(BusinessResponse response, WeatherBean bean, String apiName) {
                resultError(2,response.getErrorCode(),response.getErrorMsg());
            }

            public void success(BusinessResponse response, WeatherBean bean, String apiName) {
                // For example, a reply with a city but an empty condition is reported as code 2
                // even though the request succeeded, and the error fields are read from that
                // successful response.
                if (TextUtils.isEmpty(bean.getCity())
                        || TextUtils.isEmpty(bean.getCondition())) {
                    resultError(2,response.getErrorCode(),response.getErrorMsg());
                    return;
                }

                resultSuccess(1,bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Teardown is passed on to the business object.
        business.onDestroy();
    }
}
