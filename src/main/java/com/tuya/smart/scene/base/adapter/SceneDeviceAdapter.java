/*
 * Fills a ListView-style list of devices, each row showing the device icon, its name and a status
 * dot. getView reuses row views through a holder stored in the view tag. The holder's bind sets
 * the icon from the bean's URL, appends a preview label when the runtime environment is "pre", and
 * picks the dot from the live online state and the share flag.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.R;

import java.util.List;

import unnamed.BaseViewHolder;

public class SceneDeviceAdapter extends BaseAdapter {

    protected Context mContext;
    protected int mResource;
    /**
     * Holds the caller's list as given: setData swaps the reference and refreshes, and getData
     * hands the same list back.
     */
    protected List<DeviceBean> mData;
    protected LayoutInflater mInflater;

    public SceneDeviceAdapter(Context context, int resource, List<DeviceBean> objects) {
        this.mContext = context;
        this.mResource = resource;
        this.mData = objects;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0, so item IDs cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceBean data = mData.get(position);
        DeviceViewHolder gwDevViewHolder;
        // A row is inflated and its holder stored as the view tag only on first use. Recycled rows
        // get their holder back from the tag, so every view passed in must have come from this
        // method.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, null);
            gwDevViewHolder = new DeviceViewHolder(convertView);
            convertView.setTag(gwDevViewHolder);
        } else {
            gwDevViewHolder = (DeviceViewHolder) convertView.getTag();
        }
        gwDevViewHolder.bind(data);
        return convertView;
    }

    public List<DeviceBean> getData() {
        return mData;
    }

    public void setData(List<DeviceBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public class DeviceViewHolder extends BaseViewHolder {
        public ImageView statusDot;
        public SimpleDraweeView icon;
        public TextView nameView;

        /**
         * Generic entry point from the base holder; the object must be a DeviceBean or the cast
         * throws.
         */
        @Override
        public void initData(Object object) {
            DeviceBean data = (DeviceBean) object;
            bind(data);
        }

        public DeviceViewHolder(View contentView) {
            super(contentView);
            statusDot = (ImageView) contentView.findViewById(R.id.iv_device_list_dot);
            icon = (SimpleDraweeView) contentView.findViewById(R.id.iv_device_icon);
            nameView = (TextView) contentView.findViewById(R.id.tv_device);
        }


        public void bind(DeviceBean sceneDevBean) {
            int resid;
            icon.setImageURI(Uri.parse(sceneDevBean.getIconUrl()));

            String name = sceneDevBean.getName();

            String env = sceneDevBean.getRuntimeEnv();
            // For example, a device named "Lamp" in environment "pre" is shown as "Lamp" followed
            // by the preview string.
            if (!TextUtils.isEmpty(env) && "pre".equals(env)) {
                name += mContext.getString(R.string.env_preview);
            }
            nameView.setText(name);

            // Online state comes from the device instance lookup, not the passed bean, and a
            // device not found there counts as offline. Shared devices get the share icon and
            // others the dot, green when online and gray otherwise.
            DeviceBean dev = TuyaUser.getDeviceInstance().getDev(sceneDevBean.getDevId());
            if (dev != null && dev.getIsOnline()) {
                if (sceneDevBean.getIsShare()) {
                    resid = R.drawable.ty_devicelist_share_green;
                } else {
                    resid = R.drawable.ty_devicelist_dot_green;
                }
            } else {
                if (sceneDevBean.getIsShare()) {
                    resid = R.drawable.ty_devicelist_share_gray;
                } else {
                    resid = R.drawable.ty_devicelist_dot_gray;
                }
            }
            statusDot.setImageResource(resid);
        }
    }
}
