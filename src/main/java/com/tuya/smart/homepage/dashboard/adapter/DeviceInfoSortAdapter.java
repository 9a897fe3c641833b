/*
 * Shows the dashboard values in a RecyclerView, one row per DashBoardBean, using two text views:
 * room plus device name, and value plus unit. The adapter keeps the list it is handed rather than
 * a copy, so later changes the caller makes to that list appear on the next bind.
 */
package com.tuya.smart.homepage.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * Rows of the dashboard sort screen: room and name, value and unit.
 */
public class DeviceInfoSortAdapter extends RecyclerView.Adapter<DeviceInfoSortAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so the list shows no rows until data arrives.
     */
    private ArrayList<DashBoardBean> mDataList = new ArrayList<>();

    public DeviceInfoSortAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void updateData(ArrayList<DashBoardBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the list without notifying, so the caller must trigger a refresh itself before the
     * rows on screen match it.
     */
    public void setMDataList(ArrayList<DashBoardBean> list) {
        mDataList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.homepage_recycle_item_device_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DashBoardBean bean = mDataList.get(position);
        holder.name.setText(bean.getRoomName() + " " + bean.getName());
        // A null unit leaves only the trailing space. Value "21.5" with unit "°C" shows "21.5 °C",
        // and with no unit it shows "21.5 ".
        holder.value.setText(bean.getValue() + " " + (bean.getUnit() == null ? "" : bean.getUnit()));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_dashboard_name);
            value = (TextView) itemView.findViewById(R.id.tv_dashboard_value);
        }
    }
}
