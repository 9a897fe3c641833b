/*
 * Base for push handlers: handle stores the context and push, then calls prepare, which subclasses
 * override to build a NotifyPayload and call render. The context, push and payload are shared
 * fields, so prepare must not run before handle has assigned them.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.push.pushmanager.bean.PushBean;
import com.tuya.smart.push.pushmanager.notify.parser.INotify;

/**
 * 具体业务基类
 */
public abstract class BaseNotify implements INotify {
    protected Context context;
    protected PushBean pushBean;
    protected NotifyPayload payload;

    public void onNotify(Context context, PushBean message) {
    }

    @Override
    public void handle(Context context, PushBean message) {
        // onNotify runs before the fields are assigned, so an override must use its arguments, not
        // context or pushBean.
        onNotify(context, message);
        this.context = context;
        this.pushBean = message;
        prepare();// do extra work
    }

    public void prepare() {
    }


    @Override
    public boolean shouldVibrate() {
        int shake = 1;
        // shake defaults to 1 when there is no p map or no "shake" entry, so only an explicit 0
        // turns vibration off; shouldPlaySound applies the same rule to "media".
        if (pushBean.getP() != null && pushBean.getP().get("shake") != null) {//转化
            shake = (int) pushBean.getP().get("shake");
        }
        return shake != 0;
    }

    @Override
    public boolean shouldPlaySound() {
        int media = 1;
        if (pushBean.getP() != null && pushBean.getP().get("media") != null) {//转化
            media = (int) pushBean.getP().get("media");
        }
        return !(media == 0);
    }

    @Override
    public NotifyPayload getPayload() {
        return payload;
    }

    protected void render() {
        new NotifyRender().show(context, this);
    }

}
