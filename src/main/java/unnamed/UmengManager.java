/*
 * Singleton that starts Umeng push and ties the device to the signed-in user. initUmeng2 reads the
 * app key and channel from manifest meta-data and the secret from resources, initializes
 * UMConfigure, configures PushAgent, registers UmengLifecycleCallback, then in a Coordinator task
 * registers with Umeng and the vendor channels. When Umeng registration succeeds, registered is
 * set and, for a logged-in user, the device ID is added as an alias and registered with TuyaPush;
 * refreshAlias repeats that later and unregisterUmeng removes the alias.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.push.R;
import com.tuya.smart.push.manager.TuyaNotifyService;
import com.tuya.smart.router.RouterApp;
import com.tuya.smart.sdk.TuyaPush;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.UmengHelper;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 友盟统一接口
 *
 */
public class UmengManager {

    /**
     * Cached device ID used as the push alias; filled by getAliasId and cleared by
     * removeUmengAlias so the next call reads it again.
     */
    private String aliasId;
    /**
     * Set only in the Umeng register success callback; gates initUmeng2 and refreshAlias.
     */
    private boolean registered = false;
    private static UmengManager instance;

    private UmengManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized UmengManager getInstance() {
        if (instance == null) {
            instance = new UmengManager();
        }
        return instance;
    }

