/*
 * Builds the payload for device pushes. Pushes whose type is "doorbell" get an intent to the
 * activity registered as "camera_door_bell", all others one to the message center, and then the
 * payload is rendered. The payload also carries msgId, timestamp, type and devId, which
 * NotifyRender uses for its time-out, device and duplicate checks.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.component.media.PlayMediaEnum;

/**
 * 门铃相关
 */
public class DoorbellNotify extends BaseNotify {

    @Override
    public void prepare() {
        fillPayload();
    }

    private void fillPayload() {
        payload = new NotifyPayload();
        payload.msgId = pushBean.getMsgId();
        payload.notifyId = IdGenerator.generateId();
        payload.category = pushBean.getCt();
        payload.categoryCode = pushBean.getCc();
        payload.timestamp = pushBean.getTs();

        // A "media" entry selects the sound through PlayMediaEnum.to; without one the common sound
        // is used.
        if (pushBean.getP().get("media") != null) {
            payload.mediaType = PlayMediaEnum.to((int) pushBean.getP().get("media"));
        } else {
            payload.mediaType = PlayMediaEnum.COMMON;
        }

        payload.type = pushBean.getType();
        payload.content = pushBean.getC();
        payload.devId = pushBean.getDevId();

        // The intent is chosen last because buildDoorbellIntent reads devId, type, notifyId,
        // category and categoryCode back from the payload; building it earlier would put nulls and
        // 0 into the extras.
        if (TextUtils.equals(payload.type, "doorbell")) {
            payload.intent = buildDoorbellIntent();//走监控跳转
        } else {
            payload.intent = buildMessageCenterIntent();//走消息中心跳转
        }

        render();
    }

    private Intent buildDoorbellIntent() {
        Intent intent = new Intent();
        intent.setClass(StencilApp.context, RouterManager.getInstance().getActivityClass("camera_door_bell"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("devId", payload.getDevId());
        intent.putExtra("extra_camera_type", payload.getType());
        intent.putExtra("msgid", payload.getNotifyId());
        intent.putExtra("title", payload.getCategory());
        intent.putExtra("content", payload.getCategoryCode());
        return intent;
    }

    private Intent buildMessageCenterIntent() {
        return new Intent(context, RouterManager.getInstance().getActivityClass("messageCenter"));
    }
}
