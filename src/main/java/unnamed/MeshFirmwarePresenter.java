/*
 * Drives a firmware upgrade for one mesh device through an upgrader model that is given this
 * presenter's handler. handleMessage reacts to codes 1001–1005. 1001 delivers upgrade info and
 * opens a confirm dialog that chooses either a cloud upgrade or a local download. 1004 hands the
 * downloaded file path to upgradeWithImage, using the upgradeInfo stored by the earlier 1001, so
 * 1001 must come first. otaListener turns progress, success and failure into view updates. A
 * failure is routed back as 1005, which refreshes the mesh data and then shows the failure view.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.syteno.stencil.manager.FamilyManager;

import java.util.List;

public class MeshFirmwarePresenter extends FirmwareUpgradeBasePresenter {
    /**
     * Built with mHandler, the device id and the mesh id. Its OTA events go to otaListener.
     */
    private IFirmwareUpgradeMeshModel meshUpgradeModel;
    /**
     * Set when message 1001 arrives, and read later by the dialog's click handler and by
     * onFirmwareDownloaded.
     */
    private BLEUpgradeInfoBean upgradeInfo;
    private String meshId;
    private DeviceBean deviceBean;

    public MeshFirmwarePresenter(Context context, String devId, String meshId) {
        super(context, devId);
        this.meshId = meshId;
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        meshUpgradeModel = new MeshFirmwareUpgrader(context, mHandler, mDevId, meshId);
        // otaListener is a field initializer, and Java runs those before the constructor body, so
        // it is already non-null here.
        meshUpgradeModel.setOtaListener(otaListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d("FirmwareBLENemo", "handleMessage:" + msg.what);
        // Every case falls through to super.handleMessage, so the base class also sees each code.
        switch (msg.what) {
            // 1002 only dismisses the loading dialog; upgradeCheck sends it when there is no
            // device id.
            case 1002:
                LoadingDialogUtil.dismissLoading();
                break;
            case 1001:
                LoadingDialogUtil.dismissLoading();
                handleUpgradeInfo(msg);
                break;
            case 1003:
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(mContext, "下载升级包失败");
                break;
            case 1004:
                LoadingDialogUtil.dismissLoading();
                onFirmwareDownloaded(msg);
                break;
            // The mesh data is refreshed first, and the failure view appears 5000 ms later.
            case 1005:
                updateMeshInfo();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mView.showFailureView();
                    }
                }, 5 * 1000);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void onFirmwareDownloaded(Message msg) {
        mView.showDialog();
        // msg.obj is expected to be a Result whose object is the local file path as a String.
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();
        L.e("FirmwareBLENemo", "downloadOverRequestFirmwareUpgrade path:" + path);
        meshUpgradeModel.upgradeWithImage(upgradeInfo, path);
    }

    private void handleUpgradeInfo(Message msg) {
        Result result = (Result) msg.obj;
        upgradeInfo = (BLEUpgradeInfoBean) result.getObj();
        // If an upgrade is needed, a confirm dialog is shown; otherwise the no-update text is
        // joined with the version hint.
        if (upgradeInfo.isNeedUpgrade()) {
            showUpgradeConfimDiaolg(upgradeInfo.getGw().getDesc(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Only the positive button does anything. Type 0 asks for a cloud
                            // upgrade. Type 1 downloads the image for a local upgrade, which later
                            // arrives as 1004. Any other type is ignored.
                            if (upgradeInfo.getGw().getType() == 0) {
                                mView.showDialog();
                                meshUpgradeModel.confirmCloudUpgrade();
                            } else if (upgradeInfo.getGw().getType() == 1) {
                                // A local upgrade needs the device to be locally online; if it is
                                // not, only a prompt to connect over Bluetooth is shown.
                                if (deviceBean.getIsLocalOnline()) {
                                    LoadingDialogUtil.showLoading(mContext, mContext.getString(R.string.update_downloading, upgradeInfo.getGw().getVersion()));
                                    meshUpgradeModel.downloadFirmware(upgradeInfo);
                                } else {
                                    ToastUtil.showToast(mContext, com.tuya.smart.bluemesh.R.string.ty_mesh_ble_please_ble_connect);
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
        } else {
            showCurrentVersionDialog(mContext.getString(R.string.firmware_no_update_one) + upgradeInfo.getVersionHintMessage());
        }
    }


    @Override
    public void autoCheck() {
    }

    @Override
    public void upgradeCheck() {
        LoadingDialogUtil.showLoading(mContext,  mContext.getString(R.string.upgrade_get_infoing));
        // With a null device id, 1002 is sent so the loading dialog shown just above is dismissed
        // again.
        if (mDevId != null) {
            meshUpgradeModel.upgradeCheck();
        } else {
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The upgrader is released after the base class has cleaned up.
        meshUpgradeModel.onDestroy();
    }

    private IOtaListener otaListener = new IOtaListener() {
        @Override
        public void onSuccess(int type) {
            Log.d("FirmwareBLENemo", "onUpgrade onSuccess:" + type);
            // Type 1 switches to a Bluetooth reconnection loading dialog. Type 3 refreshes the
            // mesh data, then shows a toast and dismisses loading 5000 ms later. Every other type
            // shows a toast at once. All types except 1 reset progress to 0.
            if (type == 1) {
                mView.hideDialog();
                LoadingDialogUtil.showLoading(mContext, mContext.getString(R.string.bluetooth_reconnection));
            } else {
                mView.hideDialog();
                if(type == 3) {
                    updateMeshInfo();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.upgrade_success));
                            LoadingDialogUtil.dismissLoading();
                        }
                    }, 5 * 1000);
                } else {
                    // The toast is posted to the handler's thread instead of being shown directly
                    // from the callback.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.firmware_upgrade_success));
                        }
                    });
                }
                mView.showProgress(0);
            }
        }

        @Override
        public void onFailure(int type, String code, String error) {
            Log.d("FirmwareBLENemo", "onUpgrade otaType:" + type + "   onFailure:" + code + "  " + error);
            // Failure goes through message 1005, so the mesh refresh and the delayed failure view
            // happen in handleMessage.
            mHandler.sendEmptyMessage(1005);
            mView.showProgress(0);
        }

        @Override
        public void onProgress(int type, final int progress) {
            Log.d("FirmwareBLENemo", "onUpgrade otaType:" + type + "   percent:" + progress);
            // Progress updates are posted to the handler's thread before they reach the view.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showProgress(progress, 50l);
                }
            });

        }
    };

    private void updateMeshInfo() {
        // 刷新Home&Mesh数据
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHomeId());
        List<BlueMeshBean> meshBeans = tuyaHome.getHomeBean().getMeshList();
        // A null mesh list skips the update; otherwise the first mesh is pushed to MeshManager.
        if (meshBeans != null) {
            BlueMeshBean blueMeshBean = meshBeans.get(0);
            MeshManager.getInstance().updateMesh(blueMeshBean);
        }
    }
}
