/*
 * Changes a RecyclerView row's background as it moves through drag states. The row gets a drag
 * background while dragged, stays unchanged while swiped, and gets the white selector back when it
 * returns to idle. The Context is kept only to load that selector drawable.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

public class DragItemStateListener implements OnItemStateChangedListener {

    private Context context;

    public DragItemStateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
            // 修改被拖拽Item的状态，如：改变背景色。
            viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
        } else if (actionState == OnItemStateChangedListener.ACTION_STATE_SWIPE) {
            // 滑动时不改变背景。
        } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
            // Restoring on idle is needed because the drag background set earlier would otherwise
            // stay on the row view.
            ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(context, R.drawable.family_selector_white));
        }
    }
}
