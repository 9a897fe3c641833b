/*
 * Shows scene tasks split into success and failure lists, and sizes the content layout to fit
 * them. loadTasks reads the task map from the intent extra "zigbeeTask", merges it through
 * ZigbeeSceneModel, resizes the layout and fills the view. handleMessage applies later updates
 * that arrive as code 2001 with the same map keys.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.view.ISceneZigbeeView;

import java.util.List;
import java.util.Map;

public class ZigbeeScenePresenter extends BasePresenter {
    private Activity activity;
    private ISceneZigbeeView zigbeeView;
    private ZigbeeSceneModel zigbeeTaskHelper;

    public ZigbeeScenePresenter(Context context, ISceneZigbeeView zigbeeView) {
        this.activity = (Activity)context;
        zigbeeTaskHelper = new ZigbeeSceneModel(context);
        this.zigbeeView = zigbeeView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                Result result = (Result)msg.obj;
                Map<String, List<SceneTask>> data = (Map<String, List<SceneTask>>)result.getObj();
                List<SceneTask> successTask = data.get("sucTasks");
                List<SceneTask> failTask = data.get("failTasks");
                zigbeeView.updateSceneTaskList(successTask, failTask);
                break;
        }
        return super.handleMessage(msg);
    }

    public void loadTasks() {

        Map<String, List<SceneTask>> mapTasks = (Map<String, List<SceneTask>>)activity.
                getIntent().getSerializableExtra("zigbeeTask");
        List<SceneTask> tmpList = zigbeeTaskHelper.mergeTasks(mapTasks);
        int dataCount = tmpList.size();
        // heights in dp; the content is capped at 550 and the list shrinks by the overflow
        int listHeight = dataCount * 40;
        int height = listHeight + 119;
        if (height > 215) {
            int contentHeight;
            if (height <= 550) {
                contentHeight = height;
            } else {
                listHeight -= height - 550;
                contentHeight = 550;
            }
            zigbeeView.resetContentLayoutHeight(DensityUtil.dip2px(activity, contentHeight),
                    DensityUtil.dip2px(activity, listHeight));
        }
        List<SceneTask> successTask = mapTasks.get("sucTasks");
        List<SceneTask> failTask = mapTasks.get("failTasks");
        zigbeeView.updateSceneTaskList(successTask, failTask);

        // The fail button is hidden only when the failure list is empty.
        if (failTask.isEmpty()) {
            zigbeeView.hideFailButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    public List<SceneTask> getTaskList() {
        return zigbeeTaskHelper.getSuccessTasks();
    }
}
