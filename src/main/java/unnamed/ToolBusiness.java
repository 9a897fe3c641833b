/*
 * Opens the sharing and integration screens and fetches integration URLs. Screens are resolved by
 * key through ActivityHashMap and started with ActivityUtils, while URLs come from router requests
 * to "PersonalProvider" answered as a String.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.router.ActionBusiness;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;

public class ToolBusiness extends ActionBusiness {

    /**
     * 跳转到好友分享
     */
    public void openFriends(Activity activity) {
        Intent mIntent = new Intent(activity, ActivityHashMap.getInstance().getActivityClass("friend"));
        ActivityUtils.startActivity(activity, mIntent, 0, false);
    }

    /**
     * 跳转到编辑好友页面
     */
    public void openShareEdit(Activity activity, PersonBean personBean) {
        Intent mIntent = new Intent(activity, ActivityHashMap.getInstance().getActivityClass("activity_share_edit"));
        // Only the person's id goes to the edit screen, as a Long extra.
        mIntent.putExtra("intent_relation_id", Long.valueOf(personBean.getId()));
        ActivityUtils.startActivity(activity, mIntent, 0, false);
    }

    public void openGoogleIfttt(Activity activity) {
        Intent mIntent = new Intent(activity, ActivityHashMap.getInstance().getActivityClass("platform_echo_google_ifttt"));
        ActivityUtils.startActivity(activity, mIntent, 0, false);
    }


    /**
     * Each URL getter names one provider action and expects a String back; UsefulToolPresenter's
     * onSubItemClick opens the result only when it is not empty.
     */
    public String getEchoUrl() {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getEchoUrl");
        return syncRequest(actionParams, String.class);
    }

    public String getGoogleUrl() {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getGoogleUrl");
        return syncRequest(actionParams, String.class);
    }

    public String getIftttUrl() {
        ActionParams actionParams = new ActionParams("PersonalProvider", "getIfTTT");
        return syncRequest(actionParams, String.class);
    }
}
