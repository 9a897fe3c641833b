/*
 * Routes each incoming push to its handler. The push's c value picks a NotifyEnum entry, whose
 * class is created by reflection and passed the push through handle. A null message, an empty c or
 * an empty a drops the push.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.push.pushmanager.bean.PushBean;
import com.tuya.smart.push.pushmanager.notify.parser.INotify;
import com.tuya.smart.push.pushmanager.notify.parser.NotifyEnum;
import com.syteno.stencil.app.StencilApp;

/**
 * 安排不同的通知类型
 */
public class NotifyDispatcher {

    private Context context;
    private INotify notifier;

    public NotifyDispatcher(Context context) {
        this.context = context;
    }

    public void dispatch(PushBean message) {
        if (message == null) return;
        if (TextUtils.isEmpty(message.getC())) return;
        if (TextUtils.isEmpty(message.getA())) return;

        NotifyEnum notify = NotifyEnum.to(message.getC());
        // The handler is kept in a field, so when c matches no entry the handler from an earlier
        // dispatch on this dispatcher, if any, receives the push.
        if (notify != null) {
            //通过反射实例化具体子类
            Class<?> notifyImplClazz = notify.getClazz();
            try {
                AppUtils.keepScreenOn(StencilApp.context, true);
                notifier = (INotify) notifyImplClazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        //开始通知
        if (notifier != null) {
            notifier.handle(context, message);
        }
    }
}
