/*
 * Gateway adapter that adds a click on the whole row beside the activate button inherited from
 * GatewayAdapter.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.view.View;

/**
 * The Zigbee gateways waiting on the LAN: activate one, or open one.
 */
public class ZigbeeGatewayAdapter extends GatewayAdapter {

    public interface onZigbeeItemClickListener {
        void onItemClick(View v, int position);
    }

    private onZigbeeItemClickListener mItemClickListener;

    public ZigbeeGatewayAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(onZigbeeItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The parent sets the id and the activate button first; the row click is then laid on top
        // of them.
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The row position is read at click time, just as the parent does for the
                    // activate button.
                    mItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }
}
