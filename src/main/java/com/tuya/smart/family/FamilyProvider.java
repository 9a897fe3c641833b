/*
 * Registers four routing keys for the family screens and handles the "no_family" action by opening
 * the no-family template page with login, using request code 12340. invokeAction always passes the
 * action on to the base Provider afterwards. getKey returns the same "FamilyProvider" string as
 * TAG.
 */
package com.tuya.smart.family;

import android.app.Activity;

import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilySettingOlderActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.router.Provider;

import unnamed.ActionParams;
import unnamed.TemplateNavigator;

public class FamilyProvider extends Provider {

    private static final String TAG = "FamilyProvider";

    private static final int REQUEST_CREATE_FIRST_FAMILY = 12340;

    @Override
    protected void loadActivityRouter() {
        // Each key maps to one activity class, so "family_setting" opens
        // FamilySettingOlderActivity.
        addActivityRouter("family_manage", FamilyManageActivity.class);
        addActivityRouter("add_family", AddFamilyActivity.class);
        addActivityRouter("room_manage", RoomManageActivity.class);
        addActivityRouter("family_setting", FamilySettingOlderActivity.class);
    }

    @Override
    public void invokeAction(ActionParams actionParams) {
        switch (actionParams.getActionName()) {
            case "no_family":
                // The action's context is cast to Activity, so "no_family" must be invoked with an
                // Activity context or the cast throws.
                TemplateNavigator.startTemplateWithLogin(NoFamilyActivity.class, (Activity) actionParams.getContext(),
                        "family_no_family.mist", "", REQUEST_CREATE_FIRST_FAMILY);
                break;
            default:
                break;
        }
        // Runs after the switch for every action, including "no_family" and any unmatched name.
        super.invokeAction(actionParams);
    }

    @Override
    public String getKey() {
        return TAG;
    }
}
