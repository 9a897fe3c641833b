/*
 * Drives the family home screen by passing SDK event-bus events, model messages and user clicks on
 * to the model and the IFamilyHomeListFragmentView. The constructor subscribes to the event bus
 * and builds FamilyHomeModel around mHandler, and onDestroy releases both, so the two calls pair
 * up. The model reports back through handleMessage codes such as 9091 for loaded data, 9092 to ask
 * for location and 9093 for a failed request. A device or group click ends in dealClick, whether
 * it comes from the list, the launching intent, a group-jump event or a control-panel event.
 * dealClick builds a ClickDealChain and keeps it for cancelDeal.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.tuya.smart.android.base.event.MqttStatusEvent;
import com.tuya.smart.android.base.event.MqttStatusEventModel;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.model.MqttManager;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.family.bean.HomeItemDeviceUiBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.bean.MistHomeBean;
import com.tuya.smart.homepage.family.model.IFamilyHomeModel;
import com.tuya.smart.homepage.family.view.IFamilyHomeListFragmentView;
import com.tuya.smart.homepage.hometab.activity.UserTipsActivity;
import com.tuya.smart.homepage.hometab.bean.NoticeMsgBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.family.RoomUpdateModel;
import com.syteno.stencil.event.FamilyRemovedEvent;
import com.syteno.stencil.event.FamilyShiftEvent;
import com.syteno.stencil.event.GroupDeviceJumpEvent;
import com.syteno.stencil.event.GroupDissolveEvent;
import com.syteno.stencil.event.MainSceneViewUpdateEvent;
import com.syteno.stencil.event.MyDeviceUpdateEvent;
import com.syteno.stencil.event.OpenDevControlPanelEvent;
import com.syteno.stencil.event.RoomUpdateEvent;
import com.syteno.stencil.event.SceneListUpdateEvent;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.FamilyRemovedModel;
import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.GroupDissolveEventModel;
import com.syteno.stencil.event.type.MainSceneViewUpdateModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.SceneListUpdateEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class FamilyHomePresenter extends BasePresenter
        implements MqttStatusEvent, NetWorkStatusEvent, FamilyRemovedEvent, FamilyShiftEvent, GroupDeviceJumpEvent, GroupDissolveEvent, MainSceneViewUpdateEvent, MyDeviceUpdateEvent, OpenDevControlPanelEvent, RoomUpdateEvent, SceneListUpdateEvent {
    protected IFamilyHomeModel model;
    protected Fragment fragment;
    private AppRouteBusiness navigator = new AppRouteBusiness();
    private IFamilyHomeListFragmentView familyView;
    /**
     * Set once the no-family redirect has run so repeated shift events with id 0 do not launch it
     * again; cleared when request 12340 returns.
     */
    private boolean finishing = false;


    private Activity activity;
    private CheckPermissionUtils permissionUtils;

    private FamilyListViewHelper listHelper;
    /**
     * Chain of the latest click, kept unless dispatch returned 1 so cancelDeal can still reach its
     * handlers.
     */
    private ClickDealChain dealChain;

    public FamilyHomePresenter(Fragment fragment, IFamilyHomeListFragmentView familyView) {
        super(fragment.getContext());
        activity = fragment.getActivity();
        this.fragment = fragment;
        SafeHandler.setDebugMode(true);
        this.familyView = familyView;
        // Subscribes this presenter for the event interfaces it implements; onDestroy is the only
        // place that unsubscribes it.
        TuyaSdk.getEventBus().register(this);

        permissionUtils = new CheckPermissionUtils(activity);
        // Initial Bluetooth and location state is read without prompting; the prompt is made later
        // from handleMessage on 9092.
        model = new FamilyHomeModel(fragment.getContext(), mHandler, ActivityPermissionHelper.isBluetoothEnabled(activity), permissionUtils.checkSinglePermissionWithoutRequest(Manifest.permission.ACCESS_COARSE_LOCATION));
        listHelper = new FamilyListViewHelper(activity, familyView, model.getFamilyItems());
        finishing = false;
    }

    @Override
    public void onEventMainThread(FamilyShiftModel model) {
        // Family id 0 means no family is left: other activities are closed and the no-family
        // screen opened, at most once until finishing is reset.
        if (model.getFamilyId() == 0) {
            if (!finishing) {
                finishing = true;
                Constant.finishOtherActivity(activity.getLocalClassName());
                navigator.goToNoFamily(activity);
            }
        } else {
            // Switching only when the id changes avoids reloading the current family, while the
            // name is refreshed either way.
            if (model.getFamilyId() != this.model.getFamilyId()) {
                familyView.clearUICache();
                familyView.loadStart();
                this.model.switchFamily(model.getFamilyId());
            }
            familyView.setFamilyName(model.getFamilyName());
        }
    }

    @Override
    public void onEventMainThread(FamilyRemovedModel model) {
        // The removed family's name is formatted into the message; the dialog has an empty title.
        DialogUtil.showMessageDialog(activity, "", StringFormatUtil.format(StencilApp.context, R.string.ty_remove_out_family, model.getFamilyName()));
    }

    @Override
    public void onEvent(NetWorkStatusEventModel eventModel) {
        // Each status event carries one half of the state and the other half is read live, so the
        // tip reflects both network and MQTT.
        isNetworkReady(eventModel.isAvailable(), TuyaSmartDevice.getInstance().isMqttConnect());
    }

    @Override
    public void onEvent(MqttStatusEventModel eventModel) {
        isNetworkReady(NetworkUtil.isNetworkAvailable(activity), eventModel.isAvailable());
    }

    @Override
    public void onEvent(GroupDeviceJumpEventModel eventModel) {
        Message message = Message.obtain();
        message.obj = eventModel.getGroupId();
        message.what = 10212;
        // Delayed by 1000 ms before handleMessage opens the group; obj must box to Long because
        // case 10212 casts it to long.
        mHandler.sendMessageDelayed(message, 1000);
    }

    @Override
    public void onEvent(RoomUpdateModel model) {
        familyView.loadStart();
        this.model.refreshFamily();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 12340:
                finishing = false;
                // Result code -2 from that screen exits the whole app.
                if (resultCode == -2) {
                    Constant.exitApplication();
                }
                break;
        }
    }

    public void onCancel2() {
        // Re-evaluates the connection tip and reconnects MQTT, then routes any device or group id
        // that the launching intent still carries.
        isNetworkReady(NetworkUtil.isNetworkAvailable(activity), TuyaSmartDevice.getInstance().isMqttConnect());
        MqttManager.reConnectMqtt();
        Intent intent = activity.getIntent();
        if (intent != null && (intent.hasExtra("devId") || intent.hasExtra("groupId"))) {
            handleIntentDevice();
        }
    }

    private void updateNetworkTip(boolean networkok, int res) {
        if (networkok) {
            familyView.hideNetWorkTipView();
        } else {
            familyView.showNetWorkTipView(res);
        }
    }

    private boolean isNetworkReady(boolean networkok, boolean isMqttOk) {
        // Only the network-down case switches the tip to an error; with the network up but MQTT
        // down the tip is left as it was and false is returned.
        if(networkok && isMqttOk) {
                updateNetworkTip(true, -1);
                return true;
            } else if(!networkok) {
                updateNetworkTip(false, R.string.ty_no_net_info);
            }
         return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a granted request 222 refreshes the model with location allowed; any other outcome
        // shows the tip and records the refusal, which stops case 9092 from asking again.
        if (requestCode == 222
                && permissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
            model.refreshWithPermission(ActivityPermissionHelper.isBluetoothEnabled(activity), true);
        } else {
            ToastUtil.showErrorToast(activity, com.tuya.smart.homepage.R.string.ty_ble_permission_tip);
            PreferencesGlobalUtil.set("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9091:

                familyView.loadFinish(false);

                familyView.updateData(model.getRoomList(), model.getUiBeans());

                // msg.obj must be a Long time; getNextRequestTime returns -1 to stop, otherwise
                // 9091 is posted again after 500 ms with the new time, repeating the load until -1
                // comes back.
                long nextTime = model.getNextRequestTime((long) msg.obj);
                if (nextTime != -1) {
                    mHandler.sendMessageDelayed(MessageUtil.getMessage(9091, nextTime), 500);
                }

                break;


            case 9092:
                // Asks with request code 222, the code onRequestPermissionsResult checks for.
                if (!PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    permissionUtils.checkSinglePermissionWhitFragment(fragment, Manifest.permission.ACCESS_COARSE_LOCATION, 222);
                }
                break;

            case 9093:
                familyView.loadFinish(false);
                Result apiResult = (Result) msg.obj;
                // Null results and error code 11100123 end the loading state without a toast.
                if (apiResult != null && !"11100123".equals(apiResult.getErrorCode())) {
                    ToastUtil.showErrorToast(activity.getBaseContext(), apiResult.getError());
                }
                break;


            case 10212:
                // Posted by the group-jump event; a group no longer in the cache is skipped.
                jumpToGroup((long) msg.obj);
                break;

            case 10213:
                familyView.loadFinish(false);
                model.refreshDeviceList();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    private void handleIntentDevice(){
        Intent intent = activity.getIntent();
        if(null!=intent) {
            // devId wins when both extras are present; each extra is removed once routed so a
            // later call does not reopen the same item.
            if (intent.hasExtra("devId")) {
                String devId = intent.getStringExtra("devId");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // A device missing from the SDK cache gives null, which dealClick ignores.
                dealClick(deviceBean);
                intent.removeExtra("devId");
            } else if (intent.hasExtra("groupId")) {
                String groupIdString = intent.getStringExtra("groupId");
                // A non-numeric groupId makes Long.parseLong throw NumberFormatException.
                long groupId = Long.parseLong(groupIdString);
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                dealClick(groupBean);
                intent.removeExtra("groupId");
            }
        }
    }

    public void getNext() {
        // Room management is open to admins only; others get a no-permission dialog.
        if (model.isAdmin()) {
            toggleFragment();
        } else {
            DialogUtil.showMessageDialog(activity, activity.getString(com.tuya.smart.homepage.R.string.ty_room_none_permission_title), activity.getString(com.tuya.smart.homepage.R.string.ty_room_none_permission_tip));
        }
    }

    private void toggleFragment() {
        Intent intent = new Intent(activity, ActivityHashMap.getInstance().getActivityClass("room_manage"));
        ActivityUtils.startActivity(activity, intent, 0, false);
    }

    private void jumpToGroup(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (null != groupBean) {
            dealClick(groupBean);
        }
    }

    public void cancel() {
        // Shows the loading state, then loads the family data; results come back to handleMessage
        // as model messages.
        Log.d("FamilyHome", "requestListDataAtInit  loadStart ...");
        this.familyView.loadStart();
        model.loadFamilyData();
    }

    public void refreshData() {
        model.refreshFamily();
    }

    public void onMemberClick() {
        if (model.isAdmin()) {
            navigator.goToAddDevice(activity);
        } else {
            familyView.showToast(com.tuya.smart.homepage.R.string.ty_member_not_operate);
        }
    }

    public void onItemClick(HomeItemUIBean bean) {
        Object data = model.getClickData(bean);
        dealClick(data);
    }

    private void dealClick(Object data) {
        if (data != null) {
            // Each click replaces the stored chain with a new one; dispatch result 1 cancels and
            // clears it at once, while any other result keeps it for cancelDeal, for example a
            // BleOnlineCheck that returned 0 and still waits on the event bus.
            dealChain = ClickDealFactory.create(activity, data, permissionUtils, model.isAdmin());
            if (dealChain.dispatch(data) == 1) {
                dealChain.cancel();
                dealChain = null;
            }

        }
    }

    public void cancelDeal() {
        // BleOnlineCheck sits right after the head of the Bluetooth chain, so chain cancel reaches
        // it and ends its event subscription; the chain itself stays stored.
        if (dealChain != null) {
            dealChain.cancel();
        }
    }


    public void onDeviceItemClick(HomeItemDeviceUiBean data) {
        listHelper.handleDeviceItemClick(data);
    }

    public void onSubItemClick(HomeItemUIBean data) {
        listHelper.handleItemClick(data);
    }

    public void onExpandItem(HomeItemUIBean data) {
        // Flips the item between showing all sub-items and the shorter list.
        model.expandItem(null, data,!data.isShowAllSubItems());
    }

    public void onMistItemClick(MistHomeBean mistHomeBean, HomeItemUIBean homeItemUIBean){
        // Same toggle, but with the mist bean's device list passed in as the items.
        model.expandItem(mistHomeBean.getDeviceItemList(), homeItemUIBean, !homeItemUIBean.isShowAllSubItems());
    }

    public void openFriendShare() {
        Intent intent = new Intent(activity, RouterManager.getInstance().getActivityClass("friend"));
        // Passes share type 1000 and the current home id to the activity registered as friend.
        intent.putExtra("receive share type", 1000);
        intent.putExtra("homeId", FamilyManager.getInstance().getCurrentHomeId());
        ActivityUtils.startActivity(activity, intent, 0, false);
    }


    @Override
    public void onEventMainThread(final DevControlPanelEventModel event) {
        // The loading dialog stays up until the background lookup ends, which is at most about 50
        // seconds (500 tries × 100 ms).
        LoadingDialogUtil.showLoading(activity, com.tuya.smart.homepage.R.string.loading);
        new AsyncTask<Void, Integer, DeviceBean>() {

            // Field of the anonymous task, so the count belongs to this one execution.
            private int attempts = 0;

            // polls up to 500 times, 100 ms apart, until the device is known
            @Override
            protected DeviceBean doInBackground(Void... params) {
                DeviceBean cmdDeviceBean = null;

                do {
                    cmdDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(event.getGwId());

                    if (cmdDeviceBean != null) {
                        return cmdDeviceBean;
                    }

                    try {
                        // Counted before the sleep, so an interrupted sleep still uses up one try.
                        attempts++;
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // interruption is ignored; polling goes on
                    }
                } while (attempts < 500);

                return cmdDeviceBean;
            }

            @Override
            protected void onPostExecute(DeviceBean result) {
                // Runs on the main thread, so dealClick and the dialog calls are made there.
                onDeviceFound(result);
            }

            protected void onDeviceFound(DeviceBean result) {

                if (result != null) {
                    dealClick(result);
                }

                // Dismissed whether or not a device was found, after dealClick has run.
                LoadingDialogUtil.dismissLoading();
            }
        }.execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) model).onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(MyDeviceListUpdateModel model) {
        this.model.refreshDeviceList();
    }

    @Override
    public void onEvent(GroupDissolveEventModel model) {
        this.model.refreshDeviceList();
    }

    @Override
    public void onEvent(MainSceneViewUpdateModel event) {
        // Other update types are ignored.
        if (event.getType() == MainSceneViewUpdateModel.SCENE_VIEW_UPDATE) {
            familyView.updateSceneView();
        }
    }

    @Override
    public void onEvent(SceneListUpdateEventModel event) {
        familyView.sceneLoadFinish();
    }


    public void requestNotice() {
        NoticeBusiness noticeBusiness = new NoticeBusiness();
        // Failures are dropped silently; a non-null notice opens UserTipsActivity.
        noticeBusiness.requestNewNotice(new Business.ResultListener<NoticeMsgBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, NoticeMsgBean data, String errorMessage) {

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, NoticeMsgBean data, String errorMessage) {
                if (data != null) {
                    openNoticeTips(data);
                }
            }
        });
    }

    private void openNoticeTips(NoticeMsgBean bean) {
        String title = bean.getTitle();
        String uriOrTitle = bean.getContent();
        String buttonText = bean.getButtonText();
        long id = bean.getId();
        Intent intent = new Intent(activity, UserTipsActivity.class);
        intent.putExtra("notice title", title);
        // The content goes under the "Uri" extra, and the other fields go under the notice keys.
        intent.putExtra("Uri", uriOrTitle);
        intent.putExtra("notice button text", buttonText);
        intent.putExtra("notice id", id);
        ActivityUtils.startActivity(activity, intent, 0, false);
    }
}
