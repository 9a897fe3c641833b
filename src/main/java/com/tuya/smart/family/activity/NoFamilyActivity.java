/*
 * Holds the user here until a family exists: the only button opens the add-family template for a
 * result. A successful return switches FamilyManager to the new family and forwards the returned
 * intent unchanged to whoever opened this screen.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;

import unnamed.TemplateNavigator;

/**
 * Shown when the user belongs to no family: the only way on is to create one, which becomes the
 * current family. Going back leaves the app (result -2).
 */
public class NoFamilyActivity extends BaseActivity {

    /**
     * Request code that ties the add-family template's answer to onActivityResult.
     */
    private static final int REQUEST_ADD_FAMILY = 20000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_no_family);
        findViewById(R.id.btn_create_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateNavigator.startTemplateWithLogin(AddFamilyActivity.class, NoFamilyActivity.this,
                        "family_add_family.mist", null, REQUEST_ADD_FAMILY);
            }
        });
    }

    @Override
    protected String getPageName() {
        return NoFamilyActivity.class.getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or a cancelled add, leaves this screen open.
        if (requestCode == REQUEST_ADD_FAMILY && resultCode == RESULT_OK) {
            // The returned intent must carry the FamilyBean under "familyBean"; the family is made
            // current before this screen finishes, so the caller finds it already selected.
            FamilyBean family = (FamilyBean) data.getSerializableExtra("familyBean");
            FamilyManager.getInstance().shiftCurrentFamily(family.getHomeId(), family.getFamilyName());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity and would otherwise leave
        // the default cancelled result.
        setResult(-2);
        super.onBackPressed();
    }
}
