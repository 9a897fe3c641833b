package com.tuya.smart.personal;

import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.router.Provider;

/**
 * The personal centre's entry in the router: the home screen asks it for the personal tab
 * ("newPersonalFragmentIntance").
 */
public class PersonalProvider extends Provider {

    @Override
    protected void loadActivityRouter() {
        addActivityRouter("about", AboutActivity.class);
    }

    @Override
    public String getKey() {
        return "PersonalProvider";
    }
}
