/*
 * Shows each cover string as an image loaded by URI into a SimpleDraweeView, one row per entry in
 * mImages. updataData replaces the whole list and redraws every row. A tap passes the row's
 * current adapter position to the listener, so the caller looks the cover up in the list it handed
 * in. With no listener set, taps do nothing.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The covers a scene can take, as images; a tap hands on the position.
 */
public class CoverSettingAdapter extends RecyclerView.Adapter<CoverSettingAdapter.CoverHolder> {

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    private final Context mContext;
    /**
     * Holds its own copy of the covers, because updataData copies the entries in; later changes to
     * the caller's list are not seen until the next call.
     */
    private final List<String> mImages = new ArrayList<>();
    private OnItemClickListener mListener;

    public CoverSettingAdapter(Context context) {
        mContext = context;
    }

    public void updataData(List<String> images) {
        mImages.clear();
        mImages.addAll(images);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoverHolder(LayoutInflater.from(mContext).inflate(R.layout.scene_item_cover, parent, false));
    }

    @Override
    public void onBindViewHolder(final CoverHolder holder, int position) {
        holder.ivCover.setImageURI(Uri.parse(mImages.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, not captured at bind, so it stays right
                    // after inserts or moves; RecyclerView returns NO_POSITION (-1) while the row
                    // is being removed.
                    mListener.OnItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }

    static class CoverHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView ivCover;

        CoverHolder(View itemView) {
            super(itemView);
            ivCover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
        }
    }
}
