/*
 * Adapter delegate for home list positions holding a HomeUIShareTip; template-based rendering
 * comes from StyleTipDelegate.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.android.mist.api.Env;
import com.tuya.smart.homepage.family.adapter.delegate.StyleTipDelegate;
import com.tuya.smart.homepage.family.bean.HomeUIShareTip;
import com.tuya.smart.homepage.family.bean.IHomeUIItem;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareTipDelegate extends StyleTipDelegate {

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // Receives the adapter's full item list, which must be a list of IHomeUIItem with the
        // position inside its bounds.
        return isShareTip((List<IHomeUIItem>) items, position);
    }

    public ShareTipDelegate(String templateName, LayoutInflater inflater, WeakReference<Context> contextRef, Env env) {
        super(templateName, inflater, contextRef, env);
    }

    protected boolean isShareTip(@NonNull List<IHomeUIItem> items, int position) {
        // Only the item type is tested, so every share tip in the list uses this delegate.
        return items.get(position) instanceof HomeUIShareTip;
    }


}
