/*
 * Plain holder that a handler fills in prepare and NotifyRender reads. content doubles as the push
 * type, so "action" takes the doorbell checks. category and categoryCode become the title and
 * text, intent is the tap target, and notifyId is both the notification id and the PendingIntent
 * request code.
 */
package unnamed;

import android.content.Intent;

import com.syteno.stencil.component.media.PlayMediaEnum;

/**
 * 要填充业务显示数据的载体
 */
public class NotifyPayload {
    public String content;
    public String category;
    public String categoryCode;
    public PlayMediaEnum mediaType;
    public int notifyId;
    public Intent intent;
    /**
     * Kept as text; the render path parses it with Long.parseLong and compares it with
     * milliseconds, so it must be numeric where it is checked.
     */
    public String timestamp;
    public String type;
    public String devId;

    public String msgId;
    public boolean specialChannel;

    public PlayMediaEnum getMediaType() {
        return mediaType;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getDevId() {
        return devId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    public boolean isSpecialChannel() {
        return specialChannel;
    }
}
