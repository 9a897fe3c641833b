/*
 * Same chooser, but it lists automations (type 1) and turns the picks into switching actions (type
 * 2).
 */
package com.tuya.smart.scene.house.activity;

/**
 * Chooses the automations an action switches on or off, each as it stands now.
 */
public class ChooseSmartActivity extends ChooseManualActivity {

    @Override
    protected int getListType() {
        return 1;
    }

    @Override
    protected int getTaskType() {
        return 2;
    }
}
