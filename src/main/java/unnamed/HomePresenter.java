/*
 * Runs the home screen's tabs and background checks. The constructor registers for SDK bus events
 * and schedules a message-stamp check after 2 s and an iconfont update after 10 s, and both
 * messages are handled in handleMessage. When the server stamp is newer than the one stored for
 * the current user, it is saved, the red-dot flags are raised, a UI update is requested and a menu
 * reload is queued. Tab changes come from callers or from HomePageChangeEventModel events and all
 * go through selectTab, which keeps currentTab in step with the view. onDestroy must be called to
 * leave the bus and drop pending messages.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.hometab.bean.TabInfoBean;
import com.tuya.smart.homepage.hometab.view.IHomeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.event.AddDeviceEvent;
import com.syteno.stencil.event.DeviceTypeEvent;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.HomePageChangeEvent;
import com.syteno.stencil.event.type.AddDeviceEventModel;
import com.syteno.stencil.event.type.DeviceTypeEventModel;
import com.syteno.stencil.event.type.HomePageChangeEventModel;
import com.syteno.stencil.global.model.IconfontUpdateModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.UrlParser;

import java.util.List;

public class HomePresenter extends BasePresenter implements AddDeviceEvent, DeviceTypeEvent, HomePageChangeEvent {
    private static final int MSG_CHECK_STAMP = 9876;
    private static final int MSG_REFRESH_MENU = 9877;
    private static final int MSG_UPDATE_ICONFONT_CONFIG = 9879;

    private IHomeView homeView;
    protected Activity activity;
    private StencilHomeBusiness homeBusiness;
    private IconfontUpdateModel iconfontModel;
    private AppRouteBusiness deviceHelper;
    /**
     * Index of the tab on screen; it starts at 0, so a first request for tab 0 does nothing.
     */
    private int currentTab = 0;

    public HomePresenter(IHomeView v, Activity ctx) {
        super(ctx);
        this.homeView = v;
        activity = ctx;
        // Registration is what delivers the three onEvent overloads; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);

        deviceHelper = new AppRouteBusiness();
        homeBusiness = new StencilHomeBusiness();
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_STAMP, 2000);
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_ICONFONT_CONFIG, 10000);
    }

    /**
     * Reads the index from the "TAB_FRGMENT" string extra. An empty or missing extra gives 0, and
     * a non-numeric one throws NumberFormatException.
     */
    public int getTabFromIntent(Intent intent){
        String tabs = intent.getStringExtra("TAB_FRGMENT");
        int tab = 0;
        if(!TextUtils.isEmpty(tabs)){
            tab = Integer.valueOf(tabs);
        }
        return tab;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result;
        switch (msg.what) {
            case MSG_CHECK_STAMP:
                checkMessageStamp();
                result = true;
                break;
            case MSG_REFRESH_MENU:
                deviceHelper.loadMenuList();
                result = true;
                break;
            case MSG_UPDATE_ICONFONT_CONFIG:
                iconfontModel = new IconfontUpdateModel(activity);
                iconfontModel.getIconfontVersion();
            default:
                result = false;
                break;
        }
        // Messages not handled here go to the base presenter's handler.
        if (!result) {
            result = super.handleMessage(msg);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeBusiness.onDestroy();
        if (iconfontModel != null) {
            iconfontModel.onDestroy();
        }

        // Drops the stamp check and iconfont update that the constructor may have left pending.
        mHandler.removeMessages(MSG_CHECK_STAMP);
        mHandler.removeMessages(MSG_UPDATE_ICONFONT_CONFIG);
        TuyaSdk.getEventBus().unregister(this);
    }

    private void checkMessageStamp() {
        homeBusiness.requestMsgStamp(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long s, String s2) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long s, String s2) {
                // The record has the form uid#stamp. Its stamp is used only when it was saved for
                // the user now logged in; otherwise lastStamp stays 0.
                String userLastStamp = PreferencesGlobalUtil.getString("message_user_time_stamp");
                long lastStamp = 0;
                if (!TextUtils.isEmpty(userLastStamp)) {
                    String[] info = userLastStamp.split("#");
                    if (info.length == 2) {
                        String recordUid = info[0];
                        if (TuyaHomeSdk.getUserInstance().getUser().getUid().equals(recordUid)) {
                            lastStamp = Long.parseLong(info[1]);
                        }
                    }
                }

                // Example: a stored "u1#100" for the current user u1 and a server stamp of 150
                // saves "u1#150" and shows the red dot; a stamp of 100 or less changes nothing.
                if (s > lastStamp) {
                    saveMessageStamp(s);
                }
            }
        });
    }

    /**
     * Sets the new-message and center-tab red-dot flags, asks for a UI update, queues
     * MSG_REFRESH_MENU and shows the dot.
     */
    private void saveMessageStamp(Long s) {
        String newUserStamp = TuyaHomeSdk.getUserInstance().getUser().getUid() + "#" + s;
        PreferencesGlobalUtil.set("message_user_time_stamp", newUserStamp);
        PreferencesGlobalUtil.set("message_has_new", true);

        //消息小红点
        PreferencesGlobalUtil.set("home_center_tab_has_new", true);
        EventSender.sendUIUpdateRequest();
        //刷新菜单数据
        mHandler.sendEmptyMessage(MSG_REFRESH_MENU);
        homeView.setVisibilityOfRedDot(true);
    }

    /**
     * Clears the center-tab flag and hides the dot; selectTab calls it for the personal tab.
     */
    private void hideCenterRedDot() {
        PreferencesGlobalUtil.set("home_center_tab_has_new", false);
        homeView.setVisibilityOfRedDot(false);
    }


    public void refreshDevices() {
        EventSender.updateDeviceList();
    }

    /**
     * -1, which findTabIndex returns for an unknown provider, falls back to tab 0. Choosing the
     * current tab returns early, so reselect reaches the view only when the index changes.
     */
    public void selectTab(int index, boolean reselect) {
        if (index == -1) {
            index = 0;
        }

        if (index == currentTab) {
            return;
        }

        if (!homeView.isTabIndexAvailable(index)) {
            return;
        }
        // The old tab is switched off before the new one is switched on, and currentTab is then
        // updated so the next call compares against it.
        homeView.offItem(currentTab);
        homeView.onItem(index, reselect);
        currentTab = index;

        // Selecting the tab whose provider is PersonalProvider clears the center red dot.
        if ("PersonalProvider".equals(homeView.getTabInfoBeanList().get(index).getProvider())) {
            hideCenterRedDot();
        }
    }

    @Override
    public void onEvent(AddDeviceEventModel bean) {
        // Only events whose source is "1" lead to navigation; the rest are ignored.
        if (bean.getSource().equals("1")) {
            deviceHelper.goToDeviceAfterAdd(activity, bean.getBean().getDevId());
        }
    }

    @Override
    public void onEvent(DeviceTypeEventModel bean) {
        if (bean.getSource().equals("1")) {
            deviceHelper.goToCategory(activity, bean.getWrapper());
        }
    }

    /**
     * Gives the index of the first tab whose provider equals desProvider, or -1 if none matches.
     */
    private int findTabIndex(String desProvider) {
        List<TabInfoBean> tabs = homeView.getTabInfoBeanList();
        int foundIndex = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getProvider().equals(desProvider)) {
                foundIndex = i;
                break;
            }
        }
        return foundIndex;
    }

    @Override
    public void onEvent(HomePageChangeEventModel model) {
        int tab = model.getTab();

        // Any other tab value is ignored.
        if (tab == HomePageChangeEventModel.TAB_PERSONAL) {
            selectTab(findTabIndex("PersonalProvider"), false);
        } else if (tab == HomePageChangeEventModel.TAB_DEV_LIST) {
            selectTab(findTabIndex("HomeProvider"), false);
        }
    }

    /**
     * Opens the mall home through the app's URL router.
     */
    public void openMall() {
        new UrlParser("syteNo://mall_home").startActivity(activity);
    }
}
