/*
 * Decides how a prepared push reaches the user: a popup over the foreground activity, a status-bar
 * notification, or starting the target activity directly. Payloads whose content is "action" get
 * the doorbell rules: a 20-second freshness window, a device lookup, and duplicate filtering
 * through recentMsgIds, which PushHelper also fills. Other payloads are split first by whether
 * their intent carries devId and type extras, then by the special-channel flag, then by whether an
 * activity is in the foreground. Sound is played through MediaUtils here rather than being
 * attached to the notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.push.pushmanager.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.pushmanager.notify.parser.INotify;
import com.tuya.smart.push.pushmanager.notify.render.IRender;
import com.tuya.smart.push.pushmanager.view.TuyaPopWindow;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.media.MediaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展示推送：弹窗、通知栏或直接启动页面，并控制铃声、震动
 */
public class NotifyRender implements IRender {
    /**
     * Static and shared with PushHelper's device-event path, so a message id recorded by either
     * path is seen by the other.
     */
    public static volatile List<Map<String, String>> recentMsgIds = new ArrayList<>();

    public void show(Context context, INotify notify) {
        // The context must be the StencilApp application object, because BaseNotify.render passes
        // on whatever handle received; any other Context fails this cast with ClassCastException.
        StencilApp app = (StencilApp) context;

        String pushType = notify.getPayload().getContent();
        if (TextUtils.equals(pushType, "action")) {
            //check time out
            long nowTime = System.currentTimeMillis();
            // The timestamp must parse as a long in milliseconds. For example, a push stamped
            // 25000 ms ago has timeRemain 25000 > 20000 and is dropped, while one 5000 ms old goes
            // on.
            long timeStamp = Long.parseLong(notify.getPayload().getTimestamp());
            long timeRemain = (nowTime -timeStamp);
            if (timeRemain > 20000) {
                L.d("CommonRender push", "超时");
                return;
            }
            //check device
            DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(notify.getPayload().getDevId());
            // With no matching device, output comes only when there is no foreground activity and
            // the type is "doorbell", as a status-bar notification; with a foreground activity the
            // push is dropped.
            if (mDeviceBean == null) {
                L.d("CommonRender push", "bean == null");
                if (Constant.getForeActivity() == null) {
                    if (notify.getPayload().getType().equals("doorbell")) {//如果是门铃,启动门铃
                        L.d("CommonRender push", "后台，而且是门铃类型");
                        // onlyAlertOnce true lets a repost under the same notifyId update the
                        // entry without alerting again.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context)
                                        .setSmallIcon(app.getPushIconResId())
                                        .setContentTitle(notify.getPayload().getCategory())
                                        .setContentText(notify.getPayload().getCategoryCode())
                                        .setAutoCancel(true)
                                        .setOnlyAlertOnce(true)
                                        .setPriority(Notification.PRIORITY_MAX);
                        if (notify.shouldVibrate()) {
                            // Waits 300 ms, vibrates 1000 ms, pauses 300 ms, vibrates 1000 ms,
                            // once.
                            mBuilder.setVibrate(new long[]{300, 1000, 300, 1000});
                        }
                        if (notify.shouldPlaySound()) {
                            // The sound starts now through MediaUtils instead of being set on the
                            // notification, so it does not depend on the notification's own sound
                            // settings.
                            if (notify.getPayload().getMediaType() != null) {
                                MediaUtils.playMedia(context, false, notify.getPayload().getMediaType());
                            }
                        }
                        if (notify.getPayload().getIntent() != null) {
                            // Here the payload intent only decides whether a tap target exists;
                            // the tap opens the message center with the doorbell extras, not the
                            // payload's own target.
                            Intent intent = new Intent();
                            intent.setClass(StencilApp.context, RouterManager.getInstance().getActivityClass("messageCenter"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("devId", notify.getPayload().getDevId());
                            intent.putExtra("extra_camera_type", notify.getPayload().getType());
                            intent.putExtra("msgid", notify.getPayload().getNotifyId());
                            intent.putExtra("title", notify.getPayload().getCategory());
                            intent.putExtra("content", notify.getPayload().getCategoryCode());
                            L.i("CommonRender push", intent + "");
                            // The parent chain declared for the activity registered as "match"
                            // sits beneath the target, so Back leads through those screens instead
                            // of leaving the app.
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            stackBuilder.addParentStack(RouterManager.getInstance().getActivityClass("match"));
                            stackBuilder.addNextIntent(intent);
                            // notifyId is the request code, so pushes with different ids keep
                            // separate PendingIntents, while FLAG_UPDATE_CURRENT refreshes the
                            // extras of one with the same id.
                            PendingIntent resultPendingIntent =
                                    stackBuilder.getPendingIntent(
                                            notify.getPayload().getNotifyId(),
                                            PendingIntent.FLAG_UPDATE_CURRENT
                                    );
                            mBuilder.setContentIntent(resultPendingIntent);
                        }
                        Notification notification = mBuilder.build();
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(notify.getPayload().getNotifyId(), notification);
                    }
                }
            } else {
                //check expired messages
                AppUtils.cleanExpiredMessages();
                //check message id for deny duplicate message event
                if (AppUtils.checkAndAddMessage(recentMsgIds, notify.getPayload().getMsgId() + "", notify.getPayload().getTimestamp())) {
                    L.d("CommonRender push", "msg id存在");
                    return;
                }
                // Reached only the first time a msgId is seen, because the check above records it;
                // a later push or PushHelper event with the same id stops there. A null msgId is
                // recorded as the text "null".
                L.e("CommonRender push", "push doorbell start");
                // An open camera screen gets a popup on top of it instead of a newly started
                // screen.
                if (AppUtils.isCameraActivityOpen()) {
                    showForegroundPopup(notify);
                } else {
                    if (notify.getPayload().getIntent() != null) {
                        context.startActivity(notify.getPayload().getIntent());
                    } else {
                        L.e("CommonRender push", "error start activity ,intent =null");
                    }
                }
            }
        } else {
            // Non-action payloads whose intent has both devId and type extras are treated as
            // camera events, with the same 20-second window and device check as above but no
            // duplicate filtering.
            Intent intent = notify.getPayload().getIntent();
            if (intent != null && intent.hasExtra("devId") && intent.hasExtra("type")) {
                long nowTime = System.currentTimeMillis();
                long timeStamp = Long.parseLong(notify.getPayload().getTimestamp());
                long timeRemain = (nowTime -timeStamp);
                if (timeRemain > 20000) {
                    return;
                }
                DeviceBean mDeviceBean = TuyaUser.getDeviceInstance().getDev(intent.getStringExtra("devId"));
                if(mDeviceBean == null){
                    return;
                }

                // The popup needs both a foreground activity and an open camera screen; otherwise
                // the intent is redirected to the camera_door_bell activity and started.
                if (Constant.getForeActivity() != null && AppUtils.isCameraActivityOpen()) {
                    L.d("CommonRender push", "getForeActivity true");
                    showForegroundPopup(notify);
                } else {
                    // setClass replaces the target but keeps the extras, so devId and type can
                    // still be read on the next lines, where type is copied to extra_camera_type.
                    intent.setClass(StencilApp.context, RouterManager.getInstance().getActivityClass("camera_door_bell"));
                    if (notify.getPayload().getIntent() != null) {
                        intent.putExtras(notify.getPayload().getIntent());
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("devId", intent.getStringExtra("devId"));
                    intent.putExtra("extra_camera_type", intent.getStringExtra("type"));
                    intent.putExtra("msgid", notify.getPayload().getNotifyId());
                    intent.putExtra("title", notify.getPayload().getCategory());
                    intent.putExtra("content", notify.getPayload().getCategoryCode());
                    context.startActivity(intent);
                }
            } else {
                // Special-channel pushes skip both popup and notification and start their intent
                // at once.
                if (notify.getPayload().isSpecialChannel()) {
                    if (notify.getPayload().getIntent() != null) {
                        context.startActivity(notify.getPayload().getIntent());
                    }
                } else {
                    // In the foreground a popup replaces the status-bar entry. In the background
                    // the notification below matches the doorbell one, but onlyAlertOnce is false,
                    // so every repost alerts again, and a tap opens the payload's own intent.
                    if (Constant.getForeActivity() != null) {
                        L.d("CommonRender push", "getForeActivity true");
                        showForegroundPopup(notify);
                    } else {
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context)
                                        .setSmallIcon(app.getPushIconResId())
                                        .setContentTitle(notify.getPayload().getCategory())
                                        .setContentText(notify.getPayload().getCategoryCode())
                                        .setAutoCancel(true)
                                        .setOnlyAlertOnce(false)
                                        .setPriority(Notification.PRIORITY_MAX);
                        if (notify.shouldVibrate()) {
                            mBuilder.setVibrate(new long[]{300, 1000, 300, 1000});
                        }
                        if (notify.shouldPlaySound()) {
                            if (notify.getPayload().getMediaType() != null) {
                                MediaUtils.playMedia(context, false, notify.getPayload().getMediaType());
                            }
                        }
                        if (notify.getPayload().getIntent() != null) {
                            Intent intent2 = notify.getPayload().getIntent();
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                            stackBuilder.addParentStack(RouterManager.getInstance().getActivityClass("match"));
                            stackBuilder.addNextIntent(intent2);
                            PendingIntent resultPendingIntent =
                                    stackBuilder.getPendingIntent(
                                            notify.getPayload().getNotifyId(),
                                            PendingIntent.FLAG_UPDATE_CURRENT
                                    );
                            mBuilder.setContentIntent(resultPendingIntent);
                        }
                        Notification notification = mBuilder.build();
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.notify(notify.getPayload().getNotifyId(), notification);
                    }
                }

            }
        }

    }

    /**
     * Needs a non-null foreground activity, because the layout is inflated from it and the popup
     * is shown over it.
     */
    private void showForegroundPopup(INotify notify) {
        View contentView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.push_custom_layout, null, false);
        L.d("CommonRender push", "foreActivity=" + Constant.getForeActivity());
        TuyaPopWindow mPopWindow = new TuyaPopWindow(contentView, Constant.getForeActivity(), notify);
        if (!mPopWindow.isShowing()) {
            L.d("CommonRender push", "show notification");
            mPopWindow.show();
        }
    }
}
