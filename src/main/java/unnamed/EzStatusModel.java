/*
 * EZ-mode variant of the guide model: it swaps in the EZ title, bottom tip and image, and prefers
 * the category's own EZ tip; the help URL and display data come unchanged from the parent.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.tuyaconfig.R;

/**
 * The EZ mode's guide: the device's light blinks quickly.
 */
public class EzStatusModel extends DeviceStatusModelImpl {

    public EzStatusModel(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.ty_config_ez_title);
    }

    @Override
    public String getBottomTip() {
        return mContext.getString(R.string.ty_config_ez_bottom_tip);
    }

    @Override
    public String getTip() {
        // A null or empty category tip falls back to the built-in text.
        return TextUtils.isEmpty(display.getEzTip()) ? mContext.getString(R.string.ty_config_ez_tip) : display.getEzTip();
    }

    @Override
    public int getGuideImage() {
        return R.drawable.config_guide_ez;
    }
}
