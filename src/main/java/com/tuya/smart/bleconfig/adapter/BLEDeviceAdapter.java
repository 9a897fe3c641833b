/*
 * Keeps its own copy of the device list, which updateData refills as a whole and redraws with
 * notifyDataSetChanged. Each row shows its device's name. Clicks go to the single
 * OnDeviceItemClick set on the adapter, and that listener is looked up only when a row is clicked.
 */
package com.tuya.smart.bleconfig.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.bleconfig.R;
import com.tuya.smart.bleconfig.bean.ScanDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanned BLE devices, one row each with its name; a click picks the device.
 */
public class BLEDeviceAdapter extends RecyclerView.Adapter<BLEDeviceAdapter.DeviceHolder> {

    public interface OnDeviceItemClick {
        void onItemClick(ScanDeviceBean bleScanDevBean);
    }

    private final LayoutInflater inflater;
    /**
     * An owned copy, so later changes to the caller's list show only after the next updateData.
     */
    private final List<ScanDeviceBean> data = new ArrayList<>();
    private OnDeviceItemClick onDeviceItemClick;

    public BLEDeviceAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnDeviceItemClick(OnDeviceItemClick onDeviceItemClick) {
        this.onDeviceItemClick = onDeviceItemClick;
    }

    public void updateData(List<ScanDeviceBean> devices) {
        data.clear();
        data.addAll(devices);
        // A full redraw with no per-item change events, so RecyclerView runs no item animations
        // for these updates.
        notifyDataSetChanged();
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(inflater.inflate(R.layout.bleconfig_item_ble_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        final ScanDeviceBean bean = data.get(position);
        holder.name.setText(bean.getName());
        // A new listener on each bind captures this row's bean. The listener field is read at
        // click time, so a callback set after binding still applies, and clicks made before one is
        // set are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeviceItemClick != null) {
                    onDeviceItemClick.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView name;

        DeviceHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_ble_device_name);
        }
    }
}
