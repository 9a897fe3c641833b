/*
 * Supplies the AP pairing guide's title, tips, picture and help link. The tip and link come from
 * the inherited display settings; the rest comes from resources.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.tuyaconfig.R;

/**
 * The AP mode's guide: the device's light blinks slowly and it opens its hotspot.
 */
public class ApStatusModel extends DeviceStatusModelImpl {

    public ApStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.ty_config_ap_title);
    }

    @Override
    public String getBottomTip() {
        return mContext.getString(R.string.ty_config_ap_bottom_tip);
    }

    @Override
    public String getTip() {
        // A null or empty display tip falls back to the built-in AP tip. The help URL has no such
        // fallback and is returned as the display gives it.
        return TextUtils.isEmpty(display.getApTip()) ? mContext.getString(R.string.ty_config_ap_tip) : display.getApTip();
    }

    @Override
    public int getGuideImage() {
        return R.drawable.config_guide_ap;
    }

    @Override
    public String getHelpUrl() {
        return display.getApHelpUrl();
    }
}
