/*
 * Presenter for a device's alarm timer list: it builds its model from a task name, device id and
 * group id, and when a timer is chosen it opens NewDpAlarmSettingActivity with that timer wrapped
 * and tagged with the group id. createPresenter reads those three fields, so the constructor
 * assigns them before calling init and registerTimerRule. The settings screen also receives the
 * hosting activity's repeat mode, the adapter's title colour and, when set, the task name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class AlarmSettingPresenter extends BaseAlarmPresenter {

    private String taskName = "";
    private String deviceId = "";
    private int repeatMode = 0;
    private long groupId;

    public AlarmSettingPresenter(Activity activity, IAlarmListView iAlarmListView, String id, String name, long groupId, List<AlarmDpBean> menuBeans) {
        super();
        taskName = name;
        deviceId = id;
        this.groupId = groupId;
        init(activity, iAlarmListView, id, id, menuBeans);
        registerTimerRule();
    }

    @Override
    protected void createPresenter() {
        mPresenter = new AlarmTimerModel(activity, mHandler, taskName, deviceId, groupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void openAlarmSetting(AlarmTimerBean bean) {
        // The repeat mode is read again from the hosting activity's intent on every call, falling
        // back to 0 when the extra is absent, and is passed on under the same key.
        repeatMode = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        Intent intent = new Intent(activity, NewDpAlarmSettingActivity.class);
        AlarmTimerWrapperBean settingBean = toWrapperBean(bean);
        intent.putExtra("GWTIMER", settingBean);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", adapter.getTitleColorSegment());
        // The task-name extra is left out for an empty name, and also for a null one, since
        // isEmpty treats both the same.
        if (!TextUtils.isEmpty(taskName)) {
            intent.putExtra("extro_task_name", taskName);
        }
       ActivityUtils.startActivity(activity, intent, 0, false);
    }

    @NonNull
    @Override
    protected AlarmTimerWrapperBean toWrapperBean(AlarmTimerBean bean) {
        // The group id is added to the base wrapper, so the settings screen receives it inside the
        // GWTIMER extra.
        AlarmTimerWrapperBean settingBean = super.toWrapperBean(bean);
        settingBean.setGroupId(groupId);
        return settingBean;
    }
}
