/*
 * Talks to the cloud timer API for one task of a device or group, and reports each outcome to the
 * given handler through BaseModel's resultSuccess and resultError. Every request carries the same
 * identifying post data, built by api. Only save and remove broadcast a change on the event bus,
 * which makes listeners such as BaseAlarmPresenter load the list again. The Business instance owns
 * the pending requests and is torn down in onDestroy.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.ArrayList;

/**
 * The timers of one device (or group) under a task name, in the cloud: lists them (1), saves one
 * (3) and removes one (3); a failure reports 2. A change is told on the bus as AlarmTimerEventModel.
 */
public class AlarmTimerModel extends BaseModel {
    /**
     * Handler codes: WHAT_LIST carries the timer list, WHAT_ERROR carries the error code and
     * message, and WHAT_SAVED carries the raw String answer of either a save or a remove.
     */
    public static final int WHAT_LIST = 1;
    public static final int WHAT_ERROR = 2;
    public static final int WHAT_SAVED = 3;

    private final Business business = new Business();
    private final String taskName;
    private final String devId;
    private final long groupId;

    public AlarmTimerModel(Context context, SafeHandler handler, String taskName, String devId, long groupId) {
        super(context, handler);
        // A null task becomes the empty string, so the task key is always posted.
        this.taskName = taskName == null ? "" : taskName;
        this.devId = devId;
        this.groupId = groupId;
    }

    /**
     * All three calls need a session and carry devId, groupId and task, so each one is scoped to
     * the same set of timers.
     */
    private ApiParams api(String name) {
        ApiParams params = new ApiParams(name, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("groupId", groupId);
        params.putPostData("task", taskName);
        return params;
    }

    public void loadTimers() {
        business.asyncArrayList(api("tuya.m.timer.list"), AlarmTimerBean.class, new Business.ResultListener<ArrayList<AlarmTimerBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<AlarmTimerBean> result, String apiName) {
                resultError(WHAT_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<AlarmTimerBean> result, String apiName) {
                resultSuccess(WHAT_LIST, result);
            }
        });
    }

    /** Adds the timer, or changes it when it has an id; the values chosen for its data points become its value. */
    public void save(AlarmTimerWrapperBean timer) {
        JSONObject value = new JSONObject();
        for (AlarmDpBean dp : timer.getDps()) {
            // Each data point's value is the range key at its selected index. For a point with
            // range keys ["on", "off"] and selected 1, the JSON maps its dp id to "off". A
            // selected index outside the list throws.
            value.put(dp.getDpId(), dp.getRangeKeys().get(dp.getSelected()));
        }
        ApiParams params = api("tuya.m.timer.save");
        // The wrapper built by BaseAlarmPresenter has a null timerId for a timer that has not been
        // saved yet.
        params.putPostData("timerId", timer.getTimerId());
        params.putPostData("time", timer.getTime());
        params.putPostData("loops", timer.getLoops());
        // The value is posted as a JSON string, not as a nested object.
        params.putPostData("value", value.toJSONString());
        change(params);
    }

    public void remove(String timerId) {
        ApiParams params = api("tuya.m.timer.remove");
        params.putPostData("timerId", timerId);
        change(params);
    }

    private void change(ApiParams params) {
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                resultError(WHAT_ERROR, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                // The event is posted before the handler message, so subscribers reload the list
                // whether or not the caller acts on WHAT_SAVED.
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
                resultSuccess(WHAT_SAVED, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the pending Business requests are torn down here.
        business.onDestroy();
    }
}
