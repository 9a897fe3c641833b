/*
 * Lists the devices of one room in a RecyclerView, each row a name and an icon. It implements
 * IDevListAdapter so a room adapter can feed it data and compute diffs. setData copies the list
 * without redrawing, and calcDiffResult compares two lists by device id and name. A tap on a row
 * passes the bound device to the listener given to the constructor, until onDestroy drops it.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SceneDeviceBean;
import com.syteno.stencil.adapter.IDevListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of one room in the scene device chooser; a tap hands the device on.
 */
public class SceneDeviceListAdapter extends RecyclerView.Adapter<SceneDeviceListAdapter.DeviceHolder>
        implements IDevListAdapter<SceneDeviceBean> {

    public interface OnItemClickListener {
        void onItemClick(SceneDeviceBean sceneDevice);
    }

    private final Context mContext;
    /**
     * Owned copy of the devices, filled by setData.
     */
    private final List<SceneDeviceBean> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public SceneDeviceListAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void setData(List<SceneDeviceBean> data) {
        mData.clear();
        // There is no notify call here, so the rows change only when the caller dispatches a diff
        // or notifies the adapter.
        mData.addAll(data);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public DiffUtil.DiffResult calcDiffResult(final List<SceneDeviceBean> oldData, final List<SceneDeviceBean> newData) {
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldData.size();
            }

            @Override
            public int getNewListSize() {
                return newData.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Uses SceneDeviceBean.equals, so two entries are the same item when their device
                // ids match, even if every other field differs.
                return oldData.get(oldPosition).equals(newData.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Only the name counts as content: a device whose icon changed but whose name did
                // not is not redrawn by the diff. TextUtils.equals treats two null names as equal.
                return TextUtils.equals(oldData.get(oldPosition).getName(), newData.get(newPosition).getName());
            }
        });
    }

    @Override
    public void onDestroy() {
        // From here on, the null check in the click handler ignores every tap.
        mListener = null;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(LayoutInflater.from(mContext).inflate(R.layout.scene_item_device, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        // The device is captured at bind time, so the tap hands on the bean that was shown,
        // whatever its later position.
        final SceneDeviceBean bean = mData.get(position);
        holder.tvName.setText(bean.getName());
        // The icon is loaded only when the device has an icon URL.
        if (!TextUtils.isEmpty(bean.getIconUrl())) {
            holder.ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView ivIcon;
        final TextView tvName;

        DeviceHolder(View itemView) {
            super(itemView);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_device_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_device);
        }
    }
}
