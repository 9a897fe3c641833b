/*
 * Helpers that hide a view with GONE, so it takes no layout space, or show it again; a null view
 * is ignored.
 */
package unnamed;

import android.view.View;

public class ViewUtil2 {

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
