/*
 * Runs firmware upgrades for one device and turns the SDK's OTA callbacks into numbered results
 * for the model's handler. The constructor creates the OTA instance, registers itself as its
 * listener and looks up the device once; that device's cloud-online flag gates checkUpgrade and
 * startUpgrade. Both info queries go through classifyUpgrades, which refills the upgrade and
 * current lists. After that, queryOtaInfo reports the overall state as 5 or 4, while checkUpgrade
 * only reports 8. Upgrade success, failure and progress are reported as codes 1, 2 and 3.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.TuyaSmartDevice;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.model.IOTAModel;
import com.tuya.smart.sdk.TuyaOta;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class OtaModel extends BaseModel implements IOTAModel, IOtaListener {

    private ITuyaOta ota;
    private DeviceBean device;
    /**
     * The references are never reassigned; each query clears and refills these same lists. A list
     * returned by getUpgradeList therefore changes under its holder on the next query.
     */
    private volatile List<UpgradeInfoBean> upgradeList = new ArrayList<>();
    private volatile List<UpgradeInfoBean> currentList = new ArrayList<>();

    public OtaModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        ota = TuyaOta.newOtaInstance(devId);
        ota.setOtaListener(this);
        // Looked up once. If no device is found, every online check is false, so checkUpgrade does
        // nothing and startUpgrade reports error 9.
        device = TuyaSmartDevice.getInstance().getDev(devId);
    }

    @Override
    public void onDestroy() {
        if (ota != null) {
            ota.onDestroy();
        }
        // The handler is destroyed here along with the OTA instance.
        if (mHandler != null) {
            mHandler.destroy();
        }
    }

    @Override
    public void onSuccess(int type) {
        L.d("OTA", "ota success type" + type);
        resultSuccess(1, type);
    }

    @Override
    public void onFailure(int type, String code, String error) {
        L.d("OTA", "fail type=" + type + "--code=" + code + "--error=" + error);
        resultError(2, code, error);
    }

    @Override
    public void onProgress(int type, int progress) {
        L.d("OTA", "type=" + type + "--progress=" + progress);
        // Progress goes out twice: as result code 3 with the value, and as a plain message with
        // the type in arg1 and the progress in arg2. For example, type 1 at 40 gives arg1=1 and
        // arg2=40.
        resultSuccess(3, progress);
        Message msg = Message.obtain();
        msg.arg1 = type;
        msg.arg2 = progress;
        mHandler.sendMessage(msg);
    }

    public void queryOtaInfo() {
        ota.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A null or empty list reports nothing, and a query error is only logged, so in
                // either case no result is reported.
                if (list != null && list.size() > 0) {
                    L.d("OTA", "UpgradeInfoBean size=" + list.size());
                    classifyUpgrades(list);
                    notifyUpgradeState(list);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                L.e("OTA", "check error " + errorCode + "----s1=" + errorMsg);
            }
        });
    }

    /**
     * Does nothing while the device is offline, and reports code 8 only when an upgrade is
     * offered.
     */
    public void checkUpgrade() {
        if (isDeviceOnline()) {
            ota.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> list) {
                    if (list != null && list.size() > 0) {
                        L.d("OTA", "UpgradeInfoBean size=" + list.size());
                        classifyUpgrades(list);
                        notifyUpgradeAvailable();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    L.e("OTA", "check error " + errorCode + "----s1=" + errorMsg);
                }
            });
        }
    }

    /**
     * Both lists are cleared first so each query replaces the earlier classification. Status 1
     * (an upgrade is offered) goes to the upgrade list, status 0 (current) to the current list,
     * and status 2 (upgrading) reports code 6 once for each matching bean.
     */
    private void classifyUpgrades(List<UpgradeInfoBean> upgradeInfoBeans) {
        upgradeList.clear();
        currentList.clear();

        for (UpgradeInfoBean bean : upgradeInfoBeans) {
            L.d("OTA", "UpgradeStatus=" + bean.getUpgradeStatus() + "--currentversion" + bean.getCurrentVersion() + "--version=" + bean.getVersion());
            if (bean.getUpgradeStatus() == 1) {//可升级列表
                upgradeList.add(bean);
            } else if (bean.getUpgradeStatus() == 0) {//已是最新的列表
                currentList.add(bean);
            } else if (bean.getUpgradeStatus() == 2) {
                resultSuccess(6, null);
            }
        }
    }

    private void notifyUpgradeState(List<UpgradeInfoBean> upgradeInfoBeans) {
        if (upgradeList.size() > 0) {
            resultSuccess(5, null);
        } else if (upgradeInfoBeans.size() == currentList.size()) {
            resultSuccess(4, currentList);
        }
    }

    /**
     * Reads the list left by the most recent classification and reports nothing when it is empty.
     */
    public void notifyUpgradeAvailable() {
        if (upgradeList.size() > 0) {
            resultSuccess(8, null);
        }
    }

    public List<UpgradeInfoBean> getUpgradeList() {
        return upgradeList;
    }

    /**
     * Gated on online status like checkUpgrade; when offline it reports error 9 with a localized
     * network message instead of starting.
     */
    public void startUpgrade() {
        if (isDeviceOnline()) {
            ota.startOta();
        } else {
            resultError(9, null, mContext.getString(R.string.equipment_network_error));
        }
    }

    private boolean isDeviceOnline() {
        return device != null && device.isCloudOnline();
    }

}
