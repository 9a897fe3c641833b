/*
 * Makes the list visible; when animate is true it also plays the platform's fade-in, and with
 * false the list just appears.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * Shows the category list once it has data.
 */
public class DeviceTypeListHelper {

    public static void showListView(Context context, ListView listView, boolean animate) {
        listView.setVisibility(View.VISIBLE);
        if (animate) {
            listView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
    }
}
