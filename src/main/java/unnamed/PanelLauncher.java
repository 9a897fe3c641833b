/*
 * Static helpers that start panel UI downloads, fetch translation packages, and open RN or H5
 * panel activities. The download helpers show a loading dialog and start a device download with
 * from value 1; the handlers that call them dismiss that dialog when the matching event arrives.
 * The open helpers look up an activity class in ActivityHashMap by a fixed key, fill intent extras
 * from the DeviceBean, and add the group id only when it is not -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.util.List;

/**
 * 面板启动、下载辅助方法。
 *
 */
public final class PanelLauncher {

    /**
     * 下载指定版本的面板
     */
    public static void downloadPanelWithVersion(Activity mActivity, DeviceBean deviceBean, long groupId, boolean isFull, String uiId, String uiVersion) {
        // When isFull is true, no download starts and only an unzip-error toast is shown.
        // Otherwise the loading dialog stays up until a listener dismisses it.
        if (isFull) {
            ToastUtil.showToast(mActivity, R.string.download_unzip_error);
        } else {
            LoadingDialogUtil.showLoading(mActivity, R.string.get_the_latest_ui_version);
            UiDownloadManager.getInstance().startDeviceDownload(deviceBean, groupId, 1, uiId, uiVersion);
        }
    }

    public static void downloadPanel(Activity mActivity, DeviceBean deviceBean, long groupId, boolean isFull) {
        if (isFull) {
            ToastUtil.showToast(mActivity, R.string.download_unzip_error);
        } else {
            LoadingDialogUtil.showLoading(mActivity, R.string.get_the_latest_ui_version);
            // A web panel is kept under its whole ui name, which goes as the ui id with no version;
            // download events are matched on from value 1.
            UiDownloadManager.getInstance().startDeviceDownload(deviceBean, groupId, 1, deviceBean.getUi(), null);
        }
    }

    /**
     * Shows a loading dialog and calls updateI18nFromServer before returning. The caller sets its
     * listener on the returned model afterwards, and RnPanelHandler dismisses the dialog in both
     * listener callbacks.
     */
    public static I18nUpdateModel fetchI18nModel(Activity activity, String productId, long i18nTime) {
        LoadingDialogUtil.showLoading(activity, com.tuya.smart.homepage.R.string.ty_get_language_package);
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        i18nUpdateModel.updateI18nFromServer(productId, i18nTime);
        return i18nUpdateModel;
    }

    /**
     * True only when the device has a positive i18n time and no package is stored for that product
     * and time; an i18n time of 0 or less never causes a fetch.
     */
    public static boolean needsI18nUpdate(DeviceBean deviceBean) {
        return deviceBean.getI18nTime() > 0
                && !TYRCTFileUtil.isI18nExists(deviceBean.getProductId(), deviceBean.getI18nTime());
    }

    public static void openRnPanel(Activity mActivity, DeviceBean deviceBean, long groupId, String mUiId, String mUiVersion) {
        String componentName;
        Intent intent;
        // Devices in category "sp" open the activity registered under "rn_camera_panel"; all
        // others open the one under "panel_rn".
        if (deviceBean.getProductBean().getCategory().equals("sp")) {
            componentName = "rn_camera_panel";
            intent = new Intent(mActivity,
                    ActivityHashMap.getInstance().getActivityClass(componentName));
        } else {
            componentName = "panel_rn";
            intent = new Intent(mActivity,
                    ActivityHashMap.getInstance().getActivityClass(componentName));
        }
        // Both gwId and devId carry the device id.
        intent.putExtra("gwId", deviceBean.getDevId());
        intent.putExtra("devId", deviceBean.getDevId());
        // The ui path is uiId_appRnVersion_uiVersion, the same folder name that
        // RnBundleUtil.isRnUiReady checks. For example, ui "abc", version "1.0" and RN version
        // "5.30" give "abc_5.30_1.0".
        intent.putExtra("uiPath", RnBundleUtil.buildRnUiId(mUiId, mUiVersion, deviceBean.getAppRnVersion()));
        intent.putExtra("share", deviceBean.getIsShare());
        if (deviceBean.isBluetooth()) {
            intent.putExtra("ble_address", deviceBean.getUuid());
        }

        if (-1L != groupId) {
            intent.putExtra("extra_group_id", groupId);
        }

        // Only the first mesh of the current home is passed, and only when the home bean exists
        // and its mesh list is not empty.
        ITuyaHome homeManager = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        if (null != homeManager.getHomeBean()) {
            List<BlueMeshBean> blueMeshBeans = homeManager.getHomeBean().getMeshList();
            if (null != blueMeshBeans && !blueMeshBeans.isEmpty()) {
                BlueMeshBean blueMeshBean = blueMeshBeans.get(0);
                intent.putExtra("meshId", blueMeshBean.getMeshId());
            }
        }

        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    public static void openH5Panel(Activity mActivity, DeviceBean deviceBean, long groupId) {
        String gwId = deviceBean.getDevId();
        final String eventName = "panel_h5";

        Intent intent = new Intent(mActivity,
                ActivityHashMap.getInstance().getActivityClass(eventName));
        intent.putExtra("Title", deviceBean.getName());
        intent.putExtra("Refresh", false);
        intent.putExtra("Toolbar", true);
        intent.putExtra("from_pannel", true);
        intent.putExtra("gwId", gwId);
        intent.putExtra("devId", gwId);
        intent.putExtra("version", deviceBean.getVerSw());
        intent.putExtra("supportGroup", deviceBean.isSupportGroup());
        intent.putExtra("productId", deviceBean.getProductId());
        intent.putExtra("share", deviceBean.getIsShare());
        // The page is index.html inside the h5 folder under the deletable cache directory, in a
        // subfolder named by the full ui string. PanelDownloadHandler checks the same ui with
        // WebViewUtils.isH5UIExists before calling this method.
        String url = "file://" + StorageUtil.getTuyaDeletableCacheDirectory() + "/h5/" + deviceBean.getUi() + File.separator + "index.html";
        intent.putExtra("Uri", url);
        if (-1L != groupId) {
            intent.putExtra("extra_group_id", groupId);
        }
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
}
