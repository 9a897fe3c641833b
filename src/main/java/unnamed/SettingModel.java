/*
 * Backs a settings screen by building the language list, tracking the push notification status and
 * assembling the menu entries. The constructor filters the language array resource and reads the
 * saved language index. loadPushStatus fetches the remote status when the network is up and
 * otherwise reads preferences. Every path that loads or saves the status ends by posting 909 to
 * the handler. getMenuList reads pushStatus at call time, so it reflects a loaded value only when
 * it is called after 909.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.ISettingModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.bean.push.PushStatusBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.config.TuyaAppConfig;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;
import java.util.List;

public class SettingModel extends BaseModel implements ISettingModel {

    /**
     * -1 means not yet loaded, 1 means on and 0 means off. Any other value, including -1, becomes
     * switch mode 0 in getMenuList.
     */
    private int pushStatus = -1;
    private StencilHomeBusiness homeBusiness = new StencilHomeBusiness();
    private List<String> languages = new ArrayList<String>();
    private int languageIndex;

    /**
     * Built lazily by getCachePaths and reused after that.
     */
    private List<String> cachePaths;


    public SettingModel(Context ctx, SafeHandler h){
        super(ctx, h);
        String[] array = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // Reads one theme attribute: index 0 is that attribute, and it defaults to false when the
        // theme does not set it. recycle releases the TypedArray once the value is read.
        TypedArray ta = ctx.obtainStyledAttributes(new int[]{com.tuya.smart.base.R.attr.is_spain_support});
        boolean isSpainSupport = ta.getBoolean(0, false);
        ta.recycle();
        String spainStr = ctx.getString(R.string.lang_span);
        // The Spanish string is dropped unless the theme supports it. Example: the array [English,
        // Spanish, Chinese] with support false gives [English, Chinese], so stored indexes refer
        // to positions in the filtered list.
        for (String s : array) {
            if (spainStr.equals(s)) {
                if (isSpainSupport) {
                    languages.add(s);
                }
            } else {
                languages.add(s);
            }
        }
        // Defaults to 0 when nothing is stored. setLanguageIndex only changes this field and does
        // not write the value back here.
        languageIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    @Override
    public void loadPushStatus() {
        // The network check decides the source: the remote status when online, the saved
        // preference when offline.
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(mContext);
        if (networkAvailable) {
            loadRemotePushStatus();
        } else {
            loadLocalPushStatus();
        }
    }


    private void loadLocalPushStatus() {
        // Defaults to 1 when nothing is saved, so an offline first launch shows push as on.
        pushStatus = PreferencesUtil.getInt("setting_push_status", 1);
        // 909: push status updated
        mHandler.sendEmptyMessage(909);
    }


    @Override
    public String[] getLanguages() {
        return languages.toArray(new String[languages.size()]);
    }


    @Override
    public int getLanguageIndex() {
        return languageIndex;
    }


    @Override
    public void setLanguageIndex(int languageIndex) {
        this.languageIndex = languageIndex;
    }

    @Override
    public void setPushEnabled(final boolean open) {
        // open is sent as 1 or 0. The local status changes only inside the callbacks, not when
        // this call is made.
        homeBusiness.pushSwitch(PhoneUtil.getDeviceID(mContext), open ? 1 : 0, new Business.ResultListener<Boolean>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {

                // On failure the status is saved only if the response still reports success.
                // Otherwise nothing is stored and no 909 message is posted.
                if (bizResponse.getSuccess()) {
                    savePushStatus(open ? 1 : 0);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                savePushStatus(open ? 1 : 0);
            }
        });
    }

    private void loadRemotePushStatus() {
        homeBusiness.pushStatusGet(PhoneUtil.getDeviceID(mContext), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, PushStatusBean bizResult, String apiName) {
                // A failed remote fetch falls back to the last saved value, which still posts 909.
                loadLocalPushStatus();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, PushStatusBean bizResult, String apiName) {
                // The remote value is converted with Integer.valueOf and then stored and announced
                // the same way as a local toggle.
                savePushStatus(Integer.valueOf(bizResult.getIsPushEnable()));
            }
        });
    }

    /**
     * Updates the field, then preferences, then the handler, so a handler that reads pushStatus
     * sees the new value.
     */
    private void savePushStatus(int status) {
        pushStatus = status;
        PreferencesUtil.set("setting_push_status", pushStatus);

        mHandler.sendEmptyMessage(909);
    }

    /**
     * Copies the tag, title and subtitle into a fresh IMenuBean attached to the menu, with a null
     * subtitle becoming an empty string. It must run after setSubTitle for the subtitle to be
     * copied. Icon and URI set later are not copied.
     */
    private void bindMenuData(MenuBean menu) {
        IMenuBean menuData = new IMenuBean();
        menuData.setTag(menu.getTag());
        menuData.setTitle(menu.getTitle());
        menuData.setSubTitle(menu.getSubTitle() != null ? menu.getSubTitle().toString() : "");
        menu.setData(menuData);
    }

    @Override
    public List<MenuBean> getMenuList() {
        // Entries are added in a fixed order: voice, push, the optional echo entry, about, cache,
        // then the optional language entry.
        List<MenuBean> menuBeanList = new ArrayList<>();
        MenuBean voice = new MenuBean();
        voice.setTitle(mContext.getString(R.string.setting_voice));
        // switch mode: 1 = on, 2 = off
        voice.setSwitchMode(PreferencesUtil.getBoolean("setting_voice_state", false) ? 1 : 2);
        voice.setTag("start_feedbacksetting_voice");
        bindMenuData(voice);
        menuBeanList.add(voice);

        MenuBean push = new MenuBean();
        push.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        int pushState = 0;
        // Maps the stored status to a switch mode: 0 becomes 2 (off), 1 becomes 1 (on), and
        // anything else, such as -1 before loading, stays 0.
        switch (pushStatus) {
            case 0:
                pushState = 2;
                break;
            case 1:
                pushState = 1;
                break;
        }
        push.setSwitchMode(pushState);
        push.setTag("start_feedbacksetting_push");
        bindMenuData(push);
        menuBeanList.add(push);

        boolean isIfttt = mContext.getResources().getBoolean(com.tuya.smart.personal.R.bool.is_ifttt_support);

        // The echo entry appears when any one of the three flags is true.
        if (TuyaAppConfig.getAppConfigBean(mContext).isSupportEcho() || TuyaAppConfig.getAppConfigBean(mContext).isSupportGoogleHome()
                || isIfttt) {
            MenuBean menu_echo = new MenuBean();
            menu_echo.setTitle(EchoHelper.getEchoTitle(mContext));
            menu_echo.setTag("start_notifysetting_echo");
            menu_echo.setIconResId(com.tuya.smart.personal.R.drawable.personal_echo);
            menu_echo.setIcon("ty_me_ico");
            menu_echo.setUri(EchoHelper.getEchoUri(menu_echo.getTitle()));
            bindMenuData(menu_echo);
            // setClick has to follow bindMenuData, because getData returns the bean that
            // bindMenuData created.
            menu_echo.getData().setClick("1");
            menuBeanList.add(menu_echo);
        }
        MenuBean about = new MenuBean();
        about.setTitle(mContext.getString(com.tuya.smart.personal.R.string.menu_title_about));
        about.setTag("start_notifysetting_about");
        bindMenuData(about);
        about.setIconResId(com.tuya.smart.personal.R.drawable.personal_about_about);
        about.setIcon("ty_about_icon");
        about.setUri(UrlParser.getProtocolUrl("about"));
        about.getData().setClick("1");
        menuBeanList.add(about);

        MenuBean cache = new MenuBean();
        cache.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        // The cache size is recomputed from disk on every getMenuList call.
        cache.setSubTitle(new SpannableString(getCacheSize()));
        cache.setTag("start_othersetting_cache_clear");
        bindMenuData(cache);
        cache.getData().setClick("1");
        menuBeanList.add(cache);

        // The language switch appears only when the environment is not ONLINE. Its subtitle is the
        // filtered language at the current index.
        if (Wgine.getEnv() != StencilApp.EnvConfig.ONLINE) {
            MenuBean lang = new MenuBean();
            lang.setTitle(mContext.getString(R.string.setting_lang_title));
            lang.setSubTitle(new SpannableString(languages.get(languageIndex)));
            lang.setTag("start_othersetting_lang_switch");
            bindMenuData(lang);
            menuBeanList.add(lang);
        }

        return menuBeanList;
    }

    public String getCacheSize() {
        // Computes the combined size of all paths from getCachePaths.
        return StorageUtil.getStorageSizeForM(getCachePaths());
    }

    @Override
    public List<String> getCachePaths() {
        // Built once: three subfolders of the cache directory plus the deletable cache directory.
        // Later calls return the same list instance.
        if (cachePaths == null) {
            cachePaths = new ArrayList<String>();
            cachePaths.add(StorageUtil.getTuyaCacheDirectory() + "/rn");
            cachePaths.add(StorageUtil.getTuyaCacheDirectory() + "/h5");
            cachePaths.add(StorageUtil.getTuyaCacheDirectory() + "/i18n");
            cachePaths.add(StorageUtil.getTuyaDeletableCacheDirectory());
        }

        return cachePaths;
    }

    @Override
    public void onDestroy() {
        // Cancels the business object's work along with the model.
        homeBusiness.onDestroy();
    }
}
