/*
 * Holds one shared ZigBee local scene in a static field. createLocalScene replaces it with a new
 * one built from tasks to add and tasks to delete, getLocalScene returns it, and clearLocalScene
 * drops it.
 */
package unnamed;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class ZigbeeLocalSceneHolder {
    private static ITuyaZigBeeLocalScene localScene;

    public static void createLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks) {
        localScene = TuyaHomeSdk.getSceneManagerInstance().newTuyaZigBeeLocalScene(addTasks, deleteTasks);
    }

    /**
     * Returns null before the first createLocalScene and after clearLocalScene, so callers must
     * create first.
     */
    public static ITuyaZigBeeLocalScene getLocalScene() {
        return localScene;
    }

    public static void clearLocalScene() {
        localScene = null;
    }
}
