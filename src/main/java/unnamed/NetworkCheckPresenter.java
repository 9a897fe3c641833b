/*
 * Runs a network diagnosis for one device and fills a three-row check list shown by the view. Row
 * 0 covers device reachability, row 1 the device's reported signal strength, and row 2 latency to
 * the MQTT host of the user's domain. The presenter loads the rows and starts a NetworkCheckTask.
 * The task's background step only schedules work; timers, LAN discovery callbacks and event-bus
 * replies then move it on, each publishing a code that onProgressUpdate applies to a row before
 * pushing the list to the view. A FINISH code trims rows that don't fit the path taken and
 * unregisters the task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.DataRecieveEvent;
import com.tuya.smart.android.device.event.DataRecieveEventModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaSearchDeviceListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.DeviceActiveEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 网络诊断-主流程
 */
public class NetworkCheckPresenter extends BasePresenter {
    /**
     * Source of the check list; getNetworkCheckList() is called again on every retry so each run
     * starts from fresh rows.
     */
    private INetworkCheck.INetworkCheckModelView modelView;
    private Context context;
    private String devId;
    private INetworkCheck.INetworkCheckView view;
    private List<NetworkCheckBean> checkList = new ArrayList<>();
    private NetworkCheckTask checkTask;
    /**
     * Never changes in the shown code, so the presenter always hands the list to the view as
     * unfinished. The task sets the finished flag itself.
     */
    private boolean signalChecked = false;

    public NetworkCheckPresenter(Context context, Intent intent, INetworkCheck.INetworkCheckView view) {
        modelView = new NetworkCheckModel(context);
        this.view = view;
        this.context = context;
        // The device id comes only from the "devId" extra. Each NetworkCheckTask builds its SDK
        // device handle from it when constructed.
        devId = intent.getStringExtra("devId");
        L.d("NetworkCheckPresenter", "devId=" + devId);
        checkList = modelView.getNetworkCheckList();
        view.setCheckData(checkList, signalChecked);
        checkTask = new NetworkCheckTask(devId);
        checkTask.execute(context, view, checkList);
    }

