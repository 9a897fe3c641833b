/*
 * Renders TitleFuncItem entries of the home-function list as plain title rows that respond to
 * clicks. It follows the same delegate flow as the family row: a type check by instanceof,
 * inflation of the manager layout with a shared listener, and a bind that sets the title text and
 * stores the item as the row's tag. Unlike the family row, it shows no selection mark.
 */
package com.tuya.smart.homepage.family.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.family.adapter.item.IHomeFuncItem;

import java.util.List;

import unnamed.BaseAdapterDelegate;
import unnamed.TitleFuncItem;

public class ManagerItemDelegate extends BaseAdapterDelegate {
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public ManagerItemDelegate(Context context, View.OnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        clickListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull Object o, int position) {
        // Unchecked cast, so the adapter's data must be a List of IHomeFuncItem.
        List<IHomeFuncItem> funcItems = (List<IHomeFuncItem>) o;
        return isManagerItem(funcItems, position);
    }

    protected boolean isManagerItem(@NonNull List<IHomeFuncItem> list, int position) {
        // Matches by runtime type, so subclasses of TitleFuncItem are claimed here too.
        return list.get(position) instanceof TitleFuncItem;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(
                inflater.inflate(R.layout.homepage_recycle_item_family_manager, parent, false), clickListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull Object o, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List payloads) {
        List<IHomeFuncItem> funcItems = (List<IHomeFuncItem>) o;
        bindManagerItem(funcItems, position, holder, payloads);
    }

    protected void bindManagerItem(@NonNull List<IHomeFuncItem> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((ViewHolder) holder).update(((TitleFuncItem) list.get(position)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            // All rows share one listener, which can read the clicked item from the view tag set
            // in update.
            itemView.setOnClickListener(listener);
        }

        public void update(TitleFuncItem data) {
            // The tag is set on every bind so a recycled row never reports the item it showed
            // before.
            itemView.setTag(data);
            mTvTitle.setText(data.getTitle());
        }
    }
}
