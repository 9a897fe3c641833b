/*
 * Drives the firmware upgrade flow for one BLE device. upgradeCheck asks the model for upgrade
 * info only when the link status is 12; otherwise it posts 1002 itself. handleMessage reacts to
 * the model's codes arriving on mHandler: received info opens a confirm dialog, confirming starts
 * the download, and a verified file path goes to BleLinkManager2.startUpgrade with
 * upgradeListener. Upgrade failures come back as 1005 through the same handler.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.ble.BLELinkPresenter;
import com.tuya.smart.ble.IFirmwareUpgradeBLEModel;
import com.tuya.smart.ble.bean.BLEUpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;
import com.syteno.stencil.firmware.presenter.FirmwareUpgradeBasePresenter;

/**
 * 皮板镜像升级处理
 */
public class BleFirmwarePresenter extends FirmwareUpgradeBasePresenter {
    private IFirmwareUpgradeBLEModel upgradeModel;

    public BleFirmwarePresenter(Context context, String devId) {
        super(context, devId);
        // The model receives this presenter's mHandler, which is how its resultSuccess/resultError
        // codes reach handleMessage.
        upgradeModel = new BleFirmwareModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every branch except 1005 dismisses the loading dialog opened by upgradeCheck or by the
        // download confirmation. The message is then still passed on to the base class.
        switch (msg.what) {
            case 1001: //获取升级信息成功
                LoadingDialogUtil.dismissLoading();
                handleUpgradeInfo(msg);
                break;
            case 1002: //获取升级信息失败
                LoadingDialogUtil.dismissLoading();
                break;
            case 1003: //下载失败
                LoadingDialogUtil.dismissLoading();
                ToastUtil.showToast(mContext, "下载升级包失败");
                break;
            case 1004: //下载成功
                LoadingDialogUtil.dismissLoading();
                startUpgrade(msg);
                break;
            case 1005: //升级失败
                mView.showFailureView();
                break;
        }

        return super.handleMessage(msg);
    }

    /*升级包下载成功后开始升级*/
    private void startUpgrade(Message msg) {
        //开始升级
        mView.showDialog();
        // For code 1004, the Result object carries the local path of the verified firmware file.
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();
        // The upgrade is addressed by the device's BLE UUID, read from the DeviceBean, rather than
        // by mDevId.
        DeviceBean gwWrapperBean = TuyaSmartDevice.getInstance().getDev(mDevId);
        String mBleUuid = gwWrapperBean.getUuid();

        BleLinkManager2.getInstance().startUpgrade(mBleUuid, path, upgradeListener);

    }

    private BLELinkPresenter.OnUpgradeListener upgradeListener = new BLELinkPresenter.OnUpgradeListener() {
        @Override
        public void onUpgradeProgress(int percent) {
            Log.d("FirmwareBLEHuohuo", "onUpgrade percent " + percent);
            // The percentage is forwarded together with a fixed second argument of 50.
            mView.showProgress(percent, (long) 50);
        }

        @Override
        public void onUpgradeSuccess() {
            L.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onSuccess...");
            mView.showSuccessView();
            LoadingDialogUtil.showLoading(mContext, mContext.getString(R.string.bluetooth_reconnection));
        }

        @Override
        public void onUpgradeFailure(String code, String error) {
            Log.d("FirmwareBLEHuohuo", "FirmwareUpgradeBLEPresenter onFail..." + error);
            // A failure is not shown directly. It is posted as 1005, so handleMessage shows the
            // failure view the same way it handles the model's results.
            mHandler.sendEmptyMessage(1005);
        }
    };

    /*处理升级信息并弹窗相关逻辑*/
    private void handleUpgradeInfo(Message msg) {
        Result result = (Result) msg.obj;
        final BLEUpgradeInfoBean info = (BLEUpgradeInfoBean) result.getObj();

        // When no upgrade is needed, only the current version is shown. Otherwise the download
        // starts only when the positive button is pressed; any other button does nothing.
        if (info.isNeedUpgrade()) {
            //升级确定窗口
            showUpgradeConfimDiaolg(info.getGw().getDesc(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    LoadingDialogUtil.showLoading(mContext, mContext.getString(R.string.update_downloading, info.getGw().getVersion()));
                                    upgradeModel.downloadFirmware(info);
                                    break;
                            }
                        }
                    });
        } else {
            showCurrentVersionDialog(mContext.getString(R.string.firmware_no_update_one) + info.getGw().getCurrentVersion());
        }
    }

    @Override
    public void autoCheck() {
        //do nothing
    }

    @Override
    public void upgradeCheck() {
        //检查升级
        LoadingDialogUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        int status = BleLinkManager2.getInstance().getLinkStatus(mDevId);
        // Only link status 12 leads to a server request. Any other status posts 1002 without
        // asking, which just closes the loading dialog.
        if (status == 12) {
            upgradeModel.requestUpgradeInfo(mDevId, deviceBean.getProductId());
        } else {
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
