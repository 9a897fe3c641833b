/*
 * Shows the tasks of a scene in a RecyclerView, each a wrapper holding a display bean and the
 * SceneTask it came from. On bind the adapter works out whether the task runs another scene and
 * copies the last action-display text into the bean's status. It also resolves the device's online
 * state, then passes all of this, with the scene map, to the holder's update. Scene tasks take
 * their title and icon from the map entry keyed by the bean's device ID when one exists. setData
 * and setSceneMap do not refresh the view, so the caller notifies after calling them.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceTaskBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceOnlineChecker;

public class SceneDeviceTaskAdapter extends RecyclerView.Adapter<SceneDeviceTaskAdapter.SceneDeviceTaskViewHolder> {

    private OnSceneTaskItemClickListener mItemClickListener;
    private OnSceneTaskItemLongClickListener mOnItemLongClickListener;

    private List<SceneDeviceTaskWapperBean> mData;

    private final LayoutInflater mLayoutInflater;

    private Context mContext;

    /**
     * Maps a key to scene data; update looks it up with the bean's device ID for scene tasks.
     */
    private Map<String, SmartSceneBean> mSceneMap = new HashMap<String, SmartSceneBean>();

    public SceneDeviceTaskAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = new ArrayList<SceneDeviceTaskWapperBean>();
    }

    /**
     * The list is copied into the adapter's own list; a null argument throws at addAll.
     */
    public void setData(List<SceneDeviceTaskWapperBean> tasks) {

        this.mData.clear();
        this.mData.addAll(tasks);
    }

    public void setSceneMap(Map<String, SmartSceneBean> map) {

        this.mSceneMap = map;
    }

    @Override
    public SceneDeviceTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.scene_recycle_item_device_task, parent, false);
        return new SceneDeviceTaskViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SceneDeviceTaskViewHolder holder, final int position) {

        final SceneDeviceTaskWapperBean taskWapperBean = mData.get(position);

        SceneDeviceTaskBean sceneDeviceTaskBean = taskWapperBean.getDeviceTaskBean();
        SceneTask task = taskWapperBean.getTask();

        // 根据action executor是否以rule开头判断是否是场景任务
        boolean isSceneType = false;
        if (!TextUtils.isEmpty(task.getActionExecutor()) && task.getActionExecutor().startsWith("rule")) {
            isSceneType = true;
        }

        // Each entry with a non-empty name list overwrites the status with that list's last
        // element, so the entry visited last wins; {"1": ["Switch", "On"]} sets status "On". The
        // bean is changed in place, so the value stays on it after the bind.
        Map<String, List<String>> map = task.getActionDisplayNew();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                List<String> nameList = entry.getValue();
                if (nameList != null && nameList.size() > 0) {
                    sceneDeviceTaskBean.setStatus(nameList.get(nameList.size() - 1));
                }
            }
        }

        String devId = sceneDeviceTaskBean.getDevId();
        // A device not found by the lookup is treated as online, so no offline label shows. BLE
        // mesh devices take their state from the cloud-online check instead of the device flag.
        boolean isOnline = true;
        DeviceBean dev = TuyaUser.getDeviceInstance().getDev(devId);
        if (dev != null) {
            if (dev.isBleMesh()) {
                isOnline = DeviceOnlineChecker.isDeviceCloudOnline(dev);
            } else {
                isOnline = dev.getIsOnline();
            }
        }
        holder.update(sceneDeviceTaskBean, isOnline, isSceneType, mSceneMap, mContext);

        // The position is captured at bind time and passed on as is. Both listeners are called
        // without a null check, so they must be set before rows can be tapped.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(taskWapperBean, position);
            }
        });

        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemLongClickListener.onItemLongClick(taskWapperBean);
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class SceneDeviceTaskViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tyOutline;
        TextView tvStatus;
        SimpleDraweeView ivIcon;
        LinearLayout ll_bottom;

        public SceneDeviceTaskViewHolder(View itemView) {
            super(itemView);

            this.contentView = itemView;

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tyOutline = (TextView) itemView.findViewById(R.id.ty_outline);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
        }

        public void update(SceneDeviceTaskBean bean, boolean isOnline, boolean isSceneType, Map<String, SmartSceneBean> sceneMap,Context mContext) {
            // Looked up only to choose the offline text; when it is null the outline label keeps
            // whatever text it already had.
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
            if (!isSceneType) {
                this.tvTitle.setText(bean.getTitle());

                String roomName = bean.getRoomName();
                if (TextUtils.isEmpty(roomName)) {
                    this.tvSubTitle.setVisibility(View.GONE);
                } else {
                    this.tvSubTitle.setVisibility(View.VISIBLE);
                    this.tvSubTitle.setText(roomName);
                }

                this.tvStatus.setText(bean.getStatus());

                String s="";
                if (devBean != null) {
                    if(devBean.isBleMesh()) {
                        s= mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw);
                    }else{
                        s= mContext.getString(R.string.ty_smart_scene_device_offline);
                    }
                    this.tyOutline.setText(s);
                }
                // The bottom row is hidden only when both the offline label and the room name are
                // hidden; an offline device with no room still shows it.
                this.tyOutline.setVisibility(isOnline?View.GONE:View.VISIBLE);

                if(tyOutline.getVisibility()==View.GONE && this.tvSubTitle.getVisibility() == View.GONE){
                    this.ll_bottom.setVisibility(View.GONE);
                }else{
                    this.ll_bottom.setVisibility(View.VISIBLE);
                }
                // With no icon URL, the icon is left unchanged.
                if (!TextUtils.isEmpty(bean.getIconUrl())) {
                    this.ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                }
            } else {
                // If the scene is found, its name becomes the title and its background is the
                // fallback icon when the bean has no URL; otherwise the bean's own title and URL
                // are used.
                SmartSceneBean smartSceneBean = sceneMap.get(bean.getDevId());
                if (null != smartSceneBean) {
                    this.tvTitle.setText(smartSceneBean.getName());

                    if (TextUtils.isEmpty(bean.getIconUrl())) {
                        this.ivIcon.setImageURI(Uri.parse(smartSceneBean.getBackground()));
                    } else {
                        this.ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                    }
                } else {
                    this.tvTitle.setText(bean.getTitle());
                    if (!TextUtils.isEmpty(bean.getIconUrl())) {
                        this.ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                    }
                }
                // Scene rows always show the bottom row and subtitle and never the offline label.
                this.ll_bottom.setVisibility(View.VISIBLE);
                this.tvSubTitle.setText(bean.getSubTitle());
                this.tvSubTitle.setVisibility(View.VISIBLE);
                this.tvStatus.setText(bean.getStatus());
                this.tyOutline.setVisibility(View.GONE);
            }
        }

    }

    public interface OnSceneTaskItemClickListener {
        void onItemClick(SceneDeviceTaskWapperBean sceneDeviceTaskBean, int position);
    }

    public void setmItemClickListener(OnSceneTaskItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnSceneTaskItemLongClickListener {
        void onItemLongClick(SceneDeviceTaskWapperBean sceneDeviceTaskBean);
    }

    public void setmOnItemLongClickListener(OnSceneTaskItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * A position at or past the end returns a fresh empty wrapper; with two tasks, position 2
     * yields a new one.
     */
    public SceneDeviceTaskWapperBean getBean(int position) {

        return this.mData.size() > position ? this.mData.get(position) : new SceneDeviceTaskWapperBean();
    }
}
