/*
 * Binds each scene task to a row that shows an icon, a name, the operation text and an execution
 * status. Tasks that enable, disable or trigger another scene take their name from the scene map
 * and show as done at once, and they post a SceneEntityState on the SDK event bus. A device task's
 * status comes from the device's online state, its schema modes and its current dp values, and
 * otherwise from the wrapper's success and timeout flags. The task list and the scene map are
 * copied into the adapter's own collections, so later changes to the caller's objects don't reach
 * the rows.
 */
package com.tuya.smart.scene.matrix.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.ModeEnum;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceOnlineChecker;
import unnamed.SceneEntityState;

public class MatrixSceneExecuteAdapter extends RecyclerView.Adapter<MatrixSceneExecuteAdapter.SceneExecuteViewHolder> {

    private final LayoutInflater mLayoutInflater;
    /**
     * This list is created in the constructor and only refilled in place, so it is never null
     * while the adapter is used.
     */
    private List<SceneTaskWrapper> mData;
    private Context mContext;
    /**
     * The map is keyed by scene id and looked up with a task's entity id to name scene-related
     * tasks.
     */
    private Map<String, SmartSceneBean> mSceneMap = new HashMap<>();

    public MatrixSceneExecuteAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        mContext = context;
    }

    /**
     * The list is cleared and refilled rather than replaced, and all rows are rebound.
     */
    public void updateData(List<SceneTaskWrapper> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Entries from an earlier call are dropped, not merged, and no rows are rebound here.
     */
    public void setSceneMap(Map<String, SmartSceneBean> sceneMap) {
        mSceneMap.clear();
        mSceneMap.putAll(sceneMap);
    }


    @Override
    public SceneExecuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneExecuteViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_matrix_excute, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneExecuteViewHolder holder, int position) {
        holder.update(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class SceneExecuteViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivDevIcon;
        TextView tvDevName;
        TextView tvTaskOperate;//任务描述，即具体的执行操作，如开关开启，亮度50%
        ProgressBar pbLoading;//执行中状态
        TextView tvStatus;//未联网，已执行，未响应

        public SceneExecuteViewHolder(View itemView) {
            super(itemView);
            ivDevIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_dev_icon);
            tvDevName = (TextView) itemView.findViewById(R.id.tv_dev_name);
            tvTaskOperate = (TextView) itemView.findViewById(R.id.tv_task_describe);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_scene_execute);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_scene_status);
        }

        /**
         * When the wrapper has no icon URL, the row falls back to a local drawable.
         */
        public void update(SceneTaskWrapper wrapper) {
            String url = wrapper.getDevIconUrl();
            if (TextUtils.isEmpty(url)) {
                ivDevIcon.setImageResource(R.drawable.scene_mist_icon_qt);
            } else {
                ivDevIcon.setImageURI(Uri.parse(url));
            }
            // Enable and disable tasks act on another scene. If that scene's id is missing from
            // the map, the name view keeps whatever text the recycled row already had. The status
            // always shows the OK icon with no text.
            if (TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable") || TextUtils.equals(wrapper.getActionExecutor(), "ruleDisable")) {
                if (mSceneMap != null) {
                    SmartSceneBean bean = mSceneMap.get(wrapper.getEntityId());
                    if (bean != null) {
                        tvDevName.setText(bean.getName());
                    }
                    pbLoading.setVisibility(View.GONE);
                    tvTaskOperate.setText(TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable") ?
                            mContext.getString(R.string.ty_touch) :
                            mContext.getString(R.string.ty_disable));
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("");
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                    // The posted state carries the entity id and true for ruleEnable or false for
                    // ruleDisable.
                    TuyaSdk.getEventBus().post(new SceneEntityState(wrapper.getEntityId(),
                            TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable")));
                }
            } else if (TextUtils.equals(wrapper.getActionExecutor(), "ruleTrigger")) {
                if (mSceneMap != null) {
                    SmartSceneBean bean = mSceneMap.get(wrapper.getEntityId());
                    if (bean != null) {
                        tvDevName.setText(bean.getName());
                    }
                    pbLoading.setVisibility(View.GONE);
                    tvTaskOperate.setText(mContext.getString(R.string.ty_exe));
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText("");
                    tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                    TuyaSdk.getEventBus().post(new SceneEntityState(wrapper.getEntityId(),
                            TextUtils.equals(wrapper.getActionExecutor(), "ruleEnable")));
                }
            } else {
                tvDevName.setText(wrapper.getEntityName());
                // The operation text joins each "label:value" pair with "/". For example, entries
                // ["Switch","On"] and ["Brightness","50%"] give "Switch/On" joined as
                // "Switch:On/Brightness:50%" once the trailing slash is cut. Entries with fewer
                // than two values are skipped, and the order follows the map's iteration order.
                StringBuilder builder = new StringBuilder();
                Map<String, List<String>> dps = wrapper.getActionDisplayNew();
                if (dps != null && dps.size() > 0) {
                    Set<Map.Entry<String, List<String>>> entries = dps.entrySet();
                    for (Map.Entry<String, List<String>> entry : entries) {
                        List<String> values = entry.getValue();
                        if (values != null && values.size() > 1) {
                            builder.append(values.get(0)).append(":").append(values.get(1)).append("/");
                        }
                    }
                    tvTaskOperate.setText(builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "");
                } else {
                    tvTaskOperate.setText("");
                }

                // The device is looked up by the task's entity id. When no device is found, the
                // row shows the device-null text.
                DeviceBean device = TuyaUser.getDeviceInstance().getDev(wrapper.getEntityId());
                if (device !=null) {
                    boolean isDeviceInstanceOnline = device.getIsOnline();
                    // For BLE mesh devices, the cloud online check replaces the device's own
                    // online flag.
                    if (device.isBleMesh()) {
                        isDeviceInstanceOnline = DeviceOnlineChecker.isDeviceCloudOnline(device);
                    }
                    if (isDeviceInstanceOnline) {
                        //业务主动上报类
                        boolean hasModeWR = false;
                        // A device counts as reporting by itself if any schema entry's mode equals
                        // the WR mode type.
                        if (device.getProductBean() != null) {
                            Map<String, SchemaBean> schemaMap = device.getProductBean().getSchemaInfo().getSchemaMap();
                            if (schemaMap != null && !schemaMap.isEmpty()) {
                                for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
                                    SchemaBean schemaBean = entry.getValue();
                                    if (schemaBean.getMode().equals(ModeEnum.WR.getType())) {
                                        hasModeWR = true;
                                        break;
                                    }
                                }
                            }
                        }
                        //action dpcode值是否和实际dp值相等
                        boolean isDpCodeEquals = false;
                        // The flag is set if any executor property matches, by equals, the
                        // device's current dp value under the same key. Null values on either side
                        // never match.
                        Map<String, Object> executorProperty = wrapper.getExecutorProperty();
                        Set<Map.Entry<String, Object>> entrySet = executorProperty.entrySet();
                        for (Map.Entry<String, Object> entry : entrySet) {
                            Object entryValue = entry.getValue();
                            Object deviceDpValue = device.getDps().get(entry.getKey());
                            if (deviceDpValue != null && entryValue != null && entryValue.equals(deviceDpValue)) {
                                isDpCodeEquals = true;
                            }
                        }
                        // If any of the three conditions holds, the row is marked done at once
                        // without waiting for feedback. Otherwise the wrapper's flags decide, with
                        // success checked before timeout.
                        if ((device.getProductBean() != null && device.getProductBean().getCapability() == 8192)
                                || hasModeWR
                                || isDpCodeEquals) {
                            pbLoading.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setText("");
                            tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                        } else {
                            if (wrapper.isExecuteSuccess()) {
                                pbLoading.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.VISIBLE);
                                tvStatus.setText("");
                                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.scene_execute_ok), null);
                            } else if (wrapper.isTimeOut()) {
                                pbLoading.setVisibility(View.GONE);
                                tvStatus.setVisibility(View.VISIBLE);
                                tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_no_respond));
                                tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                            } else {
                                // While the task is still pending, the status is hidden but keeps
                                // its space and the spinner shows.
                                tvStatus.setVisibility(View.INVISIBLE);
                                pbLoading.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // When the device is offline, mesh devices show the
                        // not-connected-to-gateway text and other devices show the offline text,
                        // both with the warning icon.
                        pbLoading.setVisibility(View.GONE);
                        tvStatus.setVisibility(View.VISIBLE);
                        if (device.isBleMesh()) {
                            tvStatus.setText(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                        } else {
                            tvStatus.setText(mContext.getString(R.string.ty_smart_scene_feedback_offline));
                        }
                        tvStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.scene_execute_ill), null);
                    }
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(mContext.getString(R.string.ty_smart_scene_device_null));
                }
            }
        }
    }
}
