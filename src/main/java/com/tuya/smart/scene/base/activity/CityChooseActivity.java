/*
 * Lets the user pick a weather condition's city. CityChoosePresenter loads the cities and calls
 * back through IPlaceChooseView: updatePlaceList() fills the list and setLocationCityName() fills
 * the top row. Taps go back to the presenter: a list row through choosePlace(), the top row
 * through confirmSelection(). The presenter closes the screen via finishActivity().
 */
package com.tuya.smart.scene.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.view.IPlaceChooseView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityChoosePresenter;
import unnamed.ToastUtil;

/**
 * Picks the city of a weather condition: the cities of the phone's country, and on top the city
 * the phone is in, when it is known.
 */
public class CityChooseActivity extends BaseActivity implements IPlaceChooseView {

    private CityChoosePresenter mPresenter;
    private TextView mTvLocation;
    private ListView mListView;
    /**
     * The list starts empty and is replaced whole by updatePlaceList(). List positions index into
     * it.
     */
    private List<PlaceFacadeBean> mPlaces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_city_choose);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene_choose_city);
        mTvLocation = (TextView) findViewById(R.id.tv_location_city);
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top row passes no place of its own, so the presenter decides what it
                // confirms.
                mPresenter.confirmSelection();
            }
        });
        mListView = (ListView) findViewById(R.id.lv_city);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.choosePlace(mPlaces.get(position));
            }
        });
        // The presenter is built after the listeners are set. This is safe because they only fire
        // on user taps.
        mPresenter = new CityChoosePresenter(this, this);
        mPresenter.requestCityData();
    }

    @Override
    public void updatePlaceList(ArrayList<PlaceFacadeBean> places) {
        // The presenter's list is kept as given, so row positions and places stay aligned.
        mPlaces = places;
        List<String> names = new ArrayList<>();
        for (PlaceFacadeBean place : places) {
            names.add(place.getCity());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean place) {
        // Only the city name is shown.
        mTvLocation.setText(place.getCity());
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected String getPageName() {
        return CityChooseActivity.class.getSimpleName();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity finishes tearing down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
