/*
 * Holds the user's current family for the device list. loadFamilyData settles which home that is,
 * and loadHome fetches the home's detail, rebuilds the room list and has the data manager refresh
 * the rows. Home status events, refreshes, a family switch and permission changes all lead back to
 * loadHome. Every change to the rows ends in notifyChanged, which counts changes and keeps at most
 * one 9091 message waiting, so bursts are coalesced; getNextRequestTime lets the presenter compare
 * stamps. Errors from either query go out as 9093.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.event.type.FamilyRemovedModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.MessageUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.homepage.family.model.IFamilyHomeModel;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The current family for the device list tab: loads the home from the SDK, keeps its rooms (all
 * devices first) and rows, and tells the presenter (9091) whenever they change.
 */
public class FamilyHomeModel extends BaseModel implements IFamilyHomeModel, FamilyHomeDataManager.OnDataGetListener {
    /**
     * The home this model shows; loadHome reads it, and a detail reply is applied only while this
     * value is unchanged.
     */
    private long familyId;
    private ITuyaHome tuyaHome;
    private boolean bluetoothEnabled;
    private boolean hasLocationPermission;
    /**
     * Counts changes since the model was created and only grows; a 9091 message carries the count
     * at the moment it was sent.
     */
    private long changeStamp;
    private final List<RoomUIBean> rooms = new ArrayList<>();
    private FamilyHomeDataManager dataManager;
    private DpStatusModel dpStatusModel;

