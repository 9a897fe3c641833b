/*
 * Shows a scene's task list while it executes, and sizes the content area to the number of tasks.
 * The constructor gives the scene to the model and schedules message 910 ten seconds later.
 * handleMessage refreshes the whole list on 910 (only when the model reports updated tasks) and on
 * 911, and refreshes one row on 909. onDestroy cancels the pending 910 before it destroys the
 * model.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.model.ISceneExecuteModel;
import com.tuya.smart.scene.base.view.ISceneExecuteView;
import com.tuya.smart.scene.house.bean.SceneTaskWrapper;
import com.tuya.smart.scene.house.bean.SmartSceneBean;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {

    private Context context;
    private ISceneExecuteModel model;
    private ISceneExecuteView view;

    public SceneExecutePresenter(Context context, ISceneExecuteView view, SmartSceneBean sceneBean) {
        this.view = view;
        this.context = context;
        model = new SceneExecuteModel(context, mHandler, sceneBean);
        model.setScene(sceneBean);
        // This one-shot delay is not rescheduled in handleMessage, so 910 arrives at most once.
        mHandler.sendEmptyMessageDelayed(910, 10000);
    }

    public void updateLayout() {
        //显示子列表,最多显示4个子任务的高度
        List<SceneTaskWrapper> wrapperList = model.getTaskWrappers();
        int taskShowCount = wrapperList.size();
        // Rows shown are the task count plus one, capped at 4: 2 tasks give 3 rows and 6 tasks
        // give 4.
        taskShowCount = taskShowCount >= 4 ? 4 : (taskShowCount + 1);

        //底部按钮区域高度为80dp,每个item高度为56dp
        int dp = 80 + 56 * taskShowCount;
        // For 3 rows the total is 80 + 168 = 248 dp and the list part is 168 dp, both converted to
        // pixels.
        view.resetContentLayoutHeight(DensityUtil.dip2px(context, dp), DensityUtil.dip2px(context, 56 * taskShowCount));

        view.updateSceneName(model.getSceneName());
        view.updateSceneTaskList(wrapperList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 910:
                if (model.isTaskUpdated()) {
                    view.updateSceneTaskList(model.getTaskWrappers());
                }
                break;
            case 909:
                // The message object must be an Integer row index.
                view.updateSceneTaskListItem((Integer) msg.obj);
                break;
            case 911:
                view.updateSceneTaskList(model.getTaskWrappers());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The delayed 910 is removed first so that it can't call into the model after the model is
        // destroyed.
        mHandler.removeMessages(910);
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
