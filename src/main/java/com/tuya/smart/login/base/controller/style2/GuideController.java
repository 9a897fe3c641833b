/*
 * Backs the guide screen's template. initialState tells the template whether the app package is
 * exactly com.tuya.smart. The login and register events open LoginRegisterActivity in style2. Each
 * passes a title from string resources and a template name from the login or register entry of the
 * app config. The remaining callbacks do nothing.
 */
package com.tuya.smart.login.base.controller.style2;

import android.app.Activity;
import android.content.Intent;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.android.mist.flex.template.TemplateObject;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.login.base.view.ILoginHelperView;

import unnamed.ActivityNavigator;
import unnamed.AppConfigManager;

public class GuideController extends ItemController implements ILoginHelperView {
    public GuideController(MistItem mistItem) {
        super(mistItem);
    }

    @Override
    public TemplateObject initialState() {
        //为了根据包名解析
        TemplateObject templateObject = new TemplateObject();
        String pkName = mistItem.getMistContext().context.getPackageName();
        // An exact match is required, so "com.tuya.smart" gives true and any other package,
        // including sub-packages, gives false.
        if ("com.tuya.smart".equals(pkName)) {
            templateObject.put("isTuya", true);
        } else {
            templateObject.put("isTuya", false);
        }
        return templateObject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onGuide(NodeEvent event, Object biz) {

    }

    public void login(NodeEvent event, Object biz) {
        // The event's context must be an Activity, or the cast throws ClassCastException.
        ActivityNavigator.navigate(
                LoginRegisterActivity.class,
                (Activity) event.context.context,
                event.context.context.getString(R.string.login),
                AppConfigManager.getInstance().getConfig().getLogin().getName(),
                "",
                "",
                false,
                false,
                "style2",
                0);
    }

    public void register(NodeEvent event, Object biz) {
        ActivityNavigator.navigate(
                LoginRegisterActivity.class,
                (Activity) event.context.context,
                event.context.context.getString(R.string.ty_create_new_account),
                AppConfigManager.getInstance().getConfig().getRegister().getName(),
                "",
                "",
                false,
                false,
                "style2",
                0);
    }

    public void stop() {

    }

    @Override
    public void destroy() {
        // Only delegates to ItemController; this controller holds no resources of its own.
        super.destroy();
    }
}
