/*
 * Configures the Umeng analytics SDK from a cross-activity lifecycle callback: each created
 * activity posts a tagged Coordinator task running initUmeng, while start, stop and destroy do
 * nothing. initUmeng turns off the SDK's own activity duration tracking, counts background gaps up
 * to 30 seconds as one session, disables encryption, and turns crash catching on only for two
 * exact package names.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.app.SmartApplication;
import com.syteno.stencil.app.StencilApp;
import com.umeng.analytics.MobclickAgent;

public class UmengLifecycleCallback implements SmartApplication.CrossActivityLifecycleCallback {
    @Override
    public void onCreated(Activity activity) {
        // Posted again for every activity created, so the settings are reapplied each time.
        Coordinator.postTask(new Coordinator.TaggedRunnable("initUmeng") {
            @Override
            public void run() {
                initUmeng();
            }
        });
    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }


    private void initUmeng() {

        UmengLogger.log("UmengCrossActivityLifecycleObserver", "initUmeng");
        //屏蔽友盟内部activity的方法统计
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);
        /**
         * 30秒内后台时间算在一次会话内
         * 如果后台时间超出了30秒，那么会被当做两次会话
         */
        com.umeng.analytics.MobclickAgent.setSessionContinueMillis(30 * 1000L);
        com.umeng.analytics.MobclickAgent.enableEncrypt(false);

        // A Throwable from reading the package name or from the SDK calls is swallowed, leaving
        // the settings made above in place.
        try {
            String pName = StencilApp.context.getPackageName();
            // Exact string matches only; any other package gets crash catching off and
            // onProfileSignOff.
            boolean isOwnApp = pName.equals("com.tuya.smart") ||
                    pName.equals("com.tuya.smartlife");
            if (isOwnApp) {
                L.i("UmengCrossActivityLifecycleObserver", "示例厂商的应用：" + pName);
                //开启crash收集
                com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(true);
            } else {
                L.i("UmengCrossActivityLifecycleObserver", "非示例厂商的应用：" + pName);
                //关闭crash收集
                com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(false);
                //关闭停止用户画像分析
                com.umeng.analytics.MobclickAgent.onProfileSignOff();
            }
        } catch (Throwable ignore) {

        }
    }
}
