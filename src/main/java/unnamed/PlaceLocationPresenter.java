/*
 * Turns map positions into a place name for a location-picking view. reverseGeocode and
 * queryPlaceByLatLng forward a coordinate to PlaceModel, and its answer arrives in handleMessage.
 * Code 2 carries a city lookup and code 7 a place lookup, and both store the place that
 * confirmPlace later publishes. The view shows the best name found in black, or the can_not_locate
 * string in red when the lookup failed (code 1) or returned no usable name.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IPlaceLocationView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {
    private final Context context;
    private final IPlaceLocationView view;
    private PlaceModel placeModel;
    private PlaceFacadeBean selectedPlace;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        this.context = context;
        this.view = view;
        this.placeModel = new PlaceModel(context, mHandler);
    }

    public void reverseGeocode(LatLng location) {
        String latitude = String.valueOf(location.latitude);
        String longitude = String.valueOf(location.longitude);
        // Longitude is passed before latitude, the same order the city-choosing presenter uses for
        // this query.
        placeModel.queryCityByLocation(longitude, latitude);
    }

    public void queryPlaceByLatLng(LatLng latLng, Context context) {
        placeModel.queryPlaceByLatLng(latLng, context);
    }

    public void moveCamera(GoogleMap googleMap, LatLng centerPostion) {
        // Animates to the point at a fixed zoom level of 9.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPostion, 9));
    }

    public void confirmPlace() {
        // Publishes the place stored by the most recent code 2 or 7 message.
        EventSender.placeChoose(selectedPlace);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A failure leaves the previously stored place in place.
                view.updateCityName(context.getResources().getString(R.string.can_not_locate), Color.RED);
                break;
            case 2:
                selectedPlace = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                // A city lookup shows only the city; an empty city falls back to the red
                // can_not_locate text.
                if (!TextUtils.isEmpty(selectedPlace.getCity())) {
                    view.updateCityName(selectedPlace.getCity(), Color.BLACK);
                } else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate),
                            Color.RED);
                }
                break;
            case 7:
                selectedPlace = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                // Names are tried in the order address, area, city; for example, an empty address
                // with the area "Downtown" shows "Downtown".
                if (!TextUtils.isEmpty(selectedPlace.getAddress())) {
                    view.updateCityName(selectedPlace.getAddress(), Color.BLACK);
                } else if (!TextUtils.isEmpty(selectedPlace.getArea())) {
                    view.updateCityName(selectedPlace.getArea(), Color.BLACK);
                } else if (!TextUtils.isEmpty(selectedPlace.getCity())) {
                    view.updateCityName(selectedPlace.getCity(), Color.BLACK);
                } else {
                    view.updateCityName(context.getResources().getString(R.string.can_not_locate),
                            Color.RED);
                }
                break;
        }
        return super.handleMessage(msg);
    }
}
