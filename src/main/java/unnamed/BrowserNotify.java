/*
 * Turns a push into a payload whose intent opens BrowserActivity on the push's "url" parameter,
 * with a random notification id, then renders it.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.component.media.PlayMediaEnum;

/**
 * 浏览器
 */
public class BrowserNotify extends BaseNotify {
    @Override
    public void prepare() {
        payload = new NotifyPayload();
        payload.notifyId = IdGenerator.generateId();
        payload.category = pushBean.getCt();
        payload.categoryCode = pushBean.getCc();
        payload.mediaType = PlayMediaEnum.COMMON;
        payload.intent = buildBrowserIntent();
        payload.content = pushBean.getC();
        payload.specialChannel = pushBean.isSpecialChannel();

        render();
    }

    public Intent buildBrowserIntent() {
        Intent intent = new Intent(context, BrowserActivity.class);
        String url = (String) pushBean.getP().get("url");

        // A missing or empty url falls back to the fixed default page; either way the page opens
        // with Login set to false.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.smarthome.example";
        }

        intent.putExtra("Uri", url);
        intent.putExtra("Login", false);

        return intent;
    }
}
