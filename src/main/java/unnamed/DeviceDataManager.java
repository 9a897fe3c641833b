/*
 * Source of the device rows for the home list, filled from the current home's own and shared
 * devices; a row's id is its device id. isNormal rebuilds the id list and refreshes every row
 * through updateItem, which fills in name, icon, rooms and data points and makes sure a DpStatus
 * watches the device. getData and updateOnlineStatus answer only for ids in that list.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;
import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device rows of the home list: the home's own devices and those shared with the user.
 */
public class DeviceDataManager extends HomeItemManager {

    public DeviceDataManager(FamilyHomeDataManager.OnDataGetListener listener) {
        super(listener);
    }

    @Override
    public boolean isNormal() {
        HomeBean home = listener.getTuyaHome() == null ? null : listener.getTuyaHome().getHomeBean();
        // Cleared before the null check, so with no home the manager owns no rows and getData
        // returns null for every row.
        ids.clear();
        if (home == null) {
            return false;
        }
        List<DeviceBean> devices = new ArrayList<>(home.getDeviceList());
        devices.addAll(home.getSharedDeviceList());
        // Own devices come first, then shared ones. Once one row has a timer error, the remaining
        // rows are still refreshed but no longer checked.
        boolean normal = true;
        for (DeviceBean device : devices) {
            ids.add(device.getDevId());
            updateItem(device.getDevId());
            normal = normal && !isDpTimerError(obtainItem(device.getDevId()).getErrorCode());
        }
        return normal;
    }

    @Override
    protected void updateItem(String uiId) {
        final DeviceBean device = getDevice(uiId);
        HomeBean home = listener.getTuyaHome().getHomeBean();
        if (device == null || home == null) {
            return;
        }
        HomeItemUIBean bean = obtainItem(uiId);
        bean.setName(device.getName());
        bean.setIconUrl(device.getIconUrl());
        bean.setShared(Boolean.TRUE.equals(device.getIsShare()));
        // A room counts the device when indexOf finds it there: its position in the room's list,
        // or -1 when it is absent.
        fillRooms(bean, home.getRooms(), room -> indexOf(room.getDeviceList(), device.getDevId()));
        fillDps(bean, listener.isDeviceOnline(uiId), device.getSchemaMap(), device.getDps(), uiId, -1);
        // The DpStatus takes the device id as both its row id and its device id, and reports
        // changes back to this manager.
        ensureStatus(uiId, listener.getDpStatusModel(), () -> new DpStatus(uiId, uiId, this));
    }

    private static int indexOf(List<DeviceBean> devices, String devId) {
        // A room with no device list gives -1.
        for (int i = 0; devices != null && i < devices.size(); i++) {
            if (devId.equals(devices.get(i).getDevId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getData(HomeItemUIBean clickBean) {
        return ids.contains(clickBean.getId()) ? getDevice(clickBean.getId()) : null;
    }

    public DeviceBean getDevice(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    /**
     * A Bluetooth device linked or lost: its row follows.
     */
    public void updateOnlineStatus(DeviceBean deviceBean, boolean online) {
        if (deviceBean == null || !ids.contains(deviceBean.getDevId())) {
            return;
        }
        showOnline(obtainItem(deviceBean.getDevId()), online);
        listener.onUiChanged();
    }
}
