/*
 * Drives Wi-Fi configuration of one mesh device and reports each outcome through BaseModel's
 * result calls. The SSID and password are read from the ActivatorBuilder once, at construction.
 * validateSsid reports 20 when the SSID is empty and 21 otherwise. startActivator builds and
 * starts a BlueMeshActivator from the searched device's fields and a token, reporting 19 with the
 * token on success or 22 with the failure code and message. onDestroy stops the activator if one
 * has been started.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

public class WifiConfigModel extends BaseModel {
    private BlueMeshActivator activator;
    private final String ssid;
    private final String password;

    /**
     * Later changes to the builder's Wi-Fi fields have no effect on this model, because both
     * values are captured here.
     */
    public WifiConfigModel(ActivatorBuilder activatorBuilder, SafeHandler handler) {
        super(TuyaSdk.getApplication(), handler);
        this.ssid = activatorBuilder.getWifiSsid();
        this.password = activatorBuilder.getWifiPassword();

    }


    public void validateSsid() {
        if (TextUtils.isEmpty(ssid)) {
            resultError(20, "13007", "ssid == null");
        } else {
            resultSuccess(21, null);
        }
    }

    /**
     * The success result carries the token that was passed in, not a value returned by the
     * activator. The failure result forwards the activator's own code and error strings unchanged.
     */
    public void startActivator(SearchDeviceBean deviceBean,String token) {
        L.d("ConfigWifiInfo", String.valueOf(deviceBean.getVendorId()));
        activator = new BlueMeshActivatorBuilder()
                .setVendorId(deviceBean.getVendorId())
                .setMeshAddress(deviceBean.getMeshAddress())
                .setMac(deviceBean.getMacAdress())
                .setSsid(ssid)
                .setPassword(password)
                .setToken(token)
                .setSessionKey(deviceBean.getSessionKey())
                .setActionListener(new BlueMeshAction.IAction() {
                    @Override
                    public void a() {
                        resultSuccess(19, token);
                    }

                    @Override
                    public void a(String code, String error) {
                        resultError(22, code, error);
                    }
                }).build();
        activator.start();
    }

    @Override
    public void onDestroy() {
        // onDestroy can run before startActivator has ever been called, so activator may still be
        // null here.
        if (activator != null) {
            activator.stop();
        }
    }
}
