/*
 * Blocks a device click when the app runs outside the ONLINE environment but the device reports a
 * "prod" runtime env, unless its gateway type is "v". A blocked click shows a toast and returns 4;
 * every other device returns 2.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.app.Wgine;

/**
 * 检查环境是否正确，包括设备的runtimeEnv
 *
 */
public class EnvCheckHandler extends ClickDealChain<DeviceBean> {

    @Override
    int handle(DeviceBean deviceBean) {
        StencilApp.EnvConfig environment = Wgine.getEnv();
        int isDeal = 2;
        if (!TextUtils.equals("v", deviceBean.getGwType())
                && !StencilApp.EnvConfig.ONLINE.equals(environment)
                && "prod".equals(deviceBean.getRuntimeEnv())) {
            isDeal = 4;
            ToastUtil.showToast(StencilApp.context, R.string.env_wrong_tip);
        }
        return isDeal;
    }

    @Override
    void onCancel2() {

    }
}
