/*
 * Event pairing an int type with a list of scene tasks.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.List;

public class SceneTaskListEvent {
    /**
     * The constructor always replaces this empty default with its argument, which may be null.
     */
    private List<SceneTask> tasks = new ArrayList<>();
    private int type = 0;

    public SceneTaskListEvent(int type, List<SceneTask> tasks) {
        this.type = type;
        this.tasks = tasks;
    }

    public List<SceneTask> getTasks() {
        return tasks;
    }

    public int getType() {
        return type;
    }
}
