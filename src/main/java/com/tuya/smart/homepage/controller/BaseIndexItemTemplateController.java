/*
 * Mist item controller that turns template node events into presenter calls. A FamilyHomePresenter
 * is injected after construction, and each of the three event handlers forwards to it: a sub-item
 * click, an item click, or a member click.
 */
package com.tuya.smart.homepage.controller;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.family.bean.HomeItemUIBean;

import unnamed.FamilyHomePresenter;

public class BaseIndexItemTemplateController extends ItemController {

  /**
   * Null until setPresenter is called; every handler checks it and silently drops events while it
   * is unset.
   */
  protected FamilyHomePresenter mPresenter;

  public BaseIndexItemTemplateController(MistItem item) {
      super(item);
  }

  @Override
  public void destroy() {
      super.destroy();
  }


  public void setPresenter(FamilyHomePresenter presenter) {
    mPresenter = presenter;
  }


  /**
   * The event payload must be a HomeItemUIBean, otherwise the cast throws ClassCastException.
   */
  public void switchAction(NodeEvent nodeEvent, Object object) {
    if (mPresenter != null) {
      mPresenter.onSubItemClick((HomeItemUIBean) object);
    }
  }

  public void deviceClicked(NodeEvent nodeEvent, Object object) {
    if (mPresenter != null) {
      mPresenter.onItemClick((HomeItemUIBean) object);
    }
  }

  /**
   * Both arguments are ignored; the presenter call takes no item.
   */
  public void onAddDevice(NodeEvent nodeEvent, Object object) {
    if (mPresenter != null) {
      mPresenter.onMemberClick();
    }
  }
}
