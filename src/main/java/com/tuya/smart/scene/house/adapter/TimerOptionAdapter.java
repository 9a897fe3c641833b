/*
 * Shows one row per option, with a check image driven by the character at the same position in the
 * mode string. setOptionList swaps both without redrawing, so the caller must notify afterwards.
 * Each new row stores its check image as its tag, so a rebind needs no lookup.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.scene.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven days of a timer's repeat, Sunday first, each checked when its character of the mask
 * is '1'. A row's tag is its check image, which a tap flips.
 */
public class TimerOptionAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Holds the caller's list itself, not a copy. The entries are string resource ids, since each
     * Integer unboxes into TextView.setText(int).
     */
    private List<Integer> mOptions = new ArrayList<>();
    /**
     * Must be at least as long as the option list: position i reads character i, and a shorter
     * string throws StringIndexOutOfBoundsException.
     */
    private String mMode;

    public TimerOptionAdapter(Context context, String mode) {
        mContext = context;
        mMode = mode;
    }

    public void setOptionList(ArrayList<Integer> options, String mode) {
        mOptions = options;
        mMode = mode;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.scene_item_timer_option, parent, false);
            // The tag is set once, when the row is inflated, and reused rows keep it.
            convertView.setTag(convertView.findViewById(R.id.iv_option_check));
        }
        ((TextView) convertView.findViewById(R.id.tv_option_name)).setText(mOptions.get(position));
        ((ImageView) convertView.getTag()).setImageResource(mMode.charAt(position) == '1'
                ? R.drawable.scene_timer_checked : R.drawable.scene_timer_uncheck);
        return convertView;
    }
}
