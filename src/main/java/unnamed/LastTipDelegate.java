/*
 * Adapter delegate that takes list positions holding a HomeUILastTip, with rendering left to
 * StyleTipDelegate.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.homepage.family.adapter.delegate.StyleTipDelegate;
import com.tuya.smart.homepage.family.bean.HomeUILastTip;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class LastTipDelegate extends StyleTipDelegate {
    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // The cast relies on the adapter's items being a list of IHomeUIItem.
        return isLastTip((List<IHomeUIItem>) items, position);
    }

    public LastTipDelegate(String templateName, LayoutInflater inflater, WeakReference<Context> contextRef, Env env) {
        super(templateName, inflater, contextRef, env);
    }

    protected boolean isLastTip(@NonNull List<IHomeUIItem> items, int position) {
        // instanceof also matches subclasses of HomeUILastTip and gives false for a null entry.
        return items.get(position) instanceof HomeUILastTip;
    }

}