    public void onCheckAgainSelected(int buttonId) {
        // Every button except btn_check_again is ignored. An earlier task is dropped rather than
        // cancelled, and the new task works on the newly loaded list.
        if (buttonId == R.id.btn_check_again) {
            checkList = modelView.getNetworkCheckList();
            view.setCheckData(checkList, signalChecked);
            checkTask = null;
            checkTask = new NetworkCheckTask(devId);
            checkTask.execute(context, view, checkList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 网络诊断
     * 异步刷新数据
     * 非网络状态、信号质量检测回调
     */
    static class NetworkCheckTask extends AsyncTask implements DataRecieveEvent {
        private Context context;
        private INetworkCheck.INetworkCheckView view;
        private List<NetworkCheckBean> checkList = new ArrayList<>();
        private TimerTask timeoutTask;
        private Timer timer;
        private volatile boolean hasUDPChecked = false; // UDP广播检测是否完成
        private volatile boolean success = true; // 检测结果是否正常
        private boolean noSignal = true; // 信号质量检测结果是否有效
        private boolean hasTimeoutQuery = true;
        private volatile boolean hasSend = true; // 信号检测结果是否尚未处理
        private boolean checkFinish = false; //所有检测流程是否完成
        private int signal = 0; //信号强度
        private int mainStep = 0; // 检测步骤：1 云连接检测，2 信号查询
        /**
         * These progress codes share one switch with the result codes 0 to 9, and their values
         * don't collide with them.
         */
        private static final int STEP_1_SIGNAL = 111;
        private static final int AUTO_QUERY_STATUS = 222;
        private static final int AUTO_SEND = 333;
        private static final int FINISH = 555;
        private ITuyaDevice mTuyaDevice;
        private String devId;

        public NetworkCheckTask(String devId) {
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            this.devId = devId;
            L.d("NetCheckAsyncTask", "current=" + Thread.currentThread());
            // Registering here is what lets onEventMainThread receive sigQry replies. The only
            // place it is undone is unregisterListeners, reached from FINISH.
            TuyaSdk.getEventBus().register(this);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Params are positional: the context, then the view, then the check list, matching the
            // presenter's execute call.
            context = (Context) params[0];
            view = (INetworkCheck.INetworkCheckView) params[1];
            checkList = (List<NetworkCheckBean>) params[2];
            publishProgress(STEP_1_SIGNAL);

            // startCheck schedules timers instead of waiting, so doInBackground returns right
            // after it. Later steps run on Timer threads and callbacks and report through
            // publishProgress.
            startCheck();
            return "";
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
            // Each value is a boxed Integer code. Codes 0, 1 and 2 settle row 0; codes 4, 5 and 6
            // settle row 2; codes 7, 8 and 9 settle row 1. Spinner codes set resBackId, result
            // codes clear it, and the list is re-sent to the view after the switch.
            int msg = (int) values[0];
            switch (msg) {
                case STEP_1_SIGNAL:
                    L.d("NetCheckAsyncTask", "STEP_1_SIGNAL");
                    view.setUIAndAnimation(true, true);
                    checkList.get(0).setResBackId(R.drawable.panel_loading);
                    break;

                case MSG_SIGNAL_SATISFIED:
                    checkList.get(0).setResId(R.drawable.panel_ok);
                    checkList.get(0).setResBackId(0);
                    checkList.get(0).setFinishedCheck(true);
                    break;
                case MSG_SIGNAL_UNSATISFIED:
                    checkList.get(0).setResId(R.drawable.panel_error);
                    checkList.get(0).setResBackId(0);
                    checkList.get(0).setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    checkList.get(0).setFinishedCheck(true);
                    break;
                case MSG_SIGNAL_SATISFIED_NOAROUND:
                    checkList.get(0).setResId(R.drawable.panel_error);
                    checkList.get(0).setResBackId(0);
                    checkList.get(0).setCheckTips(context.getString(R.string.ty_dndr_network_not_around_device_suggest));
                    checkList.get(0).setResultCheckName(context.getString(R.string.ty_dndr_network_not_around_device));
                    checkList.get(0).setFinishedCheck(true);
                    break;
                case MSG_SIGNAL_MEASURE_OK: //检测完成
                    checkList.get(2).setResId(R.drawable.panel_ok);
                    checkList.get(2).setResBackId(0);
                    checkList.get(2).setResultCheckName(context.getString(R.string.ty_dndr_network_normal));
                    checkList.get(2).setFinishedCheck(true);
                    break;
                case MSG_SIGNAL_MEASURE_UNSTABLE:
                    checkList.get(2).setResId(R.drawable.panel_error);
                    checkList.get(2).setResBackId(0);
                    checkList.get(2).setResultCheckName(context.getString(R.string.ty_dndr_network_instability));
                    checkList.get(2).setCheckTips(context.getString(R.string.ty_dndr_network_instability_suggest));
                    checkList.get(2).setFinishedCheck(true);
                    break;
                case MSG_SIGNAL_MEASURE_FAILED:
                    checkList.get(2).setResId(R.drawable.panel_error);
                    checkList.get(2).setResBackId(0);
                    checkList.get(2).setResultCheckName(context.getString(R.string.ty_dndr_network_error));
                    checkList.get(2).setCheckTips(context.getString(R.string.ty_dndr_network_error_suggest));
                    checkList.get(2).setFinishedCheck(true);
                    break;
                case MSG_MATCH_SIGNAL_SATISFIED:
                    checkList.get(1).setResId(R.drawable.panel_ok);
                    checkList.get(1).setResBackId(0);
                    checkList.get(1).setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    checkList.get(1).setFinishedCheck(true);
                    break;
                case MSG_MATCH_SIGNAL_UNSATISFIED:

                    checkList.get(1).setResId(R.drawable.panel_error);
                    checkList.get(1).setResBackId(0);
                    checkList.get(1).setResultCheckName(context.getString(R.string.ty_dndr_signal_error));
                    checkList.get(1).setCheckTips(context.getString(R.string.ty_dndr_signal_error_suggest));
                    checkList.get(1).setFinishedCheck(true);
                    break;
                case MSG_SIGNAL_QUERY_FAIL:
                    // This code means no signal reply arrived. The row reads as normal, but
                    // noSignal turning false makes FINISH remove it.
                    noSignal = false; // 信号质量检测不进行
                    checkList.get(1).setResId(R.drawable.panel_ok);
                    checkList.get(1).setResBackId(0);
                    checkList.get(1).setResultCheckName(context.getString(R.string.ty_dndr_signal_normal));
                    checkList.get(1).setFinishedCheck(true);
                    break;
                case AUTO_QUERY_STATUS:
                    checkList.get(1).setResBackId(R.drawable.panel_loading);
                    break;
                case AUTO_SEND:
                    checkList.get(2).setResBackId(R.drawable.panel_loading);
                    break;
                // In step 1, FINISH removes index 2 and then 1, leaving row 0; removing the higher
                // index first keeps index 1 valid. In step 2, it removes row 0, and if the signal
                // query failed it first removes row 1, leaving only the latency row. The list
                // needs at least three rows.
                case FINISH:
                    if (!noSignal) {
                        checkList.remove(1);
                    }
                    if (1 == getStep()) {
                        checkList.remove(2);
                        checkList.remove(1);
                    } else if (2 == getStep()) {
                        checkList.remove(0);
                    }
                    for (int i = 0; i < checkList.size(); i++) {
                        checkList.get(i).setShowLeft(true);
                        checkList.get(i).setResBackId(0);
                    }
                    L.d("NetCheckAsyncTask", "size=" + checkList.size());
                    checkFinish = true;
                    // A single false in success at any stage shows the end state as failed. The
                    // path where the device is off the LAN always sets it false.
                    view.setUIAndAnimation(false, success);
                    L.d("NetCheckAsyncTask", "z-----END_SIGNAL");
                    unregisterListeners();
                    break;

            }
            view.setCheckData(checkList, checkFinish);
        }

        /**
         * 开始检测：设备局域网在线时查询信号，否则搜索局域网设备
         */
        private void startCheck() {
            // Both branches wait 2000 ms on a new Timer. If the device is on the LAN, row 0 is
            // marked ok and the signal query starts as step 2. Otherwise LAN discovery starts, and
            // whichever comes first, finding the device or the timer firing, runs the cloud check.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null && deviceBean.getIsLocalOnline()) {
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        publishProgress(MSG_SIGNAL_SATISFIED);
                        setStep(2);
                        querySignal();
                    }
                };
                timer = new Timer();
                timer.schedule(timeoutTask, 2000);
            } else { // 设备局域网不在线，通过UDP广播搜索设备
                // hasUDPChecked lets only the first of the discovery listener and the timer run
                // checkCloudConnection.
                hasUDPChecked = false;
                TuyaUser.getDeviceInstance().discoveredLanDevice(deviceSearchListener);
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!hasUDPChecked) {
                            L.d("NetCheckAsyncTask", "hasUDPChecked");
                            hasUDPChecked = true; // 搜索不到设备，同样进行云端连接检测
                            checkCloudConnection();
                        }
                    }
                };
                timer = new Timer();
                timer.schedule(timeoutTask, 2000);
            }
        }

        //收集到UDP广播，即可判断云端连接状态
        private ITuyaSearchDeviceListener deviceSearchListener = new ITuyaSearchDeviceListener() {

            @Override
            public void onDeviceFind(String gwId, DeviceActiveEnum active) {
                // Only a broadcast whose gwId equals this device id counts; other devices found on
                // the LAN are ignored.
                if (devId.equals(gwId) && !hasUDPChecked) {
                    hasUDPChecked = true;
                    checkCloudConnection();
                }
            }
        };

        //云连接状态
        private void checkCloudConnection() {
            // Tests whether the MQTT host of the user's domain is reachable and reports the result
            // on row 0. Either way the device was not seen on the LAN first, so success becomes
            // false and the run ends as step 1.
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            L.d("NetCheckAsyncTask", "url=" + NetworkUtils.getHost(domain.getMobileMqttUrl()));
            boolean check = NetworkUtils.isReachable(NetworkUtils.getHost(domain.getMobileMqttUrl()));
            if (check) {
                publishProgress(MSG_SIGNAL_SATISFIED_NOAROUND);
                L.d("NetCheckAsyncTask", "success");
            } else {
                L.d("NetCheckAsyncTask", "failed");
                publishProgress(MSG_SIGNAL_UNSATISFIED);
            }
            success = false;
            setStep(1);
            // 结束检测并停止广播搜索
            publishProgress(FINISH);
        }

        //测试连通性
        private void checkSignal() {
            Domain domain = TuyaHomeSdk.getUserInstance().getUser().getDomain();
            // Last stage of step 2. The latency result goes to row 2, and results 0 and -1 both
            // mark the run unsuccessful. signal stays 0 unless a sigQry reply set it, so 0 is
            // treated as no reply and the signal row is dropped.
            int t = measureLatency(NetworkUtils.getHost(domain.getMobileMqttUrl()));
            if (t == 1) {
                publishProgress(MSG_SIGNAL_MEASURE_OK);
            } else if (t == 0) {
                publishProgress(MSG_SIGNAL_MEASURE_FAILED);
                success = false;
            } else if (t == -1) {
                publishProgress(MSG_SIGNAL_MEASURE_UNSTABLE);
                success = false;
            }
            // 未收到信号强度时，不显示信号质量检测
            if (signal == 0) {
                publishProgress(MSG_SIGNAL_QUERY_FAIL);
            }
            publishProgress(FINISH);
        }

        private static final int MSG_SIGNAL_MEASURE_FAILED = 6; //测量网络连通 测量失败
        private static final int MSG_SIGNAL_MEASURE_UNSTABLE = 5;//测量网络连通 网络不稳定
        private static final int MSG_SIGNAL_MEASURE_OK = 4;//测量网络连通 延迟较小

        /**
         * 测试网络状态
         *
         * @param url
         * @return 1 平均延迟不超过500ms，0 测量失败，-1 丢包较多或延迟较高
         */
        private int measureLatency(String url) {
            // Sends up to five pings. A -1 counts as a drop, and three drops return -1 at once. A
            // 0 returns 0 at once. Any other time is added to the sum.
            int result = -1;
            int PING_NUMBER = 5;
            int dropCount = 0;
            int timeSum = 0;
            publishProgress(AUTO_SEND);
            for (int i = 0; i < PING_NUMBER; i++) {
                int time = NetworkUtils.ping(url);
                if (time == -1 && ++dropCount >= 3) {
                    return result;
                }
                if (time == 0) {
                    result = 0;
                    return result;
                }
                if (time != -1) {
                    timeSum += time;
                }
            }

            // For example, 100, -1, 200, 300, 400 gives 1000 / 4 = 250, so the result is 1. Two
            // drops with 600, 700, 800 give 2100 / 3 = 700, so the result is -1. At most two drops
            // reach this line, so the divisor is never below 3.
            if (timeSum / (PING_NUMBER - dropCount) <= 500) {
                result = 1;
            }
            return result;
        }

        private static final int MSG_SIGNAL_QUERY_FAIL = 9; //信号查询无返回
        private static final int MSG_SIGNAL_SATISFIED = 0;  //设备局域网在线
        private static final int MSG_SIGNAL_UNSATISFIED = 1; //无法连上网络
        private static final int MSG_SIGNAL_SATISFIED_NOAROUND = 2; //云端可连接，设备不在身边
        private static final int MSG_MATCH_SIGNAL_SATISFIED = 7;
        private static final int MSG_MATCH_SIGNAL_UNSATISFIED = 8;

        /**
         * 发包 查询信号质量情况
         * MSG_SIGNAL_QUERY_FAIL = 9 5秒内未收到回包
         */
        private void querySignal() {
            // Shows the row 1 spinner, then sends the sigQry request to the device.
            publishProgress(AUTO_QUERY_STATUS);
            mTuyaDevice.queryData("{\"reqType\": \"sigQry\"} ", new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.d("NetCheckAsyncTask", "error=" + errorCode);
                    // A send error reports the signal as unsatisfied after 2000 ms.
                    scheduleStep(MSG_MATCH_SIGNAL_UNSATISFIED, 2000);
                }

                @Override
                public void onSuccess() {
                    L.d("NetCheckAsyncTask", "send success");
                }
            });
            // Scheduled whatever the send outcome. If no reply or error has claimed hasSend within
            // 5000 ms, this marks the query failed and still runs the latency check.
            scheduleStep(MSG_SIGNAL_QUERY_FAIL, 5000);
        }

        private void scheduleStep(final int signal, int delay) {
            // Each call makes a new Timer and replaces timer and timeoutTask, while earlier timers
            // keep running. hasSend lets only the first task that fires publish its code and run
            // checkSignal; later ones do nothing, so codes 7, 8 and 9 are exclusive within one
            // run.
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    if (hasSend) {
                        hasSend = false;
                        L.d("NetCheckAsyncTask", "----msg=" + signal);
                        publishProgress(signal);
                        checkSignal();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(timeoutTask, delay);
        }

        private void unregisterListeners() {
            // Dropping these references does not stop scheduled tasks. Any still pending find
            // hasSend or hasUDPChecked already spent and do nothing.
            timer = null;
            timeoutTask = null;
            TuyaUser.getDeviceInstance().unRegisterDiscoveredLanDeviceListener(deviceSearchListener);
            TuyaSdk.getEventBus().unregister(this);
        }

        private void setStep(int step) {
            this.mainStep = step;
        }

        private int getStep() {
            return this.mainStep;
        }

        /**
         * 监听发包回调
         *
         * @param model
         */
        @Override
        public void onEventMainThread(DataRecieveEventModel model) {
            // Parses the event JSON and then its "data" string, using only replies whose reqType
            // is sigQry. The signal value must be an Integer for the cast. For example, -70 is
            // above -80 and reports satisfied with zero delay, which beats the 5000 ms fallback. A
            // value of -80 or -85 reports unsatisfied.
            JSONObject jsonObject = JSON.parseObject(model.getData());
            String data = jsonObject.getString("data");
            String reqType = jsonObject.getString("reqType");
            if (!TextUtils.isEmpty(reqType) && reqType.equals("sigQry")) {
                Object signalValue = JSON.parseObject(data).get("signal");
                signal = (int) signalValue;
                L.d("NetCheckAsyncTask", "signal:" + signalValue);
                if (signal > -80) {
                    scheduleStep(MSG_MATCH_SIGNAL_SATISFIED, 0);
                } else {
                    scheduleStep(MSG_MATCH_SIGNAL_UNSATISFIED, 0);
                }
            }
        }
    }
}
