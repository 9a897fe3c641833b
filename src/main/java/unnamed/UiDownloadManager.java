/*
 * Runs panel UI downloads for devices or groups, one at a time for each RN UI id. startDownload
 * builds a downloader from the product's UI info, using the RN storage paths for RN panels and the
 * H5 paths for all others, and tags it with a UiDownloaderBean. startDownloader cancels any
 * download running under the same id, registers this manager as listener and starts the new one.
 * The callbacks remove the map entry on success or error and pass progress, errors and completion
 * to EventPoster with the tag.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.homepage.family.utils.TuyaUIDownloader;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.security.device.bean.UiInfo;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;

import java.util.HashMap;

public final class UiDownloadManager implements TuyaUIDownloader.IUIDownloaderListener {

    private static volatile UiDownloadManager instance;

    /**
     * Double-checked locking on the volatile field creates the singleton once.
     */
    public static UiDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UiDownloadManager.class) {
                if (instance == null) {
                    instance = new UiDownloadManager();
                }
            }
        }
        return instance;
    }

    private UiDownloadManager() {
    }

    /**
     * Running downloaders keyed by getRnUiId; an entry lives from its start until onSuccess or
     * onError.
     */
    private HashMap<String, TuyaUIDownloader> downloaders = new HashMap<>();

    public void startDownloader(TuyaUIDownloader.Builder builder) {
        TuyaUIDownloader downloader = downloaders.get(builder.getRnUiId());
        if (downloader != null) {
            L.d("TuyaUIDownloadManager", "startDownloader failure");
            // A second request for the same id replaces the first, which is cancelled before the
            // new one is stored.
            downloader.cancel();
        }

        downloader = builder.build();
        downloader.setListener(this);
        downloaders.put(builder.getRnUiId(), downloader);
        downloader.startDownload();
    }

    public void startDeviceDownload(DeviceBean devBean, long groupId, int from, String uiId, String uiVersion) {
        UiInfo uiInfo = devBean.getProductBean().getUiInfo();
        startDownload(uiInfo, devBean.getDevId(), groupId, from, uiId, uiVersion, devBean.getAppRnVersion());
    }

    public void startDownload(UiInfo uiInfo, String devId, long groupId, int from, String uiId, String uiVersion, String appRNVersion) {
        UiDownloaderBean bean;
        // A groupId of -1 means a single device; any other value tags the download with the group.
        if (groupId != -1) {
            bean = new UiDownloaderBean(groupId, from);
        } else {
            bean = new UiDownloaderBean(devId, from);
        }

        TuyaUIDownloader.Builder builder = new TuyaUIDownloader.Builder();
        boolean isRN = TextUtils.equals("RN", uiInfo.getType());
        // Files download into the "tmp/" subfolder and unzip into the storage root for the chosen
        // UI type.
        builder.setTag(bean).setUiType(uiInfo.getType()).setDownloadPath(isRN ? TYRCTFileUtil.RNUIStoragePath("tmp/")
                : WebViewUtils.h5UIStoragePath("tmp/"))
                .setUnZipPath(isRN ? TYRCTFileUtil.RNUIStoragePath() : WebViewUtils.h5UIStoragePath()).setUiPhase(uiInfo.getPhase()).setAppRnVersion(appRNVersion).setUiId(uiId).setUiVersion(uiVersion);
        // getInstance returns this same singleton.
        UiDownloadManager.getInstance().startDownloader(builder);

    }

    @Override
    public void onError(TuyaUIDownloader.Builder builder, String errorCode, String errorMsg) {
        downloaders.remove(builder.getRnUiId());
        EventPoster.postError((UiDownloaderBean) builder.getTag(), errorCode, errorMsg);
    }

    @Override
    public void onSuccess(TuyaUIDownloader.Builder builder) {
        downloaders.remove(builder.getRnUiId());
        EventPoster.postStart((UiDownloaderBean) builder.getTag());
    }

    @Override
    public void onProgress(TuyaUIDownloader.Builder builder, int progress) {
        // Progress leaves the map entry in place.
        UiDownloaderBean tag = (UiDownloaderBean) builder.getTag();
        EventPoster.postProgress(tag, progress);
    }

    /**
     * Says who a download is for: type 1 carries devId, type 2 carries groupId, and the other
     * field stays null; from is passed through unchanged.
     */
    public static class UiDownloaderBean {
        private String devId;
        private Long groupId;
        private int type;
        private int from;

        public UiDownloaderBean(String devId, int from) {
            this.devId = devId;
            this.type = 1;
            this.from = from;
        }

        public UiDownloaderBean(Long groupId, int from) {
            this.groupId = groupId;
            this.from = from;
            this.type = 2;
        }

        public int getFrom() {
            return from;
        }

        public String getDevId() {
            return devId;
        }

        public Long getGroupId() {
            return groupId;
        }

        public int getType() {
            return type;
        }
    }
}
