/*
 * Drives a timer-list screen. init builds the adapter and hands it to the view, then the
 * subclass's createPresenter must set mPresenter, which every later call uses. registerTimerRule
 * subscribes to the event bus and loads once; each timer-change event from AlarmTimerModel
 * triggers another load. The resulting WHAT_LIST message replaces the adapter's timers, while
 * WHAT_ERROR shows the error as a toast. toWrapperBean turns a saved timer into the editable form,
 * with one selection per data point.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmTimerAdapter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a timer list: shows the timers of the device in the view's list, loads them again
 * whenever timers change, and opens one (or a new one) in the timer setting screen.
 */
public abstract class BaseAlarmPresenter extends BasePresenter {
    protected Activity activity;
    /**
     * Holds the AlarmTimerModel that loads and changes timers. It is null until the subclass's
     * createPresenter sets it.
     */
    protected AlarmTimerModel mPresenter;
    protected AlarmTimerAdapter adapter;
    private String devId;
    private List<AlarmDpBean> dpBeans;

    protected void init(Activity activity, IAlarmListView view, String devId, String gwId, List<AlarmDpBean> dpBeans) {
        this.activity = activity;
        this.devId = devId;
        this.dpBeans = dpBeans;
        // The title background color comes from the launching intent, and is 0 when the extra is
        // absent.
        adapter = new AlarmTimerAdapter(activity, dpBeans, activity.getIntent().getIntExtra("extra_title_background_color", 0));
        view.setAlarmAdapter(adapter);
        createPresenter();
    }

    protected abstract void createPresenter();

    /** Loads the timers now, and again whenever a timer changes. */
    protected void registerTimerRule() {
        // Must run after createPresenter, because both this load and every later onEvent use
        // mPresenter.
        TuyaSdk.getEventBus().register(this);
        mPresenter.loadTimers();
    }

    public void onEvent(AlarmTimerEventModel model) {
        mPresenter.loadTimers();
    }

    /** Opens the timer (null for a new one) in the setting screen. */
    public abstract void openAlarmSetting(AlarmTimerBean bean);

    /** The timer as the setting screen edits it; a new one is at 08:00, once, with each data point's first value. */
    protected AlarmTimerWrapperBean toWrapperBean(AlarmTimerBean bean) {
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        wrapper.setDevId(devId);
        wrapper.setTime(bean == null ? "08:00" : bean.getTime());
        wrapper.setLoops(bean == null ? "0000000" : bean.getLoops());
        wrapper.setTimerId(bean == null ? null : bean.getTimerId());
        // A saved timer's value is the JSON written by AlarmTimerModel.save, mapping dp ids to
        // range keys.
        JSONObject value = bean == null ? new JSONObject()
                : JSON.parseObject(bean.getValue());
        List<AlarmDpBean> dps = new ArrayList<>();
        for (AlarmDpBean dp : dpBeans) {
            // Each data point is copied through a JSON round trip, so setting the copy's selection
            // leaves the shared dpBeans untouched.
            AlarmDpBean copy = JSON.parseObject(JSON.toJSONString(dp), AlarmDpBean.class);
            // indexOf returns -1 for a missing or unknown value, and max turns that into 0. With
            // range keys ["on", "off"], a stored "off" selects 1, while no stored value selects 0.
            copy.setSelected(Math.max(0, dp.getRangeKeys().indexOf(value.get(dp.getDpId()))));
            dps.add(copy);
        }
        wrapper.setDps(dps);
        return wrapper;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AlarmTimerModel.WHAT_LIST:
                adapter.setTimers((List<AlarmTimerBean>) ((Result) msg.obj).getObj());
                break;
            case AlarmTimerModel.WHAT_ERROR:
                ToastUtil.showToast(activity, ((Result) msg.obj).getError());
                break;
        }
        // Other messages, and these two after handling, also go to BasePresenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in registerTimerRule. The model's pending requests are
        // torn down after it.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }
}