    /**
     * Any device or group added to or removed from the watched home reloads the whole home.
     */
    private final ITuyaHomeStatusListener statusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            refreshFamily();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            refreshFamily();
        }

        @Override
        public void onGroupAdded(long groupId) {
            refreshFamily();
        }

        @Override
        public void onGroupRemoved(long groupId) {
            refreshFamily();
        }
    };

    public FamilyHomeModel(Context ctx, SafeHandler handler, boolean bluetoothEnabled, boolean hasLocationPermission) {
        super(ctx, handler);
        this.bluetoothEnabled = bluetoothEnabled;
        this.hasLocationPermission = hasLocationPermission;
        familyId = FamilyManager.getInstance().getCurrentHomeId();
        // The status model and the data manager are wired to each other here, and the data manager
        // calls back into this model as its OnDataGetListener.
        dpStatusModel = new DpStatusModel(ctx, handler, familyId);
        dataManager = new FamilyHomeDataManager(this);
        dpStatusModel.setDataManager(dataManager);
    }

    @Override
    public long getFamilyId() {
        return familyId;
    }

    /**
     * Settles the current family from the user's homes: kept when still there, else the first home
     * (or none) becomes current, the presenter hears of it and switches this model; a family the
     * user was removed from is told first.
     */
    @Override
    public void loadFamilyData() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                long current = FamilyManager.getInstance().getCurrentHomeId();
                // A current home that is still in the list is kept and reloaded.
                for (HomeBean home : homes) {
                    if (home.getHomeId() == current) {
                        familyId = current;
                        loadHome();
                        return;
                    }
                }
                // Id 0 means there is no current family, so nothing is posted.
                if (current != 0) {
                    TuyaSdk.getEventBus().post(new FamilyRemovedModel(current, FamilyManager.getInstance().getCurFamilyName()));
                }
                HomeBean next = homes.isEmpty() ? null : homes.get(0);
                // An empty list leaves id 0 and no name; this method does not load the new home
                // itself.
                FamilyManager.getInstance().shiftCurrentFamily(next == null ? 0 : next.getHomeId(), next == null ? null : next.getName());
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(9093, errorCode, error);
            }
        });
    }

    @Override
    public void switchFamily(long familyId) {
        this.familyId = familyId;
        // Old statuses are stopped, and old rows and rooms dropped, before the load, so nothing
        // from the previous family shows or reports while the new detail is fetched.
        dpStatusModel.onDestroy();
        dataManager.getUiBeans().clear();
        rooms.clear();
        loadHome();
    }

    @Override
    public void refreshFamily() {
        loadHome();
    }

    @Override
    public void refreshDeviceList() {
        loadHome();
    }

    @Override
    public void refreshWithPermission(boolean bluetoothEnabled, boolean hasLocationPermission) {
        this.bluetoothEnabled = bluetoothEnabled;
        this.hasLocationPermission = hasLocationPermission;
        loadHome();
    }

    private void loadHome() {
        // The old listener is removed first, so the previous instance's events no longer trigger
        // reloads; each call then registers on a fresh instance.
        if (tuyaHome != null) {
            tuyaHome.unRegisterHomeStatusListener(statusListener);
        }
        // Copied into a final local so the later callback can compare the id it asked for with
        // familyId at reply time.
        final long homeId = familyId;
        tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        tuyaHome.registerHomeStatusListener(statusListener);
        tuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // a reply for a family left meanwhile is dropped
                if (homeId == familyId) {
                    onHomeLoaded(bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(9093, errorCode, errorMsg);
            }
        });
    }

    private void onHomeLoaded(HomeBean home) {
        rooms.clear();
        RoomUIBean all = new RoomUIBean();
        // Id -1 marks the all-devices entry, which always comes first, followed by the home's
        // rooms in the SDK's order.
        all.setId(-1L);
        all.setName(mContext.getString(R.string.home_all_devices));
        rooms.add(all);
        for (RoomBean roomBean : home.getRooms()) {
            RoomUIBean room = new RoomUIBean();
            room.setId(roomBean.getRoomId());
            room.setName(roomBean.getName());
            rooms.add(room);
        }
        dataManager.refresh();
        // 9092 is sent at most once per load, and only when Bluetooth is on, location permission
        // is missing and the home has at least one Bluetooth device.
        if (bluetoothEnabled && !hasLocationPermission) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.isBluetooth()) {
                    mHandler.sendEmptyMessage(9092);
                    break;
                }
            }
        }
    }

    private void notifyChanged() {
        changeStamp++;
        // A 9091 already queued keeps its older stamp, and later changes only raise the count. For
        // example, three changes before the handler runs send a single message with stamp 1, and
        // getNextRequestTime(1) then returns 3.
        if (!mHandler.hasMessages(9091)) {
            mHandler.sendMessage(MessageUtil.getMessage(9091, changeStamp));
        }
    }

    @Override
    public long getNextRequestTime(long time) {
        // -1 means nothing has changed since the given stamp.
        return changeStamp > time ? changeStamp : -1;
    }

    @Override
    public List<RoomUIBean> getRoomList() {
        // Returns a copy, so callers cannot alter the rooms and do not see a later rebuild.
        return new ArrayList<>(rooms);
    }

    @Override
    public List<HomeItemUIBean> getUiBeans() {
        // Not copied: this returns the data manager's own list.
        return dataManager.getUiBeans();
    }

    @Override
    public Object getClickData(HomeItemUIBean bean) {
        return dataManager.getData(bean);
    }

    @Override
    public void expandItem(List<HomeItemUIBean> lineItems, HomeItemUIBean clickBean, boolean isShown) {
        // A notification follows only when the data manager reports that something changed.
        if (dataManager.updateSubItems(lineItems, clickBean, isShown)) {
            notifyChanged();
        }
    }

    @Override
    public IDpStatusModel getFamilyItems() {
        return dpStatusModel;
    }

    @Override
    public ITuyaHome getTuyaHome() {
        return tuyaHome;
    }

    @Override
    public void onRefreshFinished(boolean show) {
        notifyChanged();
    }

    @Override
    public boolean isDeviceOnline(String devId) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // a single-point BLE device is online while the phone holds its link, as on its panel
        if (device != null && device.getAbility() == 5) {
            return new BleBusiness().queryOnlineStatus(devId) == 12;
        }
        // An unknown id counts as offline; other devices use their cached online flag.
        return device != null && device.getIsOnline();
    }

    @Override
    public IDpStatusModel getDpStatusModel() {
        return dpStatusModel;
    }

    @Override
    public void onDataChanged() {
        notifyChanged();
    }

    @Override
    public void onUiChanged() {
        notifyChanged();
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    @Override
    public boolean isOwner() {
        return isAdmin();
    }

    @Override
    public boolean isAdmin() {
        HomeBean home = tuyaHome == null ? null : tuyaHome.getHomeBean();
        return home != null && home.isAdmin();
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the managers are destroyed, so a late home event cannot
        // start a reload on them.
        if (tuyaHome != null) {
            tuyaHome.unRegisterHomeStatusListener(statusListener);
        }
        dataManager.onDestroy();
        dpStatusModel.onDestroy();
    }
}
