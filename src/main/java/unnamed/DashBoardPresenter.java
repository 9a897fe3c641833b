/*
 * Drives the home dashboard screen. It builds a device-details model and a weather model that both
 * report back through the shared handler, and handleMessage turns their results into beans for the
 * view. Dashboard lists reach the view by three routes: a fresh load (message 101), a cached JSON
 * string read from preferences, and event-bus updates of type 1003 posted by other presenters. The
 * event bus is registered in the constructor and released in onDestroy, which also tears down the
 * details model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;
import com.tuya.smart.homepage.dashboard.event.UpdateEvent;
import com.tuya.smart.homepage.dashboard.view.IDashBoardView;
import com.syteno.stencil.bean.home.HomeTipBean;
import com.syteno.stencil.bean.home.WeatherBean;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class DashBoardPresenter extends BasePresenter implements UpdateEvent {
    private final IDashBoardView view;
    private DeviceDetailsModel dashBoardModel;
    private WeatherModel homeTipModel;
    private final Activity context;

    public DashBoardPresenter(Activity context, IDashBoardView view) {
        this.context = context;
        this.view = view;
        // Both models get mHandler, so their results arrive as messages in handleMessage rather
        // than through callbacks.
        this.dashBoardModel = new DeviceDetailsModel(context, mHandler);
        this.homeTipModel = new WeatherModel(context, mHandler);
        initEventBus();
    }

    public void openSpeech() {
        // Looks up the activity class registered under the key "speech"; when nothing is
        // registered it only logs and returns, so opening speech does nothing.
        Class<? extends Activity> activity = ActivityHashMap.getInstance().getActivityClass("speech");
        if (activity == null) {
            L.i("DashBoardPresenter", "没找到语音的class");
            return;
        }
        Intent it = new Intent(context, activity);
        ActivityUtils.startActivity(context, it, 4, false);
    }

    public void openHomeSetting() {
        new HomeBusiness2().openDeviceDetails(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // weather loaded
                // Expects the weather model to have put a WeatherBean inside the Result; this case
                // has no try/catch around the cast.
                view.showWeather((WeatherBean) ((Result) msg.obj).getObj()
                );
                break;
            case 101: // device detail list loaded
                try {
                    // The payload is turned back into text and reparsed, so any object whose
                    // toString yields a JSON array of dashboard items works; parse errors are
                    // printed and the view is left unchanged.
                    String jsonStr = ((Result) msg.obj).getObj().toString();
                    ArrayList<DashBoardBean> dlist = (ArrayList) JSON.parseArray(jsonStr, DashBoardBean.class);
                    view.showDashBoard(dlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 201: // request failed
                // A failed request hands null to the view, so showDashBoard must accept null.
                view.showDashBoard((ArrayList) null);
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    public void loadDashBoard(long id, int count, JSONObject tempUnit) {
        dashBoardModel.loadDashBoard(id, count, tempUnit);
    }

    public void refreshAll() {
        // The greeting is built locally and shown at once, while the weather arrives later as
        // message 1.
        showHomeTip();
        homeTipModel.loadWeather();
    }

    public void showHomeTip() {
        HomeTipBean bean = new HomeTipBean();
        bean.setTimeText(TimeUtil.getSystemFormatDateTime());
        bean.setGreetText(TimeUtil.getHelloString(context, Calendar.getInstance()));
        // Picks the sun picture in the morning and the moon picture otherwise, as judged by
        // TimeUtil.isAM.
        if (TimeUtil.isAM(context)) {
            bean.setImageId(R.drawable.homepage_white_ty_list_sunlight);
        } else {
            bean.setImageId(R.drawable.homepage_white_ty_list_moon);
        }
        view.showHomeTip(bean);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dashBoardModel.onDestroy();
        unRegisterEventBus();
    }

    @Override
    public void onEventMainThread(DashBoardData updateModel) {
        // Only updates of type 1003, such as the sorted list that DeviceSortPresenter posts, reach
        // the view; other types are ignored.
        if (updateModel.getType() == 1003) {
            view.showDashBoard(updateModel.getBeans());
        }
    }

    public void loadCachedData() {
        // Reads the list cached under the "dashboardcache" key and parses it the same way as a
        // live result.
        String dlistStr = PreferencesGlobalUtil.getString("dashboardcache");
        ArrayList<DashBoardBean> dlist = (ArrayList) JSON.parseArray(dlistStr, DashBoardBean.class);
        view.showDashBoard(dlist);
    }


}
