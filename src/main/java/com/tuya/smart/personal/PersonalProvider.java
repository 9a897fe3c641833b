package com.tuya.smart.personal;

import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.share.SharedActivity;
import com.tuya.smart.personal.mist.fragment.MistPersonCenterFragment;
import com.tuya.smart.router.Provider;

import unnamed.ActionParams;

/**
 * The personal centre's entry in the router: the home screen asks it for the personal tab
 * ("newPersonalFragmentIntance").
 */
public class PersonalProvider extends Provider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("about", AboutActivity.class);
        addActivityRouter("friend", SharedActivity.class);
    }

    @Override
    public String getKey() {
        return "PersonalProvider";
    }

    /** "newPersonalFragmentIntance": the personal tab, the family style's template. */
    @Override
    public Object getInstance(ActionParams actionParams) {
        if ("newPersonalFragmentIntance".equals(actionParams.getActionName())) {
            return MistPersonCenterFragment.newInstance("personal_center_family", false);
        }
        return super.getInstance(actionParams);
    }
}
