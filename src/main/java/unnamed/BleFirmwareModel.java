/*
 * Fetches BLE firmware upgrade info and downloads the image, reporting every outcome to the owning
 * presenter through resultSuccess/resultError codes on the shared handler. Codes 1001 and 1002
 * answer the info request, 1004 signals a verified download, and 1003 covers any download or check
 * failure. downloadFirmware needs the BLEUpgradeInfoBean from requestUpgradeInfo, because its gw
 * entry supplies the URL, expected size and MD5 that the file is checked against.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.IFirmwareUpgradeBLEModel;
import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;

/**
 * 新蓝牙皮板升级，直接通过皮板升取得升级信息并进行处理
 */
public class BleFirmwareModel extends BaseModel implements IFirmwareUpgradeBLEModel {
    private BleUpgradeBusiness bizModel = new BleUpgradeBusiness();
    /**
     * The downloader is created lazily on the first download and reused afterwards. Each download
     * installs a new listener on it.
     */
    private OkHttpDownloader downloader;

    public BleFirmwareModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void requestUpgradeInfo(String devId, String productId) {
        // devId is passed for both of the first two parameters of the business request.
        bizModel.requestUpgradeInfo(devId, devId, productId, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BLEUpgradeInfoBean bleUpgradeBean, String apiName) {
                resultError(1002, bizResponse.getErrorCode(), bizResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BLEUpgradeInfoBean bleUpgradeBean, String apiName) {
                resultSuccess(1001, bleUpgradeBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        bizModel.onDestroy();
    }

    @Override
    public void downloadFirmware(final BLEUpgradeInfoBean info) {
        if (null == downloader) {
            downloader = new OkHttpDownloader(mContext);
        }
        // Downloads go into a BLE subfolder of the deletable cache directory.
        String mPath = StorageUtil.getTuyaDeletableCacheDirectory() + "/BLE";
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
                //do nothing
            }

            @Override
            public void onDownloadError(int errorCode, String onerror) {
                resultError(1003, String.valueOf(errorCode), onerror);
            }

            @Override
            public void onDownloadFinish(String path) {
                // A finished download is reported as success only after verifyFile passes. A
                // mismatch becomes code 1003 with error "1100", which the presenter handles like
                // any other download failure.
                if (verifyFile(path, info)) {
                    resultSuccess(1004, path);
                } else {
                    resultError(1003, "1100", "file check fail");
                }
            }
        });
        downloader.download(info.getGw().getUrl(), mPath, info.getGw().getFileSize());
    }


    /**
     * Checks run in order: the file must exist, its byte length must equal getFileSize, and its
     * Base64 MD5 must equal getMd5. An I/O error while hashing counts as a mismatch.
     */
    private boolean verifyFile(String path, BLEUpgradeInfoBean info) {
        File bin = new File(path);
        boolean isCorrect = true;
        if (!bin.exists()) {
            isCorrect = false;
        } else {
            if (bin.length() != info.getGw().getFileSize()) {
                isCorrect = false;
            } else {
                try {
                    String md5Calc = MD5Util.md5AsBase64(bin);
                    if (!md5Calc.equals(info.getGw().getMd5())) {
                        isCorrect = false;
                    }
                } catch (IOException e) {
                    isCorrect = false;
                    e.printStackTrace();
                }
            }
        }
        return isCorrect;
    }

}
