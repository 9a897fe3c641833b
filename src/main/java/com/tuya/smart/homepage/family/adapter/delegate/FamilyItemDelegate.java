/*
 * Renders FuncItem entries of a mixed home-function list as selectable rows in a RecyclerView,
 * using the adapter-delegate pattern. isForViewType claims a position when its entry is a
 * FuncItem. onCreateViewHolder inflates the family row and wires in the shared click listener.
 * onBindViewHolder passes the entry to ViewHolder.update. Each bound row stores its FuncItem as
 * the view tag, which lets the single listener tell which row was clicked.
 */
package com.tuya.smart.homepage.family.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

import unnamed.BaseAdapterDelegate;
import unnamed.FuncItem;

public class FamilyItemDelegate extends BaseAdapterDelegate {
    private LayoutInflater inflater;
    /**
     * One listener is shared by every row created here, and it tells rows apart by the tag set in
     * update.
     */
    private View.OnClickListener clickListener;

    public FamilyItemDelegate(Context context, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        clickListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object o, int position) {
        // Unchecked cast, so the adapter's item source must be a List of IHomeFuncItem or this
        // throws.
        List<IHomeFuncItem> funcItems = (List<IHomeFuncItem>) o;
        return isFamilyItem(funcItems, position);
    }

    /**
     * The test is by runtime type only, so a subclass of FuncItem also matches.
     */
    protected boolean isFamilyItem(@NonNull List<IHomeFuncItem> list, int position) {
        return list.get(position) instanceof FuncItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(
                inflater.inflate(R.layout.homepage_recycle_item_family, parent, false), clickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object o, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        List<IHomeFuncItem> funcItems = (List<IHomeFuncItem>) o;
        bindFamilyItem(funcItems, position, holder, payloads);
    }

    protected void bindFamilyItem(@NonNull List<IHomeFuncItem> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update(((FuncItem) list.get(position)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvChecked;
        TextView mTvTitle;

        public ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            mIvChecked = itemView.findViewById(R.id.iv_checked);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(listener);
        }

        public void update(FuncItem data) {
            // The tag is reset on every bind because a recycled holder still carries the previous
            // row's item.
            itemView.setTag(data);
            // INVISIBLE rather than GONE keeps the check mark's space reserved, so the row layout
            // does not shift when selection changes.
            mIvChecked.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
            mTvTitle.setText(data.getTitle());
        }
    }
}
