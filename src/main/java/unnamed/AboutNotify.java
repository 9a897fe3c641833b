/*
 * Turns an about push into a payload whose intent opens the activity registered under "about",
 * then renders it; it runs from BaseNotify.handle once context and pushBean are set.
 */
package unnamed;

import android.content.Intent;

import com.syteno.stencil.component.media.PlayMediaEnum;
import com.syteno.stencil.utils.ActivityHashMap;

/**
 * about 类型
 */
public class AboutNotify extends BaseNotify {
    @Override
    public void prepare() {
        fillPayload();
    }

    private void fillPayload() {
        payload = new NotifyPayload();
        // Fixed id outside IdGenerator's 201491000 to 201491999 range, so a newer about
        // notification posted under it replaces the older one.
        payload.notifyId = 201492001;
        payload.category = pushBean.getCt();
        payload.categoryCode = pushBean.getCc();
        payload.mediaType = PlayMediaEnum.COMMON;
        payload.intent = buildAboutIntent();
        payload.content = pushBean.getC();

        payload.specialChannel = pushBean.isSpecialChannel();

        render();
    }

    private Intent buildAboutIntent() {
        return new Intent(context, ActivityHashMap.getInstance().getActivityClass("about"));
    }
}
