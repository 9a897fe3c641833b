/*
 * Backs a device or group "more" menu. The constructor reads the panel id, name, type and group
 * from intent extras, looks up the room the device or group belongs to, and asks the menu model
 * for the item list shown in the view. Handler codes from share lookups, renames and exit requests
 * rebuild that list or close the screen. onActivityResult rebuilds it after either of two
 * sub-screens returns OK. On exit, a changed title goes back in the result intent and a changed
 * room is posted on the event bus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.family.RoomUpdateModel;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.UrlParser;

public abstract class PanelMorePresenter extends BasePresenter {
    private String roomName = "";
    private String originalName;
    private boolean roomChanged;
    protected Context context;
    protected IPanelMoreView view;
    public IThirdControlPanelMore panelModel;
    private int panelType;
    protected String pendingTitle;
    protected boolean moreEnabled;
    protected long groupId;
    protected boolean isGroup;
    protected String devId;
    protected String panelName;
    protected long roomId = -1;

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        this.context = context;
        this.view = view;
        panelModel = new DevicePanelMenuModel(context);
        // The panel type may arrive as an int extra or as a string under the same key. If the int
        // read gives -1, the string is parsed, and parseInt throws if it is missing or not
        // numeric.
        panelType = intent.getIntExtra("extra_panel_more_panel", -1);
        if (panelType == -1) {
            panelType = Integer.parseInt(intent.getStringExtra("extra_panel_more_panel"));
        }
        devId = intent.getStringExtra("extra_panel_dev_id");
        panelName = intent.getStringExtra("extra_panel_name");
        originalName = panelName;
        groupId = intent.getLongExtra("extra_panel_group_id", -1);
        isGroup = intent.getBooleanExtra("extra_is_group", false);
        // Requires panelModel to be a DevicePanelMenuModel, because checkCapability casts it.
        moreEnabled = checkCapability();
        refreshItems();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1011 toasts the value in arg1. Code 1012 takes a new name from a Result and
            // rebuilds. Codes 1013 and 1014 exit. Codes 1015 and 1016 are loadShareInfo replies,
            // with and without a share name. Every code also reaches the base handler.
            case 1011:
                ToastUtil.showErrorToast(context, msg.arg1);
                break;
            case 1012:
                Result result = (Result) msg.obj;
                panelName = (String) result.getObj();
                refreshItems();
                break;
            case 1013:
                exitPanel();
                break;
            case 1014:
                exitWithResult();
                break;
            case 1015:
                Result result2 = (Result) msg.obj;
                ShareInfoBean bean = (ShareInfoBean) result2.getObj();
                // In this path the share name fills the name slot and no room name is passed.
                view.updateItemList(panelModel.getMenus(context, devId, panelType, bean.getShareName(), null));
                break;
            case 1016:
                view.updateItemList(panelModel.getMenus(context, devId, panelType, null, null));
                break;
        }
        return super.handleMessage(msg);
    }

    private void exitPanel() {
        // Always returns RESULT_OK with the need-exit flag set. The new title is added only when
        // the name differs from the one the screen opened with.
        Intent result = new Intent();
        if (!panelName.equals(originalName)) {
            result.putExtra("extra_result_change_title", panelName);
        }
        result.putExtra("extra_result_need_exit", true);
        view.exit(Activity.RESULT_OK, result);
    }

    public void exitWithResult() {
        // refreshRoom sets roomChanged and nothing clears it, so one room change seen at any
        // refresh is enough to trigger the post.
        if (roomChanged) {
            TuyaSdk.getEventBus().post(new RoomUpdateModel(1));
        }

        Intent intent = new Intent();
        if (panelName != null && !panelName.equals(originalName)) {
            intent.putExtra("extra_result_change_title", panelName);
            view.exit(Activity.RESULT_OK, intent);
        } else {
            // With an unchanged or null title the result is RESULT_CANCELED with no intent, even
            // after a room change; that change is reported only by the bus post.
            view.exit(Activity.RESULT_CANCELED, null);
        }
    }

    public void refreshItems() {
        // The room is refreshed first so the menus get the current room name. A non-empty
        // pendingTitle takes the direct path even for type 4. Otherwise type 4 fetches share info,
        // and its list arrives later through code 1015 or 1016.
        refreshRoom();
        if (pendingTitle != null && !pendingTitle.isEmpty()) {
            view.updateItemList(panelModel.getMenus(context, devId, panelType, panelName, roomName));
        } else if (panelType == 4) {
            loadShareInfo();
        } else {
            view.updateItemList(panelModel.getMenus(context, devId, panelType, panelName, roomName));
        }
    }

    public boolean checkCapability() {
        return ((DevicePanelMenuModel) panelModel).isAdmin();
    }

    private void refreshRoom() {
        RoomBean roomBean = null;
        // A group with an id other than -1 uses the group's room; every other case uses the
        // device's room. Because roomName starts as "", the constructor's first call already sets
        // roomChanged when a named room is found. Losing a room also counts as a change.
        if (isGroup && groupId != -1) {
            roomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
        } else {
            roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        }
        if (roomBean != null) {
            if (!roomName.equals(roomBean.getName())) {
                roomChanged = true;
            }
            roomName = roomBean.getName();
            roomId = roomBean.getRoomId();

        } else {
            if (!roomName.isEmpty())
                roomChanged = true;
            roomName = "";
            roomId = -1;
        }
    }

    public void loadShareInfo() {
        ShareInfoBusiness business = new ShareInfoBusiness();
        business.requestShareInfo(devId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String apiName) {
                // On failure the menu is still built, without a share name, and the error text is
                // toasted.
                mHandler.sendEmptyMessage(1016);
                ToastUtil.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String apiName) {

                L.d("PanelMorePresenter", "name--" + shareInfoBean.getName());
                L.d("PanelMorePresenter", "phone--" + shareInfoBean.getMobile());
                Result result = new Result(shareInfoBean);
                mHandler.sendMessage(MessageUtil.getMessage(1015, result));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK counts. Request codes 1005 and 1006 both trigger a full rebuild, and any
        // other code is ignored.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 1005:
                    refreshItems();
                    break;
                case 1006:
                    refreshItems();
                    break;

                default:
                    break;
            }
    }

    public void onMenuItemClick(int id) {
        // Both recognised ids fetch a URL keyed by a menu title string and open it through
        // UrlParser. Any other id does nothing.
        if (id == R.id.panel_action_echo) {
            PersonalUrlBusiness business = new PersonalUrlBusiness();
            String url = business.fetchEchoUrl(context.getString(R.string.menu_title_echo));
            UrlParser parser = new UrlParser(url);
            parser.startActivity(context);
        } else if (id == R.id.panel_action_google_home) {
            PersonalUrlBusiness business = new PersonalUrlBusiness();
            String url = business.fetchGoogleUrl(context.getString(R.string.menu_title_gh));
            UrlParser parser = new UrlParser(url);
            parser.startActivity(context);
        }
    }
}
