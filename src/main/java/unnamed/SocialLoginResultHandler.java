/*
 * Runs the same post-login step as any sign-in by calling LoginBusiness.loginSuccess with the
 * given context.
 */
package unnamed;

import android.content.Context;

/**
 * What follows a sign-in through WeChat, QQ, Twitter or Facebook: the same as any sign-in.
 */
public class SocialLoginResultHandler {

    public static void handleResult(Context context) {
        new LoginBusiness().loginSuccess(context);
    }
}
