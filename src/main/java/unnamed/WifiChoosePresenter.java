/*
 * Keeps the network name and password the user typed, asks DeviceTypeModel for a pairing token,
 * and waits for the model's reply on the presenter's handler. Message 105 puts the three values
 * into a bundle under extra_key_ssid, extra_key_pwd and extra_key_token and sends the page event
 * for the config type. Message 106 shows the error carried by its Result, and every message is
 * also passed on to the base presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.constant.TuyaConfigTypeEnum;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.syteno.stencil.event.EventSender;

/**
 * The network page of a config flow: with the name and password typed, gets a pairing token and
 * hands all three on to the mode's next page (EZ 8, AP 9 the hotspot tip, QR 11).
 */
public class WifiChoosePresenter extends BasePresenter {

    private final Context context;
    private final IWifiChooseView view;
    private final int configType;
    private final DeviceTypeModel model;
    private String ssid;
    private String password;

    public WifiChoosePresenter(Context context, IWifiChooseView view, int configType) {
        super(context);
        this.context = context;
        this.view = view;
        this.configType = configType;
        // The model gets this presenter's handler, so its replies come into handleMessage.
        model = new DeviceTypeModel(context, mHandler);
    }

    /** The network the phone is on, offered as the default. */
    public String getCurrentSsid() {
        return WiFiUtil.getCurrentSSID(context);
    }

    public void confirm(String ssid, String password) {
        // Saved before the request because the token comes back later and the bundle is built from
        // these fields at that point; a second confirm before the reply overwrites them.
        this.ssid = ssid;
        this.password = password;
        model.requestToken();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 105:
                Bundle bundle = new Bundle();
                bundle.putString("extra_key_ssid", ssid);
                bundle.putString("extra_key_pwd", password);
                bundle.putString("extra_key_token", model.getGatewayToken());
                // Any type other than AP and QC, EZ included, goes to page 8.
                if (configType == TuyaConfigTypeEnum.AP.getType()) {
                    EventSender.sendDevConfigChangePage(9, bundle);
                } else if (configType == TuyaConfigTypeEnum.QC.getType()) {
                    EventSender.sendDevConfigChangePage(11, bundle);
                } else {
                    EventSender.sendDevConfigChangePage(8, bundle);
                }
                break;
            case 106:
                view.showToast(((Result) msg.obj).getError());
                break;
        }
        // Returns the base presenter's answer for every message, whether or not it was handled
        // here.
        return super.handleMessage(msg);
    }
}
