/*
 * Carries a result-dialog choice code and its scene tasks from the dialog to whoever handles it;
 * both values are set once in the constructor and only read after that.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * The user's answer to the Zigbee result dialog: 20 / 30 save a new / changed scene with the tasks
 * the gateways took, 40 / 60 retry the refused ones, 50 puts the tasks back.
 */
public class ZigbeeValidateEventModel {
    private int type;

    /**
     * The list is stored as given and is not copied.
     */
    private List<SceneTask> tasks;

    public ZigbeeValidateEventModel(int type, List<SceneTask> tasks) {
        this.type = type;
        this.tasks = tasks;
    }

    public int getType() {
        return type;
    }

    public List<SceneTask> getTasks() {
        return tasks;
    }
}
