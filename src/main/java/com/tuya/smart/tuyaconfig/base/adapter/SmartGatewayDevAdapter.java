/*
 * RecyclerView adapter for a gateway's sub-devices, showing for each one its name, its room and
 * its online state. Rooms come from a map keyed by device id that the caller passes with the list.
 * A row click reports its position at click time. setData does not redraw, so the caller notifies
 * the adapter.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A gateway's sub-devices: name, room, online state.
 */
public class SmartGatewayDevAdapter extends RecyclerView.Adapter<SmartGatewayDevAdapter.ViewHolder> {

    public interface onItemClickListener {
        void onItemClick(View view, int postion);
    }

    private final LayoutInflater mInflater;
    private List<DeviceBean> mData = new ArrayList<>();
    /**
     * Device id to room name; ids absent from the map leave the room text empty.
     */
    private Map<String, String> mRoomMap = new HashMap<>();
    private onItemClickListener mListener;

    public SmartGatewayDevAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<DeviceBean> data, Map<String, String> roomMap) {
        // The list is copied but the map is kept by reference; there is no notify here.
        mData = new ArrayList<>(data);
        mRoomMap = roomMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.config_item_smart_gateway_dev, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DeviceBean bean = mData.get(position);
        holder.name.setText(bean.getName());
        // A missing id gives null, which a TextView shows as empty text.
        holder.room.setText(mRoomMap.get(bean.getDevId()));
        // The online state only picks one of the two string resources.
        holder.state.setText(bean.getIsOnline() ? R.string.ty_online : R.string.ty_offline);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read when clicked, not when bound, so moved rows still
                    // report correctly.
                    mListener.onItemClick(v, holder.getAdapterPosition());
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
        final TextView room;
        final TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_dev_name);
            room = (TextView) itemView.findViewById(R.id.tv_dev_room);
            state = (TextView) itemView.findViewById(R.id.tv_dev_state);
        }
    }
}
