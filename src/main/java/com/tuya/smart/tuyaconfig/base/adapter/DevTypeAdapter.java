/*
 * List adapter that shows device types as rows of icon, name and divider. setData replaces the
 * backing list and triggers a redraw. getView inflates a row layout only when no view is offered
 * for reuse, then fills it from the wrapper at that position.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.syteno.stencil.global.FrescoManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewHolderHelper;

public class DevTypeAdapter extends BaseAdapter {

    private static final String TAG = "DevTypeAdapter";
    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Never reassigned in this class. setData copies the given entries into it instead of keeping
     * the caller's list.
     */
    private List<DeviceTypeBeanWrapper> mDataList = new ArrayList<>();

    public DevTypeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * datas must not be null, since addAll throws on a null collection.
     */
    public void setData(List<DeviceTypeBeanWrapper> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.config_list_dev_type, parent, false);
        }
        ImageView icon = ViewHolderHelper.findView(convertView, R.id.iv_device_type_icon);
        TextView name = ViewHolderHelper.findView(convertView, R.id.tv_device_type);
        View line = ViewHolderHelper.findView(convertView, R.id.line);
        DeviceTypeBeanWrapper wrapper = mDataList.get(position);
        FrescoManager.getInstance().load(wrapper.getIconUrl(), icon);
        // Backgrounds are cleared on every bind, so a reused row carries none over.
        icon.setBackground(null);
        name.setBackground(null);
        name.setText(wrapper.getName());
        // The divider is hidden only on the last row: with 5 items, position 4 gives 5 == 5, so it
        // is GONE.
        line.setVisibility(mDataList.size() == position + 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
