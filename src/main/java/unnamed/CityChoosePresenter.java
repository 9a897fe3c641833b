/*
 * Loads a city list and the city at the device's current location through PlaceModel, and relays
 * the answers to a place-choosing view. requestCityData starts both queries, and the results come
 * back as handler messages that handleMessage dispatches by code. Code 4 delivers the list, 2 the
 * located place, and 1 and 3 errors shown as toasts. The city index from the launching intent
 * marks the matching list entries as chosen. The located place is kept so that confirmSelection
 * can publish it through choosePlace, which sends the place-choose event and finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.location.TuyaLocationManager;

import java.util.ArrayList;

public class CityChoosePresenter extends BasePresenter {
    private final Context context;
    private final IPlaceChooseView view;
    private PlaceModel placeModel;
    private String selectedCityIndex;
    private PlaceFacadeBean selectedPlace;

    public CityChoosePresenter(Context context, IPlaceChooseView view) {
        this.context = context;
        this.view = view;
        // The model reports back through this presenter's handler, so its results arrive in
        // handleMessage.
        placeModel = new PlaceModel(context, mHandler);
        // The context must be an Activity because its launching intent is read here; when the
        // extra is absent the field stays null and no list entry is pre-marked.
        selectedCityIndex = ((Activity) context).getIntent().getStringExtra("intent_select_city_index");
    }

    public void requestCityData() {
        // "cn" is used both as the utility's default and as the fallback when it returns an empty
        // string.
        String countryCode = TuyaUtil.getCountryCode(context, "cn");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "cn";
        }
        placeModel.queryCities(countryCode);
        // The location query runs only when a location is already known; without one, no code 2
        // message arrives and confirmSelection does nothing.
        LocationBean locationBean = TuyaLocationManager.getInstance(context).getLocation();
        if (locationBean != null) {
            placeModel.queryCityByLocation(String.valueOf(locationBean.getLon()), String.valueOf(locationBean.getLat()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                view.showToast(((Result) msg.obj).getError());
                break;
            case 2:
                selectedPlace = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                view.setLocationCityName(selectedPlace);
                break;
            case 1:
                view.showToast(((Result) msg.obj).getError());
                break;
            case 4:
                ArrayList<PlaceFacadeBean> list = (ArrayList<PlaceFacadeBean>) ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(selectedCityIndex)) {
                    // The extra must be a decimal number, or parseLong throws; with "110100",
                    // every bean whose city id is 110100 is marked, so duplicates are all marked.
                    long select = Long.parseLong(selectedCityIndex);
                    for (PlaceFacadeBean bean : list) {
                        if (select == bean.getCityId()) {
                            bean.setChoose(true);
                        }
                    }
                }

                view.updatePlaceList(list);
                break;
        }
        // Every code, handled or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        placeModel.onDestroy();
    }

    public void choosePlace(PlaceFacadeBean placeFacadeBean) {
        EventSender.placeChoose(placeFacadeBean);
        view.finishActivity();
    }

    public void confirmSelection() {
        // Nothing is sent until a code 2 message has stored a located place.
        if (selectedPlace != null) {
            choosePlace(selectedPlace);
        }
    }
}
