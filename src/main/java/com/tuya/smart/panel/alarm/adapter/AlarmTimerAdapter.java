/*
 * Turns timer beans into one-line rows for a ListView. Each row shows the time, then the name and
 * value label of each data point whose stored value matches one of its range keys, then the repeat
 * days or the "once" text. setTimers replaces the whole list and refreshes. The title colour is
 * only kept for the caller to read.
 */
package com.tuya.smart.panel.alarm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a timer list: time, the named values it sets, and its days (or once). Keeps the
 * title colour the panel asked for, for the timer setting screen.
 */
public class AlarmTimerAdapter extends BaseAdapter {
    /**
     * Index 0 is Sunday; day i matches character i of a timer's loops string.
     */
    private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private final Context context;
    private final List<AlarmDpBean> dps;
    /**
     * Only returned by getTitleColorSegment; no row uses it.
     */
    private final int titleColorSegment;
    private final List<AlarmTimerBean> timers = new ArrayList<>();

    public AlarmTimerAdapter(Context context, List<AlarmDpBean> dps, int titleColorSegment) {
        this.context = context;
        this.dps = dps;
        this.titleColorSegment = titleColorSegment;
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not change the rows.
     */
    public void setTimers(List<AlarmTimerBean> list) {
        timers.clear();
        timers.addAll(list);
        notifyDataSetChanged();
    }

    public int getTitleColorSegment() {
        return titleColorSegment;
    }

    @Override
    public int getCount() {
        return timers.size();
    }

    @Override
    public AlarmTimerBean getItem(int position) {
        return timers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across setTimers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        AlarmTimerBean timer = getItem(position);
        StringBuilder text = new StringBuilder(timer.getTime());
        // The value is a JSON object keyed by data point id.
        JSONObject value = JSON.parseObject(timer.getValue());
        for (AlarmDpBean dp : dps) {
            // Looks up the raw value among the range keys; for example, keys [true, false] with
            // values ["On", "Off"] and a stored true gives "On". A value that is missing or not
            // among the keys adds nothing.
            int index = dp.getRangeKeys().indexOf(value.get(dp.getDpId()));
            if (index >= 0) {
                text.append("  ").append(dp.getDpName()).append(": ").append(dp.getRangeValues().get(index));
            }
        }
        StringBuilder days = new StringBuilder();
        // Reads at most seven characters; for loops "0100010" the days are "Mon Fri".
        for (int i = 0; i < DAYS.length && i < timer.getLoops().length(); i++) {
            if (timer.getLoops().charAt(i) == '1') {
                days.append(' ').append(DAYS[i]);
            }
        }
        // When no day is set, the row shows the "once" string.
        text.append("  ").append(days.length() == 0 ? context.getString(R.string.timer_once) : days.toString().trim());
        row.setText(text);
        return row;
    }
}
