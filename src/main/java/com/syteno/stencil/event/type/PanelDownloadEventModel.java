package com.syteno.stencil.event.type;

import com.syteno.stencil.global.model.TuyaUIDownloadManager;

/**
 * How the download of a web panel went: status 1 done, 3 failed (with the error).
 */
public class PanelDownloadEventModel {
    private final TuyaUIDownloadManager.UIDownloaderBean downloaderBean;
    private final int status;
    private final String error;

    public PanelDownloadEventModel(TuyaUIDownloadManager.UIDownloaderBean downloaderBean, int status, String error) {
        this.downloaderBean = downloaderBean;
        this.status = status;
        this.error = error;
    }

    public TuyaUIDownloadManager.UIDownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
