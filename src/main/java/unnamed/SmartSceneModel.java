/*
 * Supplies the empty starting objects that SceneModelBase asks for when it builds a new scene: a
 * blank SmartSceneBean, empty condition and task wrapper lists, and an empty scene map. Each
 * factory makes a new instance on every call, so nothing is shared between calls.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.house.bean.SmartSceneBean;
import com.syteno.stencil.bean.SceneDeviceConditionWapperBean;
import com.syteno.stencil.bean.SceneDeviceTaskWapperBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A new scene: it starts with no actions and no conditions.
 */
public class SmartSceneModel extends SceneModelBase {

    public SmartSceneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        return new SmartSceneBean();
    }

    @Override
    protected List<SceneDeviceConditionWapperBean> createConditionWrappers() {
        return new ArrayList<>();
    }

    @Override
    protected List<SceneDeviceTaskWapperBean> createTaskWrappers() {
        return new ArrayList<>();
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneBeanMap() {
        return new HashMap<>();
    }
}
