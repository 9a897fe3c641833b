/*
 * Stores the current family's id and name in the global preferences and builds a fresh SDK home
 * object from the stored id on each getTuyaHome call. shiftCurrentFamily writes both values before
 * posting the event, so listeners that read the getters see the new family.
 */
package com.syteno.stencil.manager;

import com.syteno.stencil.event.type.FamilyShiftModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The user's current family: kept on this phone, and announced (FamilyShiftModel) whenever it
 * becomes another one.
 */
public class FamilyManager {
    private static final String KEY_FAMILY_ID = "extra_current_family_id";
    private static final String KEY_FAMILY_NAME = "extra_current_family_name";

    private static final FamilyManager instance = new FamilyManager();

    public static FamilyManager getInstance() {
        return instance;
    }

    private FamilyManager() {
    }

    /**
     * The current family's id, 0 when there is none.
     */
    public long getCurrentHomeId() {
        // The stored id is read with a default of 0, so a phone that never shifted a family also
        // reports 0.
        return PreferencesGlobalUtil.getLong(KEY_FAMILY_ID);
    }

    public String getCurFamilyName() {
        return PreferencesGlobalUtil.getString(KEY_FAMILY_NAME);
    }

    public ITuyaHome getTuyaHome() {
        // Built anew on every call, so nothing here holds a home across family shifts.
        return TuyaHomeSdk.newHomeInstance(getCurrentHomeId());
    }

    /**
     * Makes the family current and tells everyone; id 0 means the user has no family.
     */
    public void shiftCurrentFamily(long homeId, String name) {
        PreferencesGlobalUtil.set(KEY_FAMILY_ID, homeId);
        PreferencesGlobalUtil.set(KEY_FAMILY_NAME, name);
        TuyaSdk.getEventBus().post(new FamilyShiftModel(homeId, name));
    }
}
