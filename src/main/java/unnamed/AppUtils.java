/*
 * Static helpers for the app's push and device code: checking Google Play services, reading
 * manifest meta-data, parsing push URLs into a PushBean, and de-duplicating push message IDs.
 * checkAndAddMessage records msgId and timestamp maps in a caller's list. cleanExpiredMessages
 * later sweeps NotifyRender.recentMsgIds under a lock on that list, dropping entries older than 20
 * seconds, so both depend on the same "msgid" and "timestamp" keys. The rest checks whether a
 * camera panel activity is open and wakes the screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.push.pushmanager.bean.PushBean;
import com.syteno.stencil.app.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AppUtils {

    /**
     * google服务是否可用
     */
    public static boolean isGooglePlayAvailable(Context activity) {
        // Only ConnectionResult.SUCCESS counts as available; any other status code, or an
        // exception from the check, gives false.
        boolean isAvailable = false;
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(activity);
            Log.d("Util", "google play service check status --->" + result);
            if (result == ConnectionResult.SUCCESS) {
                isAvailable = true;
            }
        } catch (Exception e) {
            isAvailable = false;
        }
        return isAvailable;
    }

    //读取应用 meta-data 中的字符串
    public static String getMetaDataString(String metaData, Context context) {
        // Stays "" when the package lookup or the meta-data read throws, for example when the app
        // has no meta-data bundle; a missing key gives the Bundle's null instead.
        String result = "";
        try {
            ApplicationInfo info = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result = info.metaData.getString(metaData);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 新推送消息协议
     * "scheme://$c?a=$a&cc=$cc&ct=$ct&p=$p&link=$link&type=$type&ts=$ts&msgId=$msgId&devId=$devId";
     */
    public static PushBean parsePushMessage(String message) {
        PushBean pushBean = null;
        if (!TextUtils.isEmpty(message) && StringUtils.startsWith(message, "tuya://")) {
            pushBean = new PushBean();
            //remove scheme
            int index = StringUtils.indexOf(message, "//");
            message = message.substring(index + 2);
            String msgUrl[] = message.split("[?]");
            // $c
            pushBean.setC(msgUrl[0]);
            String msgParam = null;
            // With no "?" only C is set and every other field stays unset.
            if (msgUrl.length > 1) {
                msgParam = msgUrl[1];
            }
            if (!TextUtils.isEmpty(msgParam)) {
                // Splitting on both "=" and "&" gives key, value, key, value, and so on. A value
                // that contains "=" or "&" throws the pairs out of line, and a key with no "="
                // at the end throws ArrayIndexOutOfBoundsException.
                String splitMsgParam[] = msgParam.split("=|&", -1);
                //下面分别为 $a $cc, $ct, $p, $link, $type, $ts, $msgId, $devId
                for (int i = 0; i < splitMsgParam.length; i++) {
                    // Each matched key also consumes the next element with ++i, so "a=1&ts=5",
                    // split into [a, 1, ts, 5], sets A to 1 and Ts to 5; an unknown key is skipped
                    // alone, so its value is then tested as a key.
                    if (TextUtils.equals(splitMsgParam[i], "a")) {
                        pushBean.setA(splitMsgParam[++i]);
                    } else if (TextUtils.equals(splitMsgParam[i], "ct")) {
                        pushBean.setCt(splitMsgParam[++i]);
                    } else if (TextUtils.equals(splitMsgParam[i], "cc")) {
                        pushBean.setCc(splitMsgParam[++i]);
                    } else if (TextUtils.equals(splitMsgParam[i], "p")) {
                        pushBean.setP(JSON.parseObject(splitMsgParam[++i]));
                    } else if (TextUtils.equals(splitMsgParam[i], "link")) {
                        // devId can come from both link and a devId key; whichever appears later
                        // in the query wins.
                        String sLink = splitMsgParam[++i];
                        pushBean.setLink(sLink);
                        //从 link 中解析 devId
                        try {
                            // The link is still URL-encoded, so "%3F" and "%3D" stand for "?" and
                            // "="; "x%3FdevId%3Dd1" yields devId d1. Only the first parameter
                            // after the encoded "?" is looked at, and a link without one lands in
                            // the catch, leaving devId unset.
                            String split[] = sLink.split("%3F");
                            if (split[1].startsWith("devId")) {
                                pushBean.setDevId(split[1].split("%3D")[1]);
                            }
                        } catch (ArrayIndexOutOfBoundsException ignore) {
                            L.e("Util", "cannot parse devId");
                        }
                    } else if (TextUtils.equals(splitMsgParam[i], "ts")) {
                        pushBean.setTs(splitMsgParam[++i]);
                    } else if (TextUtils.equals(splitMsgParam[i], "type")) {
                        pushBean.setType(splitMsgParam[++i]);
                    } else if (TextUtils.equals(splitMsgParam[i], "msgId")) {
                        pushBean.setMsgId(splitMsgParam[++i]);
                    } else if (TextUtils.equals(splitMsgParam[i], "devId")) {
                        pushBean.setDevId(splitMsgParam[++i]);
                    }
                }
            }
        }
        return pushBean;
    }

    /**
     * 检查是否重复发送
     *
     * @param list          元素为map的list
     * @param currentMsgId  当前msgId
     * @param currentTsTemp 当前timestamp
     * @return msgId已存在时返回true
     */
    public static boolean checkAndAddMessage(List<Map<String, String>> list, String currentMsgId, String currentTsTemp) {
        // Matches currentMsgId against every value of each map, so a timestamp equal to it also
        // counts; on a match the list is left unchanged.
        for (Map<String, String> map : list) {
            if (map.containsValue(currentMsgId)) {
                return true;
            }
        }
        //当前发送的msgId不存在，添加到集合中
        Map<String, String> msgMap = new HashMap<>();
        // Otherwise the ID is appended under the same "msgid" and "timestamp" keys that
        // cleanExpiredMessages reads.
        msgMap.put("msgid", currentMsgId);
        msgMap.put("timestamp", currentTsTemp);
        list.add(msgMap);
        return false;
    }

    /**
     * 清理过期的元素
     */
    public static void cleanExpiredMessages() {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Locks the shared list so removal does not interleave with other code
                // synchronized on it; removing through the iterator avoids a
                // ConcurrentModificationException.
                synchronized (NotifyRender.recentMsgIds) {
                    Iterator<Map<String, String>> iterable = NotifyRender.recentMsgIds.iterator();
                    while (iterable.hasNext()) {
                        Map<String, String> next = iterable.next();
                        // Timestamps must be decimal millisecond strings; parseLong throws on
                        // anything else.
                        Long tempTime = Long.parseLong(next.get("timestamp"));
                        // 5 * 4 * 1000 is 20000 ms: an entry stamped 25 seconds ago is removed,
                        // one 15 seconds old stays.
                        if ((System.currentTimeMillis() - tempTime) > 5 * 4 * 1000) {
                            iterable.remove();
                        }
                    }
                }
            }
        });

    }


    /**
     *  摄像头相关界面打开状态判断
     */
    public static boolean isCameraActivityOpen() {
        boolean isOnCameraActivityStatus = false;
        List<Class<? extends Activity>> onCameraRelatedActivitis = new ArrayList<>();
        // Looks up the activity classes registered under three router keys; each is then tested on
        // its own.
        onCameraRelatedActivitis.add(RouterManager.getInstance().getActivityClass("camera_panel"));
        onCameraRelatedActivitis.add(RouterManager.getInstance().getActivityClass("toco_camera_panel"));
        onCameraRelatedActivitis.add(RouterManager.getInstance().getActivityClass("doorbell_camera_panel"));

        for (int i = 0; i < onCameraRelatedActivitis.size(); i++) {
            try {
                // The non-short-circuit | still checks every class, and an exception for one is
                // printed while the flag keeps any earlier true.
                isOnCameraActivityStatus = isOnCameraActivityStatus | Constant.isExistedCameraRelatedActivity(onCameraRelatedActivitis.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isOnCameraActivityStatus;
    }

    public @SuppressLint("WakelockTimeout")
    static void  keepScreenOn(final Context context, boolean on) {
        PowerManager.WakeLock mWakeLock = null;
        if (on) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // When the screen is already on, only a log line is written and no lock is taken.
            if (pm.isScreenOn()) {
                L.d("Util", "screen is on");
            } else {
                if (pm != null) {
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is acquired, and the
                    // 6000 ms timeout releases the lock by itself after six seconds.
                    mWakeLock = pm.newWakeLock(
                            PowerManager.ACQUIRE_CAUSES_WAKEUP
                                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                }
                mWakeLock.acquire(6000L);
                L.d("Util", "screen on");
            }
        } else {
            L.d("Util", "screen off");
            if (mWakeLock != null) {
                mWakeLock.release();
            }
        }
    }

}
