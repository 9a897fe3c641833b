/*
 * Sends router actions to other modules' providers by name. loginSuccess fires an action at
 * HomeProvider with no reply. requestAction asks LoginProvider for the privacy URL asynchronously.
 */
package unnamed;

import android.content.Context;

import com.syteno.stencil.action.StencilActionBusiness;
import com.tuya.smart.router.ActionBusiness;

/**
 * The login module's requests to other modules.
 */
public class LoginBusiness extends ActionBusiness {

    /**
     * After any sign-in: tells every module that a user came in, then asks the home module to
     * open its screen in place of the page given.
     */
    public void loginSuccess(Context context) {
        new StencilActionBusiness().sendLoginEvent();
        ActionParams params = new ActionParams("HomeProvider", "loginSuccess");
        params.setContext(context);
        // The Context travels with the action, so the receiving provider has a context to work in.
        sendAction(params);
    }

    /**
     * The app's own privacy page, for when the cloud names none.
     */
    public void requestAction(ActionResultListener<String> listener) {
        // The answer is parsed as a String and reaches the listener asynchronously.
        asyncRequest(new ActionParams("LoginProvider", "privacyUrl"), String.class, listener);
    }
}
