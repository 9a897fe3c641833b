/*
 * Supplies the gateway pairing guide's title, tips and picture to code that works with
 * DeviceStatusModelImpl. The texts are read through the mContext the parent class keeps.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.R;

/**
 * The gateway's guide: plugged into the router by cable, its light blinks.
 */
public class GwStatusModelImpl extends DeviceStatusModelImpl {

    public GwStatusModelImpl(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.ty_config_gw_title);
    }

    @Override
    public String getBottomTip() {
        return mContext.getString(R.string.ty_config_gw_bottom_tip);
    }

    @Override
    public String getTip() {
        return mContext.getString(R.string.ty_config_gw_tip);
    }

    @Override
    public int getGuideImage() {
        // Returns a resource id rather than a loaded image, so unlike the text getters it does not
        // touch the context.
        return R.drawable.config_guide_gw;
    }
}
