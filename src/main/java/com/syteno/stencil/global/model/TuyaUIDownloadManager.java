package com.syteno.stencil.global.model;

import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UiBean;
import com.syteno.stencil.business.GwUpdateBussiness;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.utils.WebViewUtils;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.security.device.bean.UiInfo;

import org.apache.commons.lang3.math.NumberUtils;

import java.io.File;
import java.io.IOException;

import unnamed.FileUtil2;
import unnamed.ZipUtil;

/**
 * Downloads a product's web panel into the web panels' folder, under its ui name, checking its
 * MD5; how it went is posted as a PanelDownloadEventModel.
 */
public class TuyaUIDownloadManager {
    private static final TuyaUIDownloadManager instance = new TuyaUIDownloadManager();

    /**
     * Whom a download is for: the device, the group (-1 for none) and where it was asked from.
     */
    public static class UIDownloaderBean {
        private final String devId;
        private final long groupId;
        private final int from;

        public UIDownloaderBean(String devId, long groupId, int from) {
            this.devId = devId;
            this.groupId = groupId;
            this.from = from;
        }

        public String getDevId() {
            return devId;
        }

        public long getGroupId() {
            return groupId;
        }

        public int getFrom() {
            return from;
        }
    }

    public static TuyaUIDownloadManager getInstance() {
        return instance;
    }

    public void startDownloader(ProductBean productBean, String devId, long groupId, int from) {
        final UIDownloaderBean bean = new UIDownloaderBean(devId, groupId, from);
        final UiInfo uiInfo = productBean.getUiInfo();
        new GwUpdateBussiness().updateGWUI(uiInfo.getUi(), uiInfo.getType(), uiInfo.getPhase(), new Business.ResultListener<UiBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UiBean bizResult, String apiName) {
                post(bean, 3, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final UiBean uiBean, String apiName) {
                OkHttpDownloader downloader = new OkHttpDownloader(StencilApp.context);
                downloader.setListener(new Downloader.OnDownloaderListener() {
                    @Override
                    public void onDownloadProgress(int progress) {
                    }

                    @Override
                    public void onDownloadError(int errorCode, String error) {
                        post(bean, 3, error);
                    }

                    @Override
                    public void onDownloadFinish(String path) {
                        install(bean, uiBean, new File(path), uiInfo.getUi());
                    }
                });
                downloader.download(uiBean.getContent(), WebViewUtils.h5UIStoragePath("tmp/"), NumberUtils.toLong(uiBean.getFileSize()));
            }
        });
    }

    /**
     * Checks the file's MD5, then unpacks it beside the panel's folder and puts it in place.
     */
    private void install(UIDownloaderBean bean, UiBean uiBean, File file, String ui) {
        try {
            if (!uiBean.getFileMd5().equals(MD5Util.md5AsBase64(file))) {
                FileUtil2.delete(file);
                post(bean, 3, StencilApp.context.getString(R.string.download_error_with_md5_unrectify));
                return;
            }
        } catch (IOException e) {
            post(bean, 3, e.getMessage());
            return;
        }
        String path = WebViewUtils.h5UIStoragePath() + File.separator + ui;
        if (ZipUtil.unzip(file.getAbsolutePath(), path + "temp") && FileUtil2.rename(path + "temp", path)) {
            FileUtil2.delete(file);
            post(bean, 1, null);
        } else {
            post(bean, 3, StencilApp.context.getString(R.string.download_unzip_error));
        }
    }

    private static void post(UIDownloaderBean bean, int status, String error) {
        TuyaSdk.getEventBus().post(new PanelDownloadEventModel(bean, status, error));
    }
}
