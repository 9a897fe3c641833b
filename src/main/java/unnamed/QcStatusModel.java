package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.tuyaconfig.R;

/**
 * The QR mode's guide: the device reads a code shown on the phone.
 */
public class QcStatusModel extends DeviceStatusModelImpl {

    public QcStatusModel(Context context) {
        super(context);
    }

    @Override
    public String a() {
        return mContext.getString(R.string.ty_config_qr_title);
    }

    @Override
    public String b() {
        return mContext.getString(R.string.ty_config_qr_bottom_tip);
    }

    @Override
    public String c() {
        return TextUtils.isEmpty(display.getQrTip()) ? mContext.getString(R.string.ty_config_qr_tip) : display.getQrTip();
    }

    @Override
    public int e() {
        return R.drawable.config_guide_qr;
    }

    @Override
    public String getHelpUrl() {
        return display.getQrHelpUrl();
    }
}
