/*
 * RecyclerView adapter for the home dashboard tiles, each showing room and device name, value and
 * unit. updateData replaces the adapter's own list and refreshes every row. When a row is bound,
 * its content is filled and its width is capped at a third of the usable screen width. If a
 * listener is registered, row taps report the row's position.
 */
package com.tuya.smart.homepage.dashboard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

import unnamed.DimensionUtil;
import unnamed.SpeechLayoutConfig;

/**
 * desc: 首页控制台
 */

public class DashBoardRcyAdapter extends RecyclerView.Adapter<DashBoardRcyAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter; updateData copies into it, so later changes to the caller's list are
     * not seen until the next updateData.
     */
    private ArrayList<DashBoardBean> mDataList;
    private OnRecyclerViewListener onRecyclerViewListener;

    public DashBoardRcyAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    /**
     * A null argument simply empties the list, and the full refresh still runs.
     */
    public void updateData(ArrayList<DashBoardBean> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.homepage_recycle_item_dashboard_devinfo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.update(mDataList.get(position));

        // The click listener is attached only when a listener was registered before binding; rows
        // bound earlier get none until they are rebound.
        if (onRecyclerViewListener != null) {

            holder.itemDashBoardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than capturing the bind-time
                    // position, which may be stale after the data changes.
                    int pos = holder.getLayoutPosition();
                    onRecyclerViewListener.onItemClick(holder.itemDashBoardLayout, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemDashBoardLayout;
        TextView itemDashBoardName;
        TextView itemDashBoardValue;
        TextView itemDashBoardUnit;

        public ViewHolder(View itemView) {
            super(itemView);
            itemDashBoardName = (TextView) itemView.findViewById(R.id.tv_dashboard_name);
            itemDashBoardUnit = (TextView) itemView.findViewById(R.id.tv_dashboard_unit);
            itemDashBoardValue = (TextView) itemView.findViewById(R.id.tv_dashboard_value);
            itemDashBoardLayout = (LinearLayout) itemView.findViewById(R.id.ll_dashboard_item);
        }

        public void update(final DashBoardBean bean) {
            itemDashBoardName.setText(bean.getRoomName() + " " + bean.getName());
            // Appending an empty string turns the value into text; a null value shows as "null".
            itemDashBoardValue.setText(bean.getValue() + "");
            itemDashBoardUnit.setText(bean.getUnit());

            //Limit the item width to a third of the available screen width
            //The parent control needs to ensure the width
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemDashBoardLayout.measure(widthSpec, heightSpec);

            // Measuring with unspecified specs gives the row's natural, unconstrained width in
            // pixels.
            int width = itemDashBoardLayout.getMeasuredWidth();//获取宽度

            int widthDp = DimensionUtil.px2dp(context, width);//px to dp
            ViewGroup.LayoutParams params = itemDashBoardLayout.getLayoutParams();
            int widthPx = DimensionUtil.getScreenWidthDp(context);
            SpeechLayoutConfig layoutConfig = new SpeechLayoutConfig(context);
            // Example: with a 360 dp screen and totalWeight of 30, averageW is 110 dp; a natural
            // width of 150 dp is capped to 110 dp (converted back to px), while 90 dp leaves the
            // layout params unchanged.
            int averageW = (widthPx - layoutConfig.totalWeight()) / 3;
            if (widthDp > averageW) {
                params.width = DimensionUtil.dp2px(context, averageW);//dp to px
            }

            itemDashBoardLayout.setLayoutParams(params);
        }

    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        onRecyclerViewListener = listener;
    }

    /**
     * Callback receiving the tapped row's layout view and its layout position.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

    }
}
