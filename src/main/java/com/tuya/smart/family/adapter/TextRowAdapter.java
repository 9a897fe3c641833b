/*
 * Holds a private list of items, binds each one to a two-text row through a caller-supplied
 * Binder, and passes taps to an optional listener. setItems copies the given list in, while
 * getItems hands out that same internal list, so callers that change it must call a notify method
 * themselves. attachDrag adds an ItemTouchHelper that reorders the list while a row is dragged and
 * runs a callback once the drag ends.
 */
package com.tuya.smart.family.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.family.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of rows with a title and a subtitle; rows can be tapped and, once attached, dragged to
 * another place.
 */
public class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Holder> {

    public interface Binder<T> {
        void bind(T item, TextView title, TextView subtitle);
    }

    public interface OnRowClickListener<T> {
        void onRowClick(T item);
    }

    /**
     * Final and never replaced: setItems refills it, so references taken from getItems stay
     * current.
     */
    private final List<T> items = new ArrayList<>();
    private final Binder<T> binder;
    private OnRowClickListener<T> listener;

    public TextRowAdapter(Binder<T> binder) {
        this.binder = binder;
    }

    public void setOnRowClickListener(OnRowClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * A null list empties the adapter. Passing the adapter's own list from getItems would also
     * leave it empty, since clear runs before the copy.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * The live list, not a copy; changes made through it show only after a notify call.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Lets the rows be dragged up and down; onDropped runs once a row has been let go.
     */
    public void attachDrag(RecyclerView recyclerView, final Runnable onDropped) {
        // Vertical drags only; the swipe directions are 0, so onSwiped never acts.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from,
                                  @NonNull RecyclerView.ViewHolder to) {
                // Each move swaps the two positions in the backing list and tells the view; e.g.
                // when row 0 is dragged down past rows 1 and 2 in single steps, it swaps 0 with 1,
                // then 1 with 2, leaving the item at 2.
                Collections.swap(items, from.getAdapterPosition(), to.getAdapterPosition());
                notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // Runs once the dragged row settles; onDropped fires even when the row ended where
                // it started.
                onDropped.run();
            }
        }).attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.family_item_text_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The item is captured at bind time; a drag moves the holder together with its item, so a
        // later tap still reaches the right one.
        final T item = items.get(position);
        binder.bind(item, holder.title, holder.subtitle);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still takes effect.
                if (listener != null) {
                    listener.onRowClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Both text views are looked up once per inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_row_title);
            subtitle = (TextView) itemView.findViewById(R.id.tv_row_subtitle);
        }
    }
}
