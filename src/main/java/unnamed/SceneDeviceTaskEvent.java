/*
 * Carries, over the event bus, the scene tasks that ChooseSmartPresenter builds in edit mode,
 * together with the type value passed to buildSceneTasks.
 */
package unnamed;

import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.List;

public class SceneDeviceTaskEvent {
    public SceneDeviceTaskEvent(List<SceneDeviceTaskWapperBean> list, int type) {
        this.tasks = list;
        this.type = type;
    }

    private List<SceneDeviceTaskWapperBean> tasks;

    private int type;

    public List<SceneDeviceTaskWapperBean> getTasks() {
        return tasks;
    }

    public int getType() {
        return type;
    }
}
