/*
 * getIconfontVersion asks the cloud for the latest font version and URL. When that version is
 * above the one saved in global preferences, download fetches into a tmp file beside the font,
 * renames it over the font, and only then saves the new version.
 */
package com.syteno.stencil.global.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;

/**
 * Keeps the icon font up to date: asks the cloud for the newest one and downloads it when it is
 * newer than the one the phone holds.
 */
public class IconfontUpdateModel extends BaseModel {
    /**
     * Preference key for the version of the font on the phone. It changes only after a successful
     * rename.
     */
    private static final String KEY_VERSION = "iconfont_version";

    private final Business business = new Business();
    private final OkHttpDownloader downloader;

    public IconfontUpdateModel(Context context) {
        super(context);
        downloader = new OkHttpDownloader(context);
    }

    public void getIconfontVersion() {
        business.asyncRequest(new ApiParams("tuya.m.app.iconfont.get", "1.0"), new Business.ResultListener<JSONObject>() {
            // Failures are ignored. The stored version stays as it was, so the next call tries
            // again.
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                final long version = bizResult.getLongValue("version");
                // The test is strictly greater: with 5 stored, 5 from the cloud does nothing and 6
                // starts a download.
                if (version > PreferencesGlobalUtil.getLong(KEY_VERSION)) {
                    download(bizResult.getString("url"), version);
                }
            }
        });
    }

    private void download(String url, final long version) {
        final File font = new File(TYRCTFileUtil.getFontsFileName());
        // Progress and errors are ignored; after an error the old font and its version stay in
        // place.
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadError(int errorCode, String error) {
            }

            @Override
            public void onDownloadFinish(String path) {
                // Downloading to tmp and then renaming keeps a half-written file from replacing
                // the font. If the rename fails, the version is not saved, so the next check
                // downloads again.
                if (new File(path).renameTo(font)) {
                    PreferencesGlobalUtil.set(KEY_VERSION, version);
                }
            }
        });
        downloader.download(url, font.getParent() + File.separator + "tmp", 0);
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
        // Also stops any download still running.
        downloader.cancelDownload();
    }
}
