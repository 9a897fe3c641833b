/*
 * Carries a node's upgrade through steps its caller runs in order: upgradeCheck asks the cloud,
 * downloadFirmware fetches the image named by the answer's gw entry, and upgradeWithImage reads
 * the downloaded file and gives it to an upgrader built by MeshOtaFactory. The first two steps
 * report through BaseModel's resultSuccess and resultError with the codes in the class comment.
 * The transfer and confirmCloudUpgrade report to the IOtaListener, which must be set before them
 * because they call it without a null check. onDestroy detaches the downloader and passes
 * onDestroy on to the upgrader.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bluemesh.mesh.ota.ITuyaBlueMeshOta;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyamesh.listener.MeshUpgradeListener;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Firmware of one mesh node: the cloud's upgrade info (1001, or 1002 when it cannot be had), the
 * image's download (1004 with its path, 1003 failed), and the image sent to the node over the
 * phone's mesh link, reported to the listener as upgrade type 3; the cloud then learns the new
 * version. Type 0 images are upgraded by the cloud through a mesh gateway.
 */
public class MeshFirmwareUpgrader extends BaseModel implements IFirmwareUpgradeMeshModel {
    /**
     * Upgrade type given to the listener for images sent over the phone's mesh link;
     * confirmCloudUpgrade reports 0 instead.
     */
    private static final int TYPE_MESH = 3;
    private final String devId;
    private final String meshId;
    /**
     * A single Business instance carries every cloud call this upgrader makes.
     */
    private final Business business = new Business();
    private IOtaListener otaListener;
    private OkHttpDownloader downloader;
    private ITuyaBlueMeshOta ota;

    public MeshFirmwareUpgrader(Context context, SafeHandler handler, String devId, String meshId) {
        super(context, handler);
        this.devId = devId;
        this.meshId = meshId;
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        otaListener = listener;
    }

    @Override
    public void upgradeCheck() {
        ApiParams params = new ApiParams("tuya.m.device.mesh.upgrade.info", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        business.asyncRequest(params, BLEUpgradeInfoBean.class, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, BLEUpgradeInfoBean bizResult, String apiName) {
                // The error code and message come from the cloud response, so the caller sees the
                // server's reason under 1002.
                resultError(1002, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, BLEUpgradeInfoBean bizResult, String apiName) {
                resultSuccess(1001, bizResult);
            }
        });
    }

    @Override
    public void downloadFirmware(BLEUpgradeInfoBean upgradeInfo) {
        downloader = new OkHttpDownloader(mContext);
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadError(int errorCode, String onerror) {
                resultError(1003, String.valueOf(errorCode), onerror);
            }

            @Override
            public void onDownloadFinish(String path) {
                resultSuccess(1004, path);
            }
        });
        // Every download writes to the single file mesh_ota in the app's cache directory, and
        // onDownloadFinish returns that path as the 1004 result that upgradeWithImage takes.
        downloader.download(upgradeInfo.getGw().getUrl(), new File(mContext.getCacheDir(), "mesh_ota").getPath(), 0);
    }

    @Override
    public void upgradeWithImage(final BLEUpgradeInfoBean upgradeInfo, String path) {
        byte[] image;
        // The whole file is read into memory at once. A read error is reported as 1003, the same
        // code as a failed download, and no transfer starts.
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            image = new byte[(int) file.length()];
            file.readFully(image);
        } catch (IOException e) {
            otaListener.onFailure(TYPE_MESH, "1003", e.getMessage());
            return;
        }
        // Node id and category come from the SDK's device cache for devId; MeshOtaImpl turns the
        // node id into the two-byte address it sends first.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ota = MeshOtaFactory.create(new MeshUpgradeBuilder()
                .setMeshId(meshId)
                .setDevId(devId)
                .setNodeId(device.getNodeId())
                .setProductKey(device.getCategory())
                .setVersion(upgradeInfo.getGw().getVersion())
                .setData(image)
                .setListener(new MeshUpgradeListener() {
                    @Override
                    public void onUpgrade(int percent) {
                        otaListener.onProgress(TYPE_MESH, percent);
                    }

                    @Override
                    public void onSuccess() {
                        // The new version from the upgrade info is posted to the cloud without a
                        // listener, and success is reported at once without waiting for that call.
                        ApiParams params = new ApiParams("tuya.m.device.version.update", "1.0");
                        params.setSessionRequire(true);
                        params.putPostData("devId", devId);
                        params.putPostData("softVer", upgradeInfo.getGw().getVersion());
                        business.asyncRequest(params);
                        otaListener.onSuccess(TYPE_MESH);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        otaListener.onFailure(TYPE_MESH, errorCode, errorMsg);
                    }
                }).build());
        ota.startOta();
    }

    @Override
    public void confirmCloudUpgrade() {
        ApiParams params = new ApiParams("tuya.m.device.mesh.upgrade.confirm", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Both outcomes are reported as type 0, which separates the cloud-driven upgrade
                // from the phone's own transfer.
                otaListener.onFailure(0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                otaListener.onSuccess(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (downloader != null) {
            // With the listener detached, a download that ends later no longer reaches
            // resultSuccess or resultError here.
            downloader.setListener(null);
        }
        if (ota != null) {
            ota.onDestroy();
        }
    }
}
