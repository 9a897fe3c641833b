/*
 * RecyclerView adapter for the devices a pairing added, one row per device name with a rename
 * button. The adapter reuses the bind-success row layout with its room selector and status hidden.
 * A rename click hands the row's name view and its device to the listener, so the listener can
 * show the new name in place.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.bean.DevConfigFacadeBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a pairing added, each with its rename button.
 */
public class DevConfigSuccessAdapter extends RecyclerView.Adapter<DevConfigSuccessAdapter.ViewHolder> {

    /**
     * Gets the TextView of the row, not its position, so a rename can update the row without a
     * rebind.
     */
    public interface OnItemRenameOnClickLisenter {
        void onRename(TextView tvName, DevConfigFacadeBean bean);
    }

    private final LayoutInflater mInflater;
    /**
     * The constructor keeps the caller's list; setData replaces it with a copy.
     */
    private List<DevConfigFacadeBean> mData;
    private OnItemRenameOnClickLisenter mListener;

    public DevConfigSuccessAdapter(Context context, List<DevConfigFacadeBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setmOnItemClickListener(OnItemRenameOnClickLisenter listener) {
        mListener = listener;
    }

    /**
     * Returns the list in use, not a copy; changes to it show up at the next bind.
     */
    public List<DevConfigFacadeBean> getData() {
        return mData;
    }

    public void setData(List<DevConfigFacadeBean> data) {
        // Copies the list but does not notify; the caller must call notifyDataSetChanged to
        // redraw.
        mData = new ArrayList<>(data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.config_item_bind_success, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final DevConfigFacadeBean bean = mData.get(position);
        holder.name.setText(bean.getName());
        // Each bind replaces the click listener, so a reused holder always renames its current
        // device.
        holder.rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // takes effect; with none, clicks do nothing.
                if (mListener != null) {
                    mListener.onRename(holder.name, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View rename;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_dev_name);
            rename = itemView.findViewById(R.id.btn_rename);
            // The shared layout also has a room selector and a status line, which this list hides.
            itemView.findViewById(R.id.sp_room).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_dev_status).setVisibility(View.GONE);
        }
    }
}
