/*
 * Reads the category's display settings once, in the constructor, and serves fixed texts and an
 * image for the sub-device guide. Subclasses override the texts and image but share the display
 * data and help URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.ConfigDisplayBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.syteno.stencil.utils.PreferencesUtil;

/**
 * The guide of a config mode. The category's display data is the JSON that the category choice
 * stored under "device_type_config_json"; this one is the sub-device mode's guide, and the
 * other modes' models change the texts and the help page.
 */
public class DeviceStatusModelImpl extends BaseModel implements IDeviceStatusModel {

    protected final ConfigDisplayBean display;

    public DeviceStatusModelImpl(Context context) {
        super(context);
        String json = PreferencesUtil.getString("device_type_config_json");
        // Nothing stored, or JSON that parses to null, falls back to an empty bean, so display is
        // never null and the getters read it without checks.
        ConfigDisplayBean bean = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, ConfigDisplayBean.class);
        display = bean == null ? new ConfigDisplayBean() : bean;
    }

    @Override
    public String getTitle() {
        return mContext.getString(R.string.ty_config_sub_title);
    }

    @Override
    public String getBottomTip() {
        return mContext.getString(R.string.ty_config_sub_bottom_tip);
    }

    @Override
    public String getTip() {
        return mContext.getString(R.string.ty_config_sub_tip);
    }

    @Override
    public int getGuideImage() {
        return R.drawable.config_guide_sub;
    }

    @Override
    public String getHelpUrl() {
        // Every mode uses the display's EZ help link; when nothing was stored, it is whatever a
        // default ConfigDisplayBean holds.
        return display.getEzHelpUrl();
    }

    @Override
    public ConfigDisplayBean getDisplay() {
        return display;
    }
}
