/*
 * Draws the section labels of a SectionIndexer adapter as a strip along the list's right edge, and
 * turns touches on that strip into jumps in the list. The owning list must forward its draw and
 * touch events here. draw returns at once while the strip is hidden or has no sections, and
 * onTouchEvent takes a gesture only when it starts on the strip. index marks the highlighted label
 * and is shared by both paths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The index bar of a ContactListView: the adapter's sections drawn top to bottom at the right
 * edge; a touch on it selects the section under the finger and scrolls the list there.
 */
public class ContactScroller {

    private final ListView listView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Strip width of 24dp in pixels; labels are centred in it, and a touch that goes down left of
     * it is not taken.
     */
    private final float barWidth;
    private boolean autoHide;
    private boolean scrollable;
    private boolean shown;
    private boolean dragging;
    /**
     * -1 highlights no label until a touch or setIndex picks one.
     */
    private int index = -1;

    public ContactScroller(Context context, ListView listView) {
        this.listView = listView;
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void show() {
        shown = true;
        listView.invalidate();
    }

    public void hide() {
        shown = false;
        listView.invalidate();
    }

    private Object[] sections() {
        ListAdapter adapter = listView.getAdapter();
        // Any other adapter, or no adapter, gives null, which both draw and onTouchEvent treat as
        // nothing to do.
        return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
    }

    public void draw(Canvas canvas) {
        Object[] sections = sections();
        if (!shown || sections == null || sections.length == 0) {
            return;
        }
        // Splits the height evenly: 260px with 26 sections gives a step of 10, so label 5 sits at
        // baseline 55 plus half the text size, near the middle of its slot.
        float step = (float) listView.getHeight() / sections.length;
        float x = listView.getWidth() - barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(i == index ? Color.BLUE : Color.GRAY);
            canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 + paint.getTextSize() / 2, paint);
        }
    }

    /**
     * True when the touch fell on the bar and was taken. Without autoHide the bar shows only
     * while touched.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided only on down, so a drag that starts on the strip stays taken even when the
            // finger then moves left of it.
            dragging = ev.getX() >= listView.getWidth() - barWidth;
        }
        if (!scrollable || sections == null || sections.length == 0 || !dragging) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (!autoHide) {
                hide();
            }
            return true;
        }
        // Maps y proportionally: y 55 on a 260px view with 26 sections gives 5. The max(1, …)
        // avoids dividing by zero before layout.
        int section = (int) (ev.getY() * sections.length / Math.max(1, listView.getHeight()));
        // Clamps drags past the edges: y -30 gives -3, which is kept as 0, and a y beyond the
        // height gives the last section.
        section = Math.max(0, Math.min(sections.length - 1, section));
        index = section;
        shown = true;
        listView.setSelection(((SectionIndexer) listView.getAdapter()).getPositionForSection(section));
        listView.invalidate();
        return true;
    }
}
