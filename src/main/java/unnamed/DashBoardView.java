/*
 * Builds the home dashboard panel. createView inflates the layout, wires up the views, creates a
 * DashBoardPresenter and asks it for cached data. The presenter then calls back through
 * IDashBoardView. The panel shows either the header (greeting, weather, day/night icon) or the
 * item list, and setHeaderVisible switches between the two. createView must run before any other
 * method, because it creates the views, the adapter, the list and the presenter.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.homepage.dashboard.adapter.FlowLayoutManager;
import com.tuya.smart.homepage.dashboard.adapter.SpaceItemDecoration;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.view.IDashBoardView;
import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.ViewUtil;

import java.util.ArrayList;

public class DashBoardView implements IDashBoardView{

    private final Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private DashBoardRcyAdapter adapter;
    /**
     * This is the backing list handed to the adapter. It is created in initViews and refilled in
     * place by showDashBoard.
     */
    private ArrayList<DashBoardBean> beans = null;
    private TextView weatherView;
    private TextView dayTimeView;
    private ImageView dayNightView;
    private DashBoardPresenter presenter ;

    /**
     * Only the activity is kept.
     */
    public DashBoardView(Activity activity, int gid) {
        this.activity = activity ;
    }

    /**
     * The order matters: initViews must run before initPresenter and loadData, since presenter
     * callbacks use the views and the list that initViews creates.
     */
    public View createView(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        rootView = inflater.inflate(R.layout.homepage_layout_dashboard, parent, attachToRoot);
        initViews();
        initPresenter();
        loadData();
        return rootView;
    }

    private void loadData(){
        presenter.loadCachedData();
    }

    /**
     * A null or empty input shows the header and asks the presenter to refresh everything.
     * Otherwise the header is hidden and at most three items are shown.
     */
    @Override
    public void showDashBoard(ArrayList<DashBoardBean> beans) {
        this.beans.clear();
        if(beans == null || beans.size() == 0 ){
            setHeaderVisible(View.VISIBLE);
            presenter.refreshAll();
        }else{
            setHeaderVisible(View.GONE);
            // keep at most three items
            if(beans.size() > 3){
                // This trims the caller's own list in place. For example, with 5 items, the items
                // at indexes 3 and 4 are removed, leaving 3.
                beans.subList(3,beans.size()).clear();
            }
            this.beans.addAll(beans);

            // The adapter always gets this view's own list, not the one passed in.
            adapter.updateData(this.beans);
        }
    }

    private void initPresenter(){
        presenter = new DashBoardPresenter(activity,this);

        JSONObject object = new JSONObject();
        // tempUnit is 2 for Fahrenheit and 1 otherwise.
        int tempUnit = TemperatureUtils.isFahrenheit() ? 2 : 1 ;
        object.put("tempUnit",tempUnit);
        // The greeting is requested as soon as the presenter exists, before any dashboard data has
        // loaded.
        presenter.showHomeTip();
    }

    private void initViews(){
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_deviceinfo_dashboard);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(flowLayoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DimensionUtil.dpToPx(activity, 15.0F));
        recyclerView.addItemDecoration(spaceItemDecoration);
        beans = new ArrayList<>();
        adapter = new DashBoardRcyAdapter(activity);
        // Every item click opens home settings, whatever its position.
        adapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                presenter.openHomeSetting();
            }
        });
        recyclerView.setAdapter(adapter);
        View mIGMicrophoneView = rootView.findViewById(R.id.iv_microphone);
        mIGMicrophoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSpeech();
            }
        });
        weatherView = (TextView)rootView.findViewById(R.id.tv_weather);
        dayTimeView = (TextView) rootView.findViewById(R.id.tv_day_time);
        dayNightView = (ImageView) rootView.findViewById(R.id.iv_day_night);

        String packageName = activity.getPackageName();
        // The microphone shows only when speech is enabled in the app config and the package name
        // is one of the two listed.
        if (TuyaAppConfig.getAppConfigBean(activity).isSupportSpeech() && (packageName.equals("com.tuya.smart") || packageName.equals("com.tuya.smartlife"))) {
            ViewUtil.show(mIGMicrophoneView);
        } else {
            ViewUtil.hide(mIGMicrophoneView);
        }

        // If there is no network at startup, the header is shown in place of the list.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            setHeaderVisible(View.VISIBLE);
        } else {
            setHeaderVisible(View.GONE);
        }
    }

    /**
     * Any value other than View.VISIBLE, including View.INVISIBLE, hides the header and shows the
     * list.
     */
    public void setHeaderVisible(int visible) {
        if (visible == View.VISIBLE) {
            ViewUtil.show(dayTimeView);
            ViewUtil.show(weatherView);
            ViewUtil.show(dayNightView);
            ViewUtil.hide(recyclerView);
        } else {
            ViewUtil.hide(dayTimeView);
            ViewUtil.hide(weatherView);
            ViewUtil.hide(dayNightView);
            ViewUtil.show(recyclerView);
        }
    }

    @Override
    public void showHomeTip(HomeTipBean homeTipBean) {
        dayTimeView.setText(homeTipBean.getGreetText());
        dayNightView.setImageResource(homeTipBean.getImageId());
    }

    @Override
    public void showWeather(WeatherBean weatherBean) {
        // The header is shown even when weatherBean is null; the text is only filled when the bean
        // is present.
        setHeaderVisible(View.VISIBLE);
        if (weatherBean != null) {
            String temp = weatherBean.getTemp();
            temp = TemperatureUtils.getLocalTemp(temp);
            // The text is city, condition and then temperature with its unit, for example "City
            // Sunny 25°C". The temperature first passes through getLocalTemp.
            weatherView.setText(String.format(TemperatureUtils.isFahrenheit()?"%s %s %s°F":"%s %s %s°C",weatherBean.getCity(),weatherBean.getCondition(),temp));
        }
    }

    public void requestDashBoard(long gid , int location , JSONObject options){
        presenter.loadDashBoard(gid,location,options);
    }



}
