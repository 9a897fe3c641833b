/*
 * RecyclerView adapter for gateways found on the LAN: each row shows the gateway id and an
 * activate button. updateData swaps the list and redraws it. The activate click reports the row's
 * position at click time, and subclasses reach the data and the holder through protected and
 * public members.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.hardware.intranet.bean.HgwBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateways waiting on the LAN, each with its activate button.
 */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayAdapter.ViewHolder> {

    public interface OnItemActivateClickListener {
        void onActivate(View view, int postion);
    }

    protected final LayoutInflater mInflater;
    /**
     * Never null, because updateData swaps a null argument for an empty list.
     */
    protected List<HgwBean> mData = new ArrayList<>();
    private OnItemActivateClickListener mActivateListener;

    public GatewayAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnActivateListener(OnItemActivateClickListener listener) {
        mActivateListener = listener;
    }

    public void updateData(List<HgwBean> data) {
        // A non-null list is kept, not copied, so later changes by the caller affect the rows.
        mData = data == null ? new ArrayList<HgwBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.config_item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The row shows the gateway id, because this adapter has no other label for it.
        holder.name.setText(mData.get(position).getGwId());
        holder.activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivateListener != null) {
                    // getAdapterPosition is read at click time, so it stays correct after moves,
                    // but it can be RecyclerView.NO_POSITION while an update is pending.
                    mActivateListener.onActivate(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Public and static, so ZigbeeGatewayAdapter can bind the same holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final View activate;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_gateway_name);
            activate = itemView.findViewById(R.id.btn_activate);
        }
    }
}
