/*
 * Fetches a panel UI package for one UI id. It asks the gateway business layer for the UI's
 * metadata, downloads the file that metadata points to, checks the file's MD5, then unzips it on
 * an executor thread into a folder named for the UI. Callers configure a Builder, build, set a
 * listener and call startDownload. Progress, error and success reach the listener together with
 * the Builder, so callers can recover its tag. Success and unzip errors are posted to the main
 * thread, and cancel silences every later callback.
 */
package com.tuya.smart.homepage.family.utils;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.android.common.log.LogUiDownloadTimeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UiBean;
import com.syteno.stencil.business.GwUpdateBussiness;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.FileUtil2;
import unnamed.RnBundleUtil;
import unnamed.ZipUtil;

public final class TuyaUIDownloader implements Downloader.OnDownloaderListener {

    public interface IUIDownloaderListener {

        void onProgress(Builder builder, int progress);

        void onError(Builder builder, String errorCode, String errorMsg);

        void onSuccess(Builder builder);
    }

    /**
     * Most values are copied into final fields at build. However, getRnUiId reads uiId, uiVersion
     * and appRnVersion from the builder again at unzip time, so changing those afterwards changes
     * the RN folder name.
     */
    public static class Builder {

        private String uiId;

        private String uiVersion;

        private String appRnVersion;

        private String uiPhase;

        private String uiType;

        private Object tag;

        private String downloadPath;

        private String unZipPath;


        public String getUiId() {
            return uiId;
        }

        public Builder setUiId(String uiId) {
            this.uiId = uiId;
            return this;
        }

        public String getUiVersion() {
            return uiVersion;
        }

        public Builder setUiVersion(String uiVersion) {
            this.uiVersion = uiVersion;
            return this;
        }

        public String getAppRnVersion() {
            return appRnVersion;
        }

        public Builder setAppRnVersion(String appRNVersion) {
            this.appRnVersion = appRNVersion;
            return this;
        }

        public Builder setUiPhase(String uiPhase) {
            this.uiPhase = uiPhase;
            return this;
        }

        public Builder setUiType(String uiType) {
            this.uiType = uiType;
            return this;
        }

        /**
         * Combines the id, UI version and app RN version through RnBundleUtil. The result names
         * the folder for RN panels.
         */
        public String getRnUiId() {
            return RnBundleUtil.buildRnUiId(getUiId(), getUiVersion(), getAppRnVersion());
        }

        public Object getTag() {
            return tag;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setUnZipPath(String unZipPath) {
            this.unZipPath = unZipPath;
            return this;
        }

        public TuyaUIDownloader build() {
            return new TuyaUIDownloader(this);
        }
    }

    private final Builder builder;

    private final String downloadPath;

    private final String unZipPath;

    private final String uiId;

    private final String appRnVersion;

    private final String uiPhase;

    private final String uiType;

    private final Object tag;

    private final GwUpdateBussiness gwUpdateBussiness;

    private final OkHttpDownloader downloader;

    private final Handler mainHandler;

    private IUIDownloaderListener listener;

    private UiBean uiBean;

    private long startTime;

    /**
     * Set only by cancel and never cleared, so a cancelled instance stays silent. Build a new one
     * to retry.
     */
    private boolean cancelled;

    private TuyaUIDownloader(Builder builder) {
        this.builder = builder;
        this.downloadPath = builder.downloadPath;
        this.uiId = builder.getUiId();
        this.appRnVersion = builder.getAppRnVersion();
        this.tag = builder.tag;
        this.uiType = builder.uiType;
        this.unZipPath = builder.unZipPath;
        this.uiPhase = builder.uiPhase;
        this.gwUpdateBussiness = new GwUpdateBussiness();
        this.downloader = new OkHttpDownloader(StencilApp.context);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Work already under way, such as an unzip, may still finish, but each listener path checks
     * the flag and returns without calling the listener.
     */
    public void cancel() {
        this.cancelled = true;
        downloader.cancelDownload();
        gwUpdateBussiness.onDestroy();
    }

    public void startDownload() {
        // In both branches the business result object is cast to UiBean. On success, the bean's
        // content and size drive the file download. On failure, the response's code and message go
        // to the listener.
        gwUpdateBussiness.updateGWUI(uiId, uiType, uiPhase, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName) {
                handleFailure(bizResponse, (UiBean) bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName) {
                handleSuccess(bizResponse, (UiBean) bizResult, apiName);
            }

            public void handleFailure(BusinessResponse bizResponse, UiBean bizResult, String apiName) {
                notifyError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse bizResponse, UiBean bizResult, String apiName) {
                downloadUi(bizResult);
            }
        });
    }

