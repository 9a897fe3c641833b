/*
 * Checks the device's gateway and protocol versions before a click goes on. The gateway version
 * comes from the HgwBean, and the device pv is read directly. If either TuyaUtil check, against
 * 3.2 or 2.2, returns true, the TYRCTUpdateUtil check runs and the method returns 0; otherwise it
 * returns 2.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.TYRCTUpdateUtil;

/**
 * 固件升级路由策略
 *
 */
public class FirmwareUpdateHandler extends ClickDealChain<DeviceBean> {

    private Activity activity;

    public FirmwareUpdateHandler(Activity activity){
        this.activity = activity;
    }

    @Override
    int handle(DeviceBean deviceBean) {
        // Stays null when the device has no HgwBean, and that null is what the gateway version
        // check receives.
        String hgwVersion = null;
        HgwBean hgwBean = deviceBean.getHgwBean();
        if (null != hgwBean) {//有网关信息
            hgwVersion = hgwBean.version;
        }
        int isDeal;
        if (TuyaUtil.checkHgwLastVersion(hgwVersion, 3.2f) || TuyaUtil.checkPvLastVersion(deviceBean.getPv(), 2.2f)) {
            //版本检测，用于提示用户固件升级
            TYRCTUpdateUtil.getInstance(activity).check();
            isDeal = 0;
        } else {
            isDeal = 2;
        }
        return isDeal;
    }

    @Override
    void onCancel2() {

    }
}
