/*
 * Shows a RecyclerView list of scene conditions, each a wrapper holding a display bean and the
 * condition it came from. setData copies the caller's items into the adapter's own list, and
 * onCreateViewHolder inflates one row layout. onBindViewHolder hands the wrapper to the holder's
 * update, which picks the icon, title, subtitle and time text. Tap and long-press are passed to
 * optional listeners along with the wrapper of the bound row. setData does not notify the
 * RecyclerView, so the caller has to refresh it afterwards.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.SceneDeviceConditionBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.StatusBarUtils;

public class SceneConditionAdapter extends RecyclerView.Adapter<SceneConditionAdapter.SceneDeviceConditionViewHolder> {

    private final Context mContext;
    private OnSceneConditionItemClickListener mItemClickListener;
    private OnSceneConditionItemLongClickListener mOnItemLongClickListener;

    /**
     * The adapter's own list: setData clears and refills it rather than keeping the caller's list,
     * so later changes to that list are not seen here.
     */
    private List<SceneDeviceConditionWapperBean> mSceneConditionBeen;

    public SceneConditionAdapter(Context mContext) {
        this.mContext = mContext;
        this.mSceneConditionBeen = new ArrayList<SceneDeviceConditionWapperBean>();
    }

    @Override
    public SceneDeviceConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.scene_recycle_itemdevice_condition, parent, false);
        return new SceneDeviceConditionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SceneDeviceConditionViewHolder holder, int position) {

        // The wrapper is captured as final so the listeners created below report the item bound
        // now, not whatever the holder shows after it is reused.
        final SceneDeviceConditionWapperBean sceneConditionBean = mSceneConditionBeen.get(position);

        holder.update(sceneConditionBean);

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(sceneConditionBean);
                }
            }
        });

        // Returns true only when a listener is set, so with no listener the long press is left
        // unconsumed.
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(sceneConditionBean);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSceneConditionBeen.size();
    }

    static class SceneDeviceConditionViewHolder extends RecyclerView.ViewHolder {

        View contentView;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvTime;
        TextView tvStatus;
        SimpleDraweeView ivIcon;

        SceneDeviceConditionViewHolder(View itemView) {
            super(itemView);

            this.contentView = itemView;

            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);

        }

        /**
         * Both the display bean and the condition inside the wrapper are dereferenced without
         * checks, so neither may be null.
         */
        public void update(SceneDeviceConditionWapperBean wapperBean) {

            SceneDeviceConditionBean bean = wapperBean.getDeviceTaskBean();
            SceneCondition conditionBean = wapperBean.getConditionReqBean();
            // A row counts as a device only when it has a device ID and the device instance finds
            // that device; an empty or unknown ID leaves it false.
            boolean isDev = false;
            if (!TextUtils.isEmpty(bean.getDevId())) {
                DeviceBean dev = TuyaUser.getDeviceInstance().getDev(bean.getDevId());
                if (dev != null) {
                    isDev = true;
                }
            }
            // Entity type 6 always gets the timer drawable. Otherwise a found device gets the
            // control-device drawable even when an icon URL exists, a non-device with a URL loads
            // that URL, and a non-device without one gets the default drawable.
            if (conditionBean.getEntityType() == 6){
                this.ivIcon.setImageResource(R.drawable.scene_timer);
            }else{
                if (!TextUtils.isEmpty(bean.getIconUrl())) {
                    if (isDev){
                        this.ivIcon.setImageResource(R.drawable.scene_control_device);
                    }else{
                    this.ivIcon.setImageURI(Uri.parse(bean.getIconUrl()));
                    }
                } else {

                    this.ivIcon.setImageResource(isDev ? R.drawable.scene_control_device
                            : R.drawable.scene_condition_default);
                }
            }

            this.tvTitle.setText(bean.getTitle());

            String sub = bean.getSubTitle();
            // An empty or null subtitle hides both the subtitle and the time fields.
            if (TextUtils.isEmpty(sub)) {
                this.tvSubTitle.setVisibility(View.GONE);
                this.tvTime.setVisibility(View.GONE);
            } else {
                this.tvSubTitle.setVisibility(View.VISIBLE);
                // The default cap is 180 dp; only entity type 6 narrows it to 150 dp on compact
                // screens.
                this.tvSubTitle.setMaxWidth(DensityUtil.dip2px(TuyaSdk.getApplication().getApplicationContext(), 180.0F));

                if (conditionBean.getEntityType() == 6){
                    if (StatusBarUtils.isCompactScreen(TuyaSdk.getApplication().getApplicationContext())){
                        this.tvSubTitle.setMaxWidth(DensityUtil.dip2px(TuyaSdk.getApplication().getApplicationContext(), 150.0F));
                    }else {
                        this.tvSubTitle.setMaxWidth(DensityUtil.dip2px(TuyaSdk.getApplication().getApplicationContext(), 180.0F));
                    }
                    // 定时条件的副标题以 "_" 分隔日期与时间
                    String[] split = sub.split("_");
                    // Only the first two pieces are shown: "Mon_08:00" gives subtitle "Mon" and
                    // time "08:00", "a_b_c" gives "a" and "b" and drops "c", and a string with no
                    // "_" is shown whole with the time hidden.
                    if (split.length > 1){
                        this.tvSubTitle.setText(split[0]);
                        this.tvTime.setText(split[1]);
                        this.tvTime.setVisibility(View.VISIBLE);
                    }else{
                        this.tvSubTitle.setText(sub);
                        this.tvTime.setVisibility(View.GONE);
                    }
                }else{
                    this.tvSubTitle.setText(sub);
                    this.tvTime.setVisibility(View.GONE);
                }

            }

            if (null != bean.getStatus()) {
                bean.getStatus();
            }
            // The status field is hidden on every bind.
            this.tvStatus.setVisibility(View.GONE);
        }
    }

    public interface OnSceneConditionItemClickListener {
        void onItemClick(SceneDeviceConditionWapperBean sceneConditionBean);
    }

    public void setmItemClickListener(OnSceneConditionItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnSceneConditionItemLongClickListener {
        void onItemLongClick(SceneDeviceConditionWapperBean sceneConditionBean);
    }

    public void setmOnItemLongClickListener(OnSceneConditionItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * A null list just leaves the adapter empty.
     */
    public void setData(List<SceneDeviceConditionWapperBean> tasks) {

        this.mSceneConditionBeen.clear();

        if (tasks != null) {
            this.mSceneConditionBeen.addAll(tasks);
        }
    }

    /**
     * A position at or past the end returns a fresh empty wrapper instead of throwing; with three
     * items, position 3 yields a new wrapper. A negative position still reaches get and throws.
     */
    public SceneDeviceConditionWapperBean getConditionBean(int position) {

        return this.mSceneConditionBeen.size() > position ? this.mSceneConditionBeen.get(position) : new SceneDeviceConditionWapperBean();
    }
}
