/*
 * Contract for a file downloader: set the listener, then call download. Progress, errors and the
 * finished path reach the listener, and cancelDownload stops the work.
 */
package com.syteno.stencil.component.download;

/**
 * Downloads a file from an address into a folder, telling a listener how it goes.
 */
public interface Downloader {

    /**
     * Progress in percent, an error (code and message), or the downloaded file's path.
     */
    interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadError(int errorCode, String onerror);

        void onDownloadFinish(String path);
    }

    void setListener(OnDownloaderListener listener);

    /**
     * In OkHttpDownloader, fileSize is the expected byte count that turns bytes read into a
     * percent; 0 or less means no progress is reported.
     */
    void download(String url, String path, long fileSize);

    /**
     * Stops a download under way; its listener hears nothing more.
     */
    void cancelDownload();
}
