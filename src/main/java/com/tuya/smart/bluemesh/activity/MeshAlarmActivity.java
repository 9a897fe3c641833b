/*
 * Reads everything except the time from the intent: the mesh id, the device id, an optional group
 * id, the repeat mask and the dp text. On save it builds a JSON object with the single key 42,
 * whose value packs the picked time, the mask and the dp text. It sends this through
 * BlueMeshDevice together with the pcc of the device's category. With a group it multicasts to the
 * group's local id; otherwise it publishes to the device's node id. Success posts
 * AlarmTimerEventModel and closes the screen, while an error only shows a toast.
 */
package com.tuya.smart.bluemesh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import unnamed.BlueMeshDevice;
import unnamed.MeshDpUtils;
import unnamed.ToastUtil;

/**
 * A timer kept by mesh nodes themselves: at the time picked (on the repeat days, a 7-bit mask from
 * Sunday) the node sets the panel's data points. The timer goes to the node as data point 42,
 * "HH:mm|repeat|dps", or to every node of a group by its local id.
 */
public class MeshAlarmActivity extends BaseActivity {
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    private static final String TIMER_DP = "42";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_mesh_alarm);
        initToolbar();
        setTitle(getIntent().getStringExtra("extra_task_name"));
        final TimePicker picker = (TimePicker) findViewById(R.id.tp_mesh_alarm);
        findViewById(R.id.btn_mesh_alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(picker.getCurrentHour(), picker.getCurrentMinute());
            }
        });
    }

    private void save(int hour, int minute) {
        String meshId = getIntent().getStringExtra("extra_mesh_id");
        // The device is looked up even when saving for a group, because its category picks the pcc
        // on both paths.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra("extra_devid"));
        // -1 means no group; a group id whose group cannot be found also falls back to the single
        // node.
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        JSONObject dps = new JSONObject();
        // %02d pads to two digits. Example: 7:05 with repeat 62 and dp text {"1":true} gives
        // "07:05|62|{"1":true}"; a missing repeat extra gives 0.
        dps.put(TIMER_DP, String.format("%02d:%02d|%d|%s", hour, minute,
                getIntent().getIntExtra("extra_repeat_mode", 0), getIntent().getStringExtra("extra_dp")));
        String pcc = MeshDpUtils.getPcc(device.getCategory());
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(MeshAlarmActivity.this, error);
            }

            @Override
            public void onSuccess() {
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
                finish();
            }
        };
        BlueMeshDevice mesh = new BlueMeshDevice(meshId);
        GroupBean group = groupId == -1 ? null : TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (group != null) {
            mesh.multicastDps(group.getLocalId(), pcc, dps.toJSONString(), callback);
        } else {
            mesh.publishDps(device.getNodeId(), pcc, dps.toJSONString(), callback);
        }
    }
}
