/*
 * Routes a click to an RN single-device panel when the product's ui type is "RN". If the device
 * reports no RN runtime, it runs a firmware check and returns 4. Otherwise it splits the ui string
 * and clears the tmp folder. It then opens the panel (1), fetches translations and opens the panel
 * from the listener (0), or starts a download and waits on the event bus (0). Type "NA" shows a
 * toast and returns 4; any other type returns 2. A download event with state 1 unregisters and
 * calls dispatch again; state 3 unregisters and shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.homepage.event.RnPanelDownloadEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.global.model.I18nUpdateModel;
import com.syteno.stencil.utils.TYRCTUpdateUtil;

/**
 * RN单设备面板路由策略。
 *
 */
public class RnPanelHandler extends ClickDealChain<DeviceBean> implements RnPanelDownloadEvent {
    /**
     * Saved by handle; the i18n listener and the event callback use this field rather than a
     * parameter.
     */
    private DeviceBean device;
    private long groupId = -1;
    /**
     * Kept so that onCancel2 can destroy a pending translation request.
     */
    private I18nUpdateModel i18nModel;
    private Activity activity;

    public RnPanelHandler(Activity activity) {
        this.activity = activity;
    }

    public RnPanelHandler(Activity activity, long groupId) {
        this(activity);
        this.groupId = groupId;
    }

    @Override
    int handle(DeviceBean deviceBean) {
        int isDispatched = 2;
        device = deviceBean;
        if (TextUtils.equals("RN", deviceBean.getProductBean().getUiInfo().getType())) {
            // 检测RN运行环境是否通过
            if (!deviceBean.getRnFind()) {
                //版本检测，用于提示用户固件升级
                TYRCTUpdateUtil.getInstance(activity).check();
                return 4;
            }

            // The ui string is read as id_version; for example, "abc_1.0" gives id "abc" and
            // version "1.0", and any further parts are ignored.
            String[] tmp = deviceBean.getProductBean().getUiInfo().getUi().split("_");
            final String uiId = tmp[0];
            final String uiVersion = tmp[1];
            RnBundleUtil.clearTmpUi(uiId);

            if (RnBundleUtil.isRnUiReady(uiId, uiVersion, deviceBean.getAppRnVersion())) {
                // 展示RN单设备面板
                // 展示定制指定前处理国际化
                if (PanelLauncher.needsI18nUpdate(deviceBean)) {
                    i18nModel = PanelLauncher.fetchI18nModel(activity, deviceBean.getProductId(), deviceBean.getI18nTime());
                    i18nModel.setListener(new I18nUpdateModel.I18nUpdateListener() {
                        @Override
                        public void onSuccess() {
                            LoadingDialogUtil.dismissLoading();
                            PanelLauncher.openRnPanel(activity, device, groupId, uiId, uiVersion);
                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {
                            LoadingDialogUtil.dismissLoading();
                            ToastUtil.showToast(StencilApp.context, errorMsg);
                        }
                    });
                    isDispatched = 0;
                } else {
                    PanelLauncher.openRnPanel(activity, deviceBean, groupId, uiId, uiVersion);
                    isDispatched = 1;
                }
            } else {
                // 提示UI准备中
                PanelLauncher.downloadPanelWithVersion(activity, deviceBean, groupId, false, uiId, uiVersion);
                // Registration happens after the download request has been issued.
                TuyaSdk.getEventBus().register(this);
                isDispatched = 0;
            }
        } else if (TextUtils.equals("NA", deviceBean.getProductBean().getUiInfo().getType())) {
            ToastUtil.showToast(activity.getBaseContext(), "native panel,version not support.");
            return 4;
        }
        return isDispatched;
    }

    @Override
    void onCancel2() {
        if (null != i18nModel) {
            i18nModel.onDestroy();
        }
        // Unregisters unconditionally, including when handle never registered.
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Type 1 events are matched on the device id. Any other type is matched on the group id
     * against this handler's groupId, which is -1 when none was given.
     */
    private boolean isRelevantEvent(String devId, Long key, int type) {
        if (type == 1) {
            if (!devId.equals(device.getDevId())) {
                return false;
            }
        } else {
            if (!key.equals(groupId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only downloads with from value 1 are handled; other states are ignored and the registration
     * stays in place.
     */
    private void onPanelDownloadResult(int from, int status, String errorMessage) {
        if (1 != from) {
            return;
        }
        switch (status) {
            case 1:
                TuyaSdk.getEventBus().unregister(this);
                LoadingDialogUtil.dismissLoading();
                // Unlike PanelDownloadHandler, the retry goes through dispatch rather than calling
                // handle directly.
                dispatch(device);
                break;
            case 3:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(activity, errorMessage);
                TuyaSdk.getEventBus().unregister(this);
                break;
        }
    }

    @Override
    public void onEventMainThread(DownloadEvent bean) {
        if (isRelevantEvent(bean.getKey().getDevId(), bean.getKey().getGroupId(), bean.getKey().getType())) {
            onPanelDownloadResult(bean.getKey().getFrom(), bean.getState(), bean.getError());
        }
    }

}
