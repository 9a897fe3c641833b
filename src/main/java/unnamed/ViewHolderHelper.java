/*
 * Caches each row's child-view lookups in a SparseArray kept as the row's tag, so later findView
 * calls on a recycled row skip findViewById.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them in the row's tag.
 */
public class ViewHolderHelper {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View convertView, int id) {
        // The tag must be unset or the holder set here, because any other tag object fails this
        // cast.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            // A missing id stores null, so the lookup runs again on every later call for that id.
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