    public void initUmeng2() {
        // registered becomes true only after registration succeeds, so a second call before then
        // repeats the whole setup.
        if (!registered) {
            UMConfigure.setLogEnabled(GlobalConfig.DEBUG);
            String UMENG_APP_KEY = AppUtils.getMetaDataString("UMENG_APPKEY", StencilApp.context);
            String UMENG_MESSAGE_SECRET = StencilApp.context.getResources().getString(R.string.umeng_secret);
            String UMENG_CHANNEL = AppUtils.getMetaDataString("UMENG_CHANNEL", StencilApp.context);

            L.d("UmengManager", "initUmeng()");
            com.umeng.commonsdk.UMConfigure.init(StencilApp.context, UMENG_APP_KEY, UMENG_CHANNEL, com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
            String processName = StencilApp.PROCESS_NAME;
            L.d("UmengManager", "PROCESS_NAME: " + processName);
            initPush();

            StencilApp.getInstance().registerCrossActivityLifecycleCallback(new UmengLifecycleCallback());

            // Runs registration as a tagged Coordinator task; any exception is printed and
            // reported through UmengHelper.error instead of escaping.
            Coordinator.runTask(new Coordinator.TaggedRunnable("initUmengPush") {
                @Override
                public void run() {
                    try {
                        registerUmengPush();
                        registerVendorPush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        UmengHelper.error(TuyaSdk.getApplication(), e);
                    }
                }
            });

        }

    }


    /**
     * MiPushRegistar and MeizuRegister run only when both their ID and key resources are
     * non-empty; HuaWeiRegister always runs.
     */
    private void registerVendorPush() {
        // 小米注册
        String MI_ID = StencilApp.context.getString(R.string.mi_app_id);
        String MI_KEY = StencilApp.context.getString(R.string.mi_app_key);
        if (!TextUtils.isEmpty(MI_ID) && !TextUtils.isEmpty(MI_KEY)) {
            MiPushRegistar.register(StencilApp.context, MI_ID, MI_KEY);
        }

        // 华为注册
        HuaWeiRegister.register(StencilApp.context);


        // 魅族注册
        String MEIZU_ID =  StencilApp.context.getString(R.string.meizu_app_id);
        String MEIZU_KEY =  StencilApp.context.getString(R.string.meizu_app_key);
        if (!TextUtils.isEmpty(MEIZU_ID) && !TextUtils.isEmpty(MEIZU_KEY)) {
            MeizuRegister.register(StencilApp.context,MEIZU_ID,MEIZU_KEY);
        }
    }

    private void registerUmengPush() {
        L.d("UmengManager", "initUmengPush---------");
        PushAgent mPushAgent = PushAgent.getInstance(StencilApp.getInstance());
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                L.d("UmengManager", "device token: " + deviceToken);
                registered = true;
                // A user not yet logged in gets no device registration here; refreshAlias can do
                // it once registered is true.
                if (com.tuya.smart.sdk.TuyaUser.getUserInstance().isLogin()) {
                    registerPushDevice();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                L.d("UmengManager", "register failed: " + s + " " + s1);
            }
        });
    }


    //初始化推送服务
    public void initPush() {
        L.d("UmengManager", "init push");
        UMConfigure.setLogEnabled(GlobalConfig.DEBUG);
        L.i("UmengManager", "PushAgent.DEBUG: " + PushAgent.DEBUG);
        // TuyaNotifyService is set as the service that receives the push intents PushAgent
        // delivers.
        PushAgent.getInstance(com.tuya.smart.router.RouterApp.getInstance()).setPushIntentServiceClass(TuyaNotifyService.class);

        PushAgent.getInstance(com.tuya.smart.router.RouterApp.getInstance()).setPushCheck(false);  //关闭应用包名检查
    }

    /**
     * 注册路由设备的别名, 以便推送
     */
    private synchronized void registerPushDevice() {
        // The Umeng alias is added before the login check, so it is sent even when the TuyaPush
        // device registration below is skipped.
        addUmengAlias();
        if (TuyaSmartUserManager.getInstance().isLogin()) {
            String aliasId = getAliasId();
            if (!TextUtils.isEmpty(aliasId)) {
                // Registers the alias under the "umeng" channel; both outcomes are only logged.
                TuyaPush.getInstance().registerDevice(aliasId, "umeng", new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.d("UmengManager", "register device " + code);
                    }

                    @Override
                    public void onSuccess() {
                        L.d("UmengManager", "register device success");
                    }
                });
            } else {
                L.e("UmengManager", "aliasId get fail.");
            }
        }
    }


    /**
     * Does nothing until Umeng registration has succeeded.
     */
    public synchronized void refreshAlias() {
        if (registered) {
            registerPushDevice();
        }
    }


    private void addUmengAlias() {
        PushAgent.getInstance(StencilApp.context).addAlias(getAliasId(), "TUYA_SMART", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                L.d("UmengManager", "umeng addAlias " + isSuccess + " msg " + message);
            }
        });
    }


    public String getAliasId() {
        String aliasId;
        // An empty cache triggers a fresh PhoneUtil.getDeviceID read on each call until a
        // non-empty ID is stored.
        if (!TextUtils.isEmpty(this.aliasId)) {
            aliasId = this.aliasId;
        } else {
            this.aliasId = PhoneUtil.getDeviceID(StencilApp.context);
            L.d("UmengManager", "AliasId:" + this.aliasId);
            aliasId = this.aliasId;
        }
        return aliasId;
    }

    public void unregisterUmeng() {
        // Only removes the alias when hasUmengRegistrationId reports a registration.
        if (hasUmengRegistrationId()) {
            L.e("UmengManager", "umeng unRegister ");
            removeUmengAlias();
        }
    }

    private void removeUmengAlias() {
        L.d("UmengManager", "unBindUmengUser");
        String aliasId = getAliasId();
        if (!TextUtils.isEmpty(aliasId)) {
            PushAgent.getInstance(StencilApp.context).deleteAlias(aliasId, "TUYA_SMART", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean success, String status) {
                    L.d("UmengManager", "umeng unBindUser " + success + " msg " + status);
                }
            });
        }
        // Cleared whether or not deleteAlias was called, so a later getAliasId reads the device ID
        // again.
        this.aliasId = null;
        //注销时清除推送通道选择
        PreferencesGlobalUtil.remove("push_chanel_select");
    }

    private boolean hasUmengRegistrationId() {
        // A registration ID made only of digits counts as no registration.
        return !TextUtils.isDigitsOnly(PushAgent.getInstance(StencilApp.context).getRegistrationId());
    }
}
