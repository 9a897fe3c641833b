/*
 * Adds a template event handler that asks the inherited presenter to open the shares received.
 */
package com.tuya.smart.homepage.controller;

import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;

/**
 * Controller of the tip rows of the home list: the empty room's add button (inherited) and the
 * shared devices' heading, which opens the shares received.
 */
public class FamilyHomeListController extends BaseIndexItemTemplateController {

    public FamilyHomeListController(MistItem item) {
        super(item);
    }

    /**
     * Takes the node event and its argument in the form the template calls it, ignores both, and
     * does nothing while mPresenter is null.
     */
    public void openShare(NodeEvent nodeEvent, Object object) {
        if (mPresenter != null) {
            mPresenter.openFriendShare();
        }
    }
}
