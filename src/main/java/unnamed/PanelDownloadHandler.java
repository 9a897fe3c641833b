/*
 * Opens a device's H5 panel, downloading its UI first when it is missing. handle saves the device;
 * if the H5 UI exists, it opens the panel and returns 1. Otherwise it registers on the SDK event
 * bus, starts a download and returns 0. When a matching download event reports state 1, it
 * unregisters and runs handle again for the saved device. State 3 unregisters and shows the error
 * as a toast. onCancel2 also unregisters.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.homepage.event.RnPanelDownloadEvent;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

/**
 * H5面板UI下载
 *
 */
public class PanelDownloadHandler extends ClickDealChain<DeviceBean> implements RnPanelDownloadEvent {

    /**
     * Saved by handle so the event callback can match the download and retry it; the callback
     * depends on handle having run first.
     */
    private DeviceBean device;
    /**
     * -1 means there is no group. The value is used both to match events and as the group id
     * passed to the panel.
     */
    private long groupId = -1;
    private Activity activity;

    public PanelDownloadHandler(Activity activity) {
        this.activity = activity;
    }

    public PanelDownloadHandler(Activity activity, long groupId) {
        this(activity);
        this.groupId = groupId;
    }

    @Override
    int handle(DeviceBean deviceBean) {
        int isDeal = 0;
        device = deviceBean;
        String uiId = deviceBean.getUi();
        TYRCTFileUtil.checkTheUi(uiId, false);
        boolean isH5UIExit = WebViewUtils.isH5UIExists(uiId);
        if (isH5UIExit) {
            PanelLauncher.openH5Panel(activity, deviceBean, groupId);
            isDeal = 1;
        } else {
            TuyaSdk.getEventBus().register(this);

            //下载面板UI
            PanelLauncher.downloadPanel(activity, deviceBean, groupId, false);
        }
        return isDeal;
    }

    @Override
    void onCancel2() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(DownloadEvent bean) {
        UiDownloadManager.UiDownloaderBean downloaderBean = bean.getKey();
        // Ignores events for other devices or groups (type 1 carries a device, 2 a group) or other
        // download sources.
        if (downloaderBean.getType() == 1 ? !downloaderBean.getDevId().equals(device.getDevId()) : downloaderBean.getGroupId() != groupId) {
            return;
        }
        // Only downloads started with from value 1 are handled, which is the value
        // PanelLauncher.downloadPanel uses.
        if (1 != downloaderBean.getFrom()) {
            return;
        }
        int status = bean.getState();
        switch (status) {
            case 1:
                TuyaSdk.getEventBus().unregister(this);
                LoadingDialogUtil.dismissLoading();

                // Calls handle directly rather than dispatch, and its return value is ignored.
                this.handle(device);
                break;
            case 3:
                TuyaSdk.getEventBus().unregister(this);
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(activity, bean.getError());
            default:
                break;
        }
    }
}
