/*
 * Asks the cloud for a country's cities or for the city at a coordinate, and asks the phone's
 * Geocoder for the address at a map point. Each answer is delivered through BaseModel's result
 * codes. Code 1 is shared by the city-by-location refusal and the empty geocoder answer, so a
 * receiver tells them apart only by the error code, "NO_PLACE" for the latter.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cities and places. Codes: 4/3 a country's cities or a refusal, 2/1 the city at a position or a
 * refusal, 7/1 the place (address, area, city) at a map position or none.
 */
public class PlaceModel extends BaseModel {

    /**
     * Shared by both cloud queries and ended in onDestroy.
     */
    private final Business business = new Business();

    public PlaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void queryCities(String countryCode) {
        ApiParams params = new ApiParams("tuya.m.city.list", "1.0");
        params.putPostData("countryCode", countryCode);
        // The answer is parsed as a list of PlaceFacadeBean.
        business.asyncArrayList(params, PlaceFacadeBean.class, new Business.ResultListener<ArrayList<PlaceFacadeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PlaceFacadeBean> bizResult, String apiName) {
                resultError(3, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PlaceFacadeBean> bizResult, String apiName) {
                resultSuccess(4, bizResult);
            }
        });
    }

    public void queryCityByLocation(String lon, String lat) {
        ApiParams params = new ApiParams("tuya.m.city.by.location", "1.0");
        // Coordinates are sent as text, exactly as given.
        params.putPostData("lon", lon);
        params.putPostData("lat", lat);
        business.asyncRequest(params, PlaceFacadeBean.class, new Business.ResultListener<PlaceFacadeBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PlaceFacadeBean bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PlaceFacadeBean bizResult, String apiName) {
                resultSuccess(2, bizResult);
            }
        });
    }

    /**
     * Asks the phone's geocoder, off the main thread, what lies at the position.
     */
    public void queryPlaceByLatLng(final LatLng latLng, final Context context) {
        // Geocoder lookups block on I/O, so this runs on the SDK's executor, and the result is
        // sent from that thread.
        TuyaExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for at most one address.
                    List<Address> addresses = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        PlaceFacadeBean place = new PlaceFacadeBean();
                        place.setCity(address.getLocality());
                        place.setArea(address.getSubLocality());
                        place.setAddress(address.getAddressLine(0));
                        resultSuccess(7, place);
                        return;
                    }
                } catch (IOException e) {
                    // no geocoder answer: reported below
                }
                // Reached both on an empty answer and after an IOException.
                resultError(1, "NO_PLACE", "No place here");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the cloud requests are ended; a geocoder lookup already running still reports.
        business.onDestroy();
    }
}
