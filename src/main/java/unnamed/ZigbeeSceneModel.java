/*
 * Merges the outcome of a ZigBee local scene configuration into one list and remembers which tasks
 * succeeded.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.house.model.ISceneZigbeeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZigbeeSceneModel extends BaseModel implements ISceneZigbeeModel {

    private List<SceneTask> successTasks = new ArrayList<>();

    private List<SceneTask> failTasks = new ArrayList<>();

    public ZigbeeSceneModel (Context mContext) {
        super(mContext);
    }

    /**
     * The map must hold both sucTasks and failTasks; a missing key gives null, and addAll then
     * throws. The result lists successes first. The stored lists are the map's own and are
     * replaced on each call, so getSuccessTasks reflects the last merge.
     */
    public List<SceneTask> mergeTasks(Map<String, List<SceneTask>> map) {
        List<SceneTask> tasks = new ArrayList<>();
        successTasks = map.get("sucTasks");
        failTasks = map.get("failTasks");
        tasks.addAll(successTasks);
        tasks.addAll(failTasks);

        return tasks;
    }

    public List<SceneTask> getSuccessTasks() {
        return successTasks;
    }

    @Override
    public void onDestroy() {

    }
}
