/*
 * Connects a Mist item to UsefulToolPresenter in both directions. The presenter pushes its tool
 * list through updateView, which stores it as the item's "data" state. Clicks on the item go back
 * to the presenter as calls. setPresenter must run before any of these methods, because they all
 * use mPresenter.
 */
package com.tuya.smart.scene.mist.controller;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.mist.bean.ToolItemBean;
import com.tuya.smart.scene.mist.view.IUserfulToolView;

import java.util.HashMap;
import java.util.Map;

import unnamed.UsefulToolPresenter;

public class UsefulToolsController extends ItemController implements IUserfulToolView {
    private UsefulToolPresenter mPresenter;
    /**
     * One map is reused for every update, and only its "data" entry is ever written.
     */
    private Map mUpdateState = new HashMap();

    public UsefulToolsController(MistItem item) {
        super(item);
    }

    public void setPresenter(UsefulToolPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updateView() {
        mUpdateState.put("data", mPresenter.getToolItems());
        updateState(mUpdateState);
    }

    public void onItemClick(NodeEvent event, Object state) {
        // The state of a top-level tool click must be a ToolItemBean, or the cast throws.
        mPresenter.onToolClick((ToolItemBean) state);
    }

    public void onSubItemClick(NodeEvent event, Object state) {
        // Dispatch is by runtime type. A SceneMenuBean is checked first, then a PersonBean.
        // Anything else is passed as its string form, so a null state arrives as "null".
        if (state instanceof SceneMenuBean) {
            mPresenter.onSceneMenu((SceneMenuBean) state);
        } else if (state instanceof PersonBean) {
            mPresenter.onShareUserClick((PersonBean) state);
        } else
            mPresenter.onSubItemClick(String.valueOf(state));
    }
}
