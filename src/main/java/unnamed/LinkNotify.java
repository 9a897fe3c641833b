/*
 * Builds the payload for link pushes. A non-empty link is URL-decoded and turned into an intent by
 * UrlParser; otherwise the intent opens the message center. The sound follows the push's "media"
 * entry, and the payload is then rendered.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.syteno.stencil.component.media.PlayMediaEnum;
import com.syteno.stencil.utils.UrlParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * link 类型
 */
public class LinkNotify extends BaseNotify {
    @Override
    public void prepare() {
        fillPayload();
    }

    private void fillPayload() {
        payload = new NotifyPayload();
        payload.notifyId = IdGenerator.generateId();
        payload.category = pushBean.getCt();
        payload.categoryCode = pushBean.getCc();
        payload.timestamp = pushBean.getTs();

        if (pushBean.getP().get("media") != null) {
            payload.mediaType = PlayMediaEnum.to((int) pushBean.getP().get("media"));
        } else {
            payload.mediaType = PlayMediaEnum.COMMON;
        }

        payload.content = pushBean.getC();

        payload.intent = buildLinkIntent();

        payload.specialChannel = pushBean.isSpecialChannel();

        render();
    }

    private Intent buildLinkIntent() {
        String link = pushBean.getLink();
        L.d("linkpush", "link" + link);
        Intent intent;
        // UTF-8 is a charset every JVM must support, so the catch is not expected to run;
        // UrlParser sees the decoded text, for example "a%3Db" becomes "a=b".
        if (!TextUtils.isEmpty(link)) {
            try {
                link = URLDecoder.decode(link, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            UrlParser parser = new UrlParser(link);
            L.d("linkpush", "after link=" + parser.toString());
            intent = parser.getIntent(context);
        } else {
            // A null or empty link, which TextUtils.isEmpty treats alike, sends the tap to the
            // message center.
            intent = buildMessageCenterIntent();//走消息中心跳转
        }
        return intent;
    }

    private Intent buildMessageCenterIntent() {
        return new Intent(context, RouterManager.getInstance().getActivityClass("messageCenter"));
    }
}
