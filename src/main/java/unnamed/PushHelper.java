/*
 * Chooses a push channel, registers and unregisters with it, and turns device data events into
 * doorbell alerts. initPush stores the channel choice in global preferences, and startPush and
 * stopPush read it back, so initPush must run first; stopPush then clears it. The single instance
 * listens on the SDK event bus from construction until stopPush, which also drops the instance so
 * the next getInstance registers a fresh listener. Device events share NotifyRender.recentMsgIds
 * with the push path, so one ring is shown once.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.push.pushmanager.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.DataPushEvent;
import com.tuya.smart.android.device.event.DataPushEventModel;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.push.pushmanager.view.TuyaPopWindow;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

/**
 * 注册并启动push
 */
public class PushHelper implements DataPushEvent {
    private static PushHelper instance;
    private PushBusiness business = new PushBusiness();

    private PushHelper() {
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * synchronized so two threads cannot each build an instance and both register on the event
     * bus.
     */
    public static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }

        return instance;
    }

    /**
     * 初始化推送
     */
    public void initPush() {
        // isSenderId is only logged; the channel depends on the region and, in region AY, on a
        // non-empty app-key meta-data entry.
        boolean isSenderId = !TextUtils.isEmpty(AppUtils.getMetaDataString("SENDER_ID", StencilApp.context));
        boolean isUmeng = !TextUtils.isEmpty(AppUtils.getMetaDataString("UMENG_APPKEY", StencilApp.context));
        L.d(PushHelper.class.getSimpleName(), "isUmengNotEmpty---" + isUmeng + "--isSenderId--" + isSenderId);
        // Any region other than AY picks the Fcm channel. In AY the default provider is
        // initialised and recorded only when its app key is present; with no key, nothing is
        // stored.
        if (isForeignRegion()) {
            selectChannel(true);
        } else {
            if (isUmeng) {
                selectChannel(false);
            }
        }
    }

    private boolean isForeignRegion() {
        return (TuyaSmartNetWork.getRegion() != TuyaSmartNetWork.RegionConfig.AY);
    }

    private void selectChannel(boolean isFcmPush) {
        if (isFcmPush) {
            L.d(PushHelper.class.getSimpleName(), "国外");
        } else {
            L.d(PushHelper.class.getSimpleName(), "国内--");
            isFcmPush = false;
            business.initUmeng();
        }

        if (!AppUtils.isGooglePlayAvailable(StencilApp.context)) {
            L.d(PushHelper.class.getSimpleName(), "google service not available");
        }

        PreferencesGlobalUtil.set("push_chanel_select", isFcmPush);
    }

    /**
     * 停止push
     */
    public void stopPush() {
        boolean isChanelSelect = PreferencesGlobalUtil.getBoolean("push_chanel_select");
        L.d(PushHelper.class.getSimpleName(), "isFcm----" + isChanelSelect);

        if (isChanelSelect) {
            business.unregisterFcm();
        } else {
            business.unregister();
        }

        // The stored choice is cleared and the listener removed, so initPush must run again before
        // the next startPush.
        PreferencesGlobalUtil.remove("push_chanel_select");
        TuyaSdk.getEventBus().unregister(this);
        // Nulling the instance makes the next getInstance build a new helper, whose constructor
        // registers on the event bus again.
        instance = null;
    }

    private synchronized void registerPushProvider() {

        boolean isFcm = PreferencesGlobalUtil.getBoolean("push_chanel_select");
        if (isFcm) {
            business.registerFcm();
        } else {
            business.register();
        }
    }


    /**
     * 注册推送
     */
    public void startPush() {
        registerPushProvider();
    }

    @Override
    public void onEventMainThread(DataPushEventModel dataPushEventModel) {
        L.d(PushHelper.class.getSimpleName(), "onEventMainThread");
        if (dataPushEventModel == null) {
            return;
        }
        L.d(PushHelper.class.getSimpleName(), "timestamp=" + dataPushEventModel.getTimestamp());
        L.d(PushHelper.class.getSimpleName(), "devid=" + dataPushEventModel.getDevId());
        L.d(PushHelper.class.getSimpleName(), "msgid=" + dataPushEventModel.getEdata());
        L.d(PushHelper.class.getSimpleName(), "etype=" + dataPushEventModel.getEtype());
        long nowTime = System.currentTimeMillis();
        // Event timestamps are in seconds. For example, 1000 s becomes 1000000 ms; with now at
        // 1015000 ms, timeRemain is 15000, inside the 20000 ms window.
        long timeStamp = dataPushEventModel.getTimestamp() * 1000;
        long timeRemain = nowTime - timeStamp;
        if (timeRemain > 20000) {//check time out
            L.d(PushHelper.class.getSimpleName(), "超时");
            return;
        }
        String msgId = dataPushEventModel.getEdata();
        // edata serves as the message id and is checked against the same list NotifyRender uses,
        // with the millisecond timestamp as text, so a doorbell already shown by either path is
        // skipped.
        if (AppUtils.checkAndAddMessage(NotifyRender.recentMsgIds, msgId, dataPushEventModel.getTimestamp() * 1000 + "")) {
            L.d(PushHelper.class.getSimpleName(), "msg id存在");
            return;
        }
        Constant.getForeActivity();
        //如果前台有相机界面 就直接显示弹窗
        if (Constant.getForeActivity() != null && AppUtils.isCameraActivityOpen()) {
            L.d(PushHelper.class.getSimpleName(), "pop ...");
            View contentView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.push_custom_layout, null, false);
            // This popup takes an empty first text and the doorbell-active string instead of a
            // notify object.
            TuyaPopWindow mPopWindow = new TuyaPopWindow(contentView, Constant.getForeActivity(), "", StencilApp.context.getString(R.string.ipc_doorbell_active));
            if (!mPopWindow.isShowing()) {
                mPopWindow.show();
            }

        } else {
            //如果后台 直接启动门铃界面
            L.d(PushHelper.class.getSimpleName(), "mqtt doorbell start");
            // Otherwise the screen is kept on and the camera_door_bell activity is started from
            // the application context, hence FLAG_ACTIVITY_NEW_TASK; the msgid extra is a fresh
            // random id, not the event's edata.
            AppUtils.keepScreenOn(StencilApp.context, true);
            Intent intent2 = new Intent();
            intent2.setClass(StencilApp.context, RouterManager.getInstance().getActivityClass("camera_door_bell"));
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("devId", dataPushEventModel.getDevId());
            intent2.putExtra("extra_camera_type", dataPushEventModel.getEtype());
            int notifyId = IdGenerator.generateId();
            intent2.putExtra("msgid", notifyId);
            intent2.putExtra("content", StencilApp.context.getString(R.string.ipc_doorbell_active));
            StencilApp.context.startActivity(intent2);

        }
    }
}
