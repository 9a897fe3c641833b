/*
 * Supplies the QR mode's title, bottom tip, guide image, tip and help link. Only the tip and the
 * help URL come from display; the rest are fixed resources.
 */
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
    public String getTitle() {
        return mContext.getString(R.string.ty_config_qr_title);
    }

    @Override
    public String getBottomTip() {
        return mContext.getString(R.string.ty_config_qr_bottom_tip);
    }

    @Override
    public String getTip() {
        // An empty tip from display falls back to the built-in QR tip string.
        return TextUtils.isEmpty(display.getQrTip()) ? mContext.getString(R.string.ty_config_qr_tip) : display.getQrTip();
    }

    @Override
    public int getGuideImage() {
        return R.drawable.config_guide_qr;
    }

    @Override
    public String getHelpUrl() {
        // Passed through with no fallback, unlike getTip.
        return display.getQrHelpUrl();
    }
}