    /**
     * Silent after cancel or when no listener is set. The business, download, MD5 and unzip
     * failure paths all report through here.
     */
    private void notifyError(String errorCode, String errorMsg) {
        if (cancelled) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onError(builder, errorCode, errorMsg);
    }

    private void notifySuccess() {
        if (cancelled) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onSuccess(builder);
    }

    /**
     * The bean is kept for the MD5 check. The size string is parsed with NumberUtils.toLong, which
     * gives 0 for an empty or non-numeric value.
     */
    private void downloadUi(UiBean uiBean) {
        this.uiBean = uiBean;
        startTime = System.currentTimeMillis();
        downloader.setListener(this);
        downloader.download(this.uiBean.getContent(), downloadPath, NumberUtils.toLong(this.uiBean.getFileSize()));
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (cancelled) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onProgress(builder, progress);
    }

    @Override
    public void onDownloadError(int errorCode, String errorMessage) {
        notifyError(String.valueOf(errorCode), errorMessage);
    }

    @Override
    public void onDownloadFinish(String filePath) {
        // Timing is taken before verification, so it covers only the request and transfer.
        logDownloadTime(startTime, uiId);
        final File file = new File(filePath);
        // A mismatch reports code 1012 and removes the file. A match moves unzipping off the
        // calling thread.
        if (!checkMd5(file)) {
            notifyError("1012", StencilApp.context.getString(R.string.download_error_with_md5_unrectify));
            FileUtil2.delete(file);
        } else {
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    unzipAndInstall(file);
                }
            });
        }
    }

    private void unzipAndInstall(final File file) {
        // A React Native panel's folder names its ui, the app's RN and the ui's versions; a web
        // panel's folder is its ui name, where the web panel is looked for.
        final String path = unZipPath + File.separator + ("RN".equals(uiType) ? builder.getRnUiId() : uiId);
        // Unzips into a sibling temp folder and removes the archive. Only after both succeed is
        // the temp folder renamed onto the final path, and each step short-circuits on failure.
        String uiPathTemp = path + "temp";
        if (unzipApk(file.getAbsolutePath(), uiPathTemp) && FileUtil2.rename(uiPathTemp, path)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checks on the main thread that the final folder exists before reporting
                    // success. Otherwise it reports 1013, as an unzip failure does.
                    if (FileUtil2.checkDir(path)) {
                        notifySuccess();
                    } else {
                        notifyError("1013", StencilApp.context.getString(R.string.download_unzip_error));
                    }
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError("1013", StencilApp.context.getString(R.string.download_unzip_error));
                }
            });
        }
    }

    /**
     * Hashes the file with MD5Util.md5AsBase64 and compares the result to the bean's expected
     * value, deleting the file on a mismatch. A read failure reports 1002 and returns false.
     */
    private boolean checkMd5(File file) {
        boolean ok;
        try {
            String fileMD5 = MD5Util.md5AsBase64(file);
            if (!uiBean.getFileMd5().equals(fileMD5)) {
                FileUtil2.delete(file);
                ok = false;
            } else {
                ok = true;
            }
        } catch (IOException e) {
            notifyError("1002", e.getMessage());
            ok = false;
        }
        return ok;
    }

    private static void logDownloadTime(
            long startTime,
            String uiId) {
        long spendTime;

        spendTime = System.currentTimeMillis() - startTime;
        // Only downloads that take over 10 seconds are reported.
        if (spendTime > 10000) {
            LogUiDownloadTimeBean logUiDownloadTimeBean = new LogUiDownloadTimeBean();
            logUiDownloadTimeBean.setElapsed_time((int) spendTime);
            logUiDownloadTimeBean.setNetwork_type(NetworkUtil.getNetConnType(TuyaSdk.getApplication()));
            logUiDownloadTimeBean.setUiid(uiId);
            L.logToServer("type_panel_dl_error", "startTime: " + startTime + " " + uiId + ": " + uiId);
        }
    }

    private static boolean unzipApk(
            final String apkPath,
            final String uiPath) {
        // The archive is deleted only after a successful unzip. A failed delete also counts as
        // failure.
        return unzipFile(apkPath, uiPath) && FileUtil2.delete(new File(apkPath));
    }

    private static boolean unzipFile(
            final String apkPath,
            final String unZipPath) {
        return ZipUtil.unzip(apkPath, unZipPath);
    }

    /**
     * The listener may be set after building. With none set, every callback is dropped.
     */
    public void setListener(IUIDownloaderListener listener) {
        this.listener = listener;
    }
}
