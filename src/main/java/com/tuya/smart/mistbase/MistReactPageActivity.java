/*
 * Shows one template in a full screen under a title bar. onCreate reads the template id and its
 * first data from the intent extras, builds a template item through MistCore, renders it into the
 * layout's content frame, and keeps the item so onDestroy can destroy its controller. needLogin
 * tells the base activity whether a signed-in user is required.
 */
package com.tuya.smart.mistbase;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.android.mist.api.Env;
import com.tuya.android.mist.api.MistCore;
import com.tuya.android.mist.api.TemplateModel;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.smart.base.R;

/**
 * A screen that shows one template under a title bar. The template and its first data come as
 * the extras "_template_id_" and "_template_data_"; "_needlogin_" says whether it needs a
 * signed-in user.
 */
public class MistReactPageActivity extends BaseActivity {

    protected MistItem mMistItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mistbase_activity_page);
        // If the base activity finished the screen during super.onCreate, nothing is built, and
        // mMistItem stays null.
        if (isFinishing()) {
            return;
        }
        Env env = new Env();
        env.packageName = getPackageName();
        // Only the template id is given; the other two model arguments are null.
        TemplateModel model = new TemplateModel(getIntent().getStringExtra("_template_id_"), null, null);
        mMistItem = MistCore.getInstance().createMistItem(this, model, env,
                getIntent().getSerializableExtra("_template_data_"));
        // The display node has to be built before render is called.
        mMistItem.buildDisplayNode();
        FrameLayout content = (FrameLayout) findViewById(R.id.mist_content);
        content.addView(mMistItem.render(this, content));
    }

    @Override
    public boolean needLogin() {
        // When the extra is absent the page requires login.
        return getIntent().getBooleanExtra("_needlogin_", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen that finished before the item was made.
        if (mMistItem != null) {
            mMistItem.getController().destroy();
        }
    }
}
