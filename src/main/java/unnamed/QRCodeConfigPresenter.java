/*
 * Reads the network name, password and token from the page's bundle, packs them into compact JSON
 * text and shows it to the view as a QR bitmap as soon as the presenter is built. On confirm the
 * same three values are forwarded under other keys. A help page opens only if the bundle held a
 * help URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.syteno.stencil.event.EventSender;

/**
 * The QR page: shows the network name, password and token as a QR code for the device to read
 * ({"s": ssid, "p": password, "t": token}); on confirm the QR bind page follows (page 12).
 */
public class QRCodeConfigPresenter extends BasePresenter {

    private final IQRCodeView view;
    private final String ssid;
    private final String password;
    private final String token;
    private final String helpUrl;

    public QRCodeConfigPresenter(Context context, IQRCodeView view, Bundle data) {
        super(context);
        this.view = view;
        // A null bundle counts as empty, so every field ends up null instead of the constructor
        // failing.
        Bundle bundle = data == null ? new Bundle() : data;
        ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        password = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        helpUrl = bundle.getString("helpUrl");
        // Scale 6 gives 6 pixels per module, so a version 1 code of 21 modules becomes (21 + 8) *
        // 6 = 174 pixels a side. A payload too long for version 10 makes the encoder throw out of
        // this constructor.
        Bitmap bitmap = QRCodeEncoder.encode(getPayload(), 6);
        view.ShowQRCode(bitmap);
    }

    public String getPayload() {
        // The ordered object keeps insertion order, so the text always lists s, then p, then t.
        JSONObject payload = new JSONObject(true);
        payload.put("s", ssid);
        payload.put("p", password);
        payload.put("t", token);
        return payload.toJSONString();
    }

    public void showHelp(Context context) {
        if (!TextUtils.isEmpty(helpUrl)) {
            // The context must be an Activity, or the cast throws.
            BaseDeviceConfigPresenter.openWebViewPage((Activity) context, helpUrl);
        }
    }

    public void onConfirm(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", password);
        bundle.putString("extra_key_token", token);
        EventSender.sendDevConfigChangePage(12, bundle);
    }
}
