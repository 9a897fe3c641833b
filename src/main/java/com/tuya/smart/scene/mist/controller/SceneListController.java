/*
 * Parses the state attached to a tapped scene-list item, read as JSON text, into a SceneMenuBean
 * and posts it through SceneEventPoster; a null state posts nothing.
 */
package com.tuya.smart.scene.mist.controller;

import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.scene.base.bean.SceneMenuBean;

import unnamed.SceneEventPoster;

public class SceneListController extends ItemController {

    public SceneListController(MistItem item) {
        super(item);
    }

    public void onExecute(NodeEvent event, Object state) {
        if (state != null) {
            // The state's toString() must give JSON whose keys fastjson can map onto SceneMenuBean
            // fields.
            SceneMenuBean sceneInfoBean = JSONObject.parseObject(state.toString(), SceneMenuBean.class);
            SceneEventPoster.postSceneMenu(sceneInfoBean);
        }
    }
}
