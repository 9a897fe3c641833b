/*
 * Keeps the home page's list of item UI beans in step with two item managers, one for groups and
 * one for devices, which share one listener. It also turns BLE link events into device
 * online-status updates. The constructor registers with the SDK event bus, so onDestroy must be
 * called to unregister. Lookups ask the managers in order, groups first.
 */
package com.tuya.smart.homepage.family.model.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.IDpStatusModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.BLELinkEvent;
import com.syteno.stencil.event.type.BLELinkEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceDataManager;
import unnamed.GroupDataManager;
import unnamed.HomeItemManager;

public class FamilyHomeDataManager implements BLELinkEvent {

    public interface OnDataGetListener {

        enum UI_ONLINE_STATUS {
            NONE, ONLINE, OFFLINE
        }

        ITuyaHome getTuyaHome();

        void onRefreshFinished(boolean show);

        boolean isDeviceOnline(String devId);

        List<HomeItemUIBean> getUiBeans();

        IDpStatusModel getDpStatusModel();

        void onDataChanged();

        void onUiChanged();

        boolean isEditMode();

        boolean isOwner();

        boolean isAdmin();

    }

    private GroupDataManager groupDataManager;

    private DeviceDataManager deviceDataManager;

    /**
     * getUiBeans returns this same list, so callers see later pruning.
     */
    private List<HomeItemUIBean> uiBeans = new ArrayList<>();

    private List<HomeItemManager> managers = new ArrayList<>();

    private OnDataGetListener listener;

    public FamilyHomeDataManager(OnDataGetListener listener) {
        groupDataManager = new GroupDataManager(listener);
        deviceDataManager = new DeviceDataManager(listener);
        managers.add(groupDataManager);
        managers.add(deviceDataManager);
        this.listener = listener;
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onEvent(BLELinkEventModel bleLinkEventModel) {
        // Looks the device up in the SDK's data cache by id and passes it, with the reported
        // online flag, to the device manager.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bleLinkEventModel.getDevId());
        deviceDataManager.updateOnlineStatus(deviceBean, bleLinkEventModel.isOnline());
    }

    public List<HomeItemUIBean> getUiBeans() {
        return uiBeans;
    }

    public void refresh() {
        // Once any manager is not normal, the flag stays true. With groups broken and devices
        // fine, the result is true.
        boolean hasErrorDevice = false;
        for (HomeItemManager homeItemManager : managers) {
            if (hasErrorDevice || !homeItemManager.isNormal()) {
                hasErrorDevice = true;
            } else {
                hasErrorDevice = false;
            }
        }
        removeInvalidUiBeans();
        listener.onRefreshFinished(hasErrorDevice);
    }

    /**
     * Gathers every id the managers still report, removes the UI beans whose id is absent, and
     * asks the data-point model to clear their operation data. If nothing is removed, the model is
     * not called.
     */
    private void removeInvalidUiBeans() {
        List<String> idList = new ArrayList<>();
        for (HomeItemManager homeItemManager : managers) {
            idList.addAll(homeItemManager.getIds());
        }
        List<HomeItemUIBean> clearList = new ArrayList<>();
        List<String> clearIdList = new ArrayList<>();
        for (HomeItemUIBean uiBean : uiBeans) {
            if (!idList.contains(uiBean.getId())) {
                clearList.add(uiBean);
                clearIdList.add(uiBean.getId());
            }
        }
        if (!clearList.isEmpty()) {
            uiBeans.removeAll(clearList);
            listener.getDpStatusModel().clearOperateData(clearIdList);
        }
    }

    public DeviceBean getDevice(String id) {
        return deviceDataManager.getDevice(id);
    }

    public GroupBean getGroup(long groupId) {
        return groupDataManager.getGroup(groupId);
    }

    /**
     * Returns the first non-null result, asking the group manager before the device manager.
     * Returns null when neither recognises the bean.
     */
    public Object getData(HomeItemUIBean clickBean) {
        Object data = null;
        for (HomeItemManager manager : managers) {
            data = manager.getData(clickBean);
            if (data != null) {
                break;
            }
        }
        return data;
    }

    /**
     * Sets the clicked bean's expanded state to isShown and collapses every other bean found in
     * updateBeans. clickBean must not be null. Returns false when clickBean is absent from the
     * list and updateBeans is null or shares no beans with it.
     */
    public boolean updateSubItems(List<HomeItemUIBean> updateBeans, HomeItemUIBean clickBean, boolean isShown) {
        boolean isUpdate = false;
        for (HomeItemUIBean uiBean : uiBeans) {
            if (clickBean.equals(uiBean)) {
                uiBean.setShowAllSubItems(isShown);
                isUpdate = true;
            } else if (updateBeans != null && updateBeans.contains(uiBean)) {
                uiBean.setShowAllSubItems(false);
                isUpdate = true;
            }
        }
        return isUpdate;
    }

    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
    }

}
