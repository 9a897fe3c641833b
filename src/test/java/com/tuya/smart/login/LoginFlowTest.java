/*
 * Walks the login module from the splash screen as a new user. It covers the guide's buttons,
 * sign-up with a sent code, password log-in, reset by e-mail, SMS log-in, the social sign-in
 * buttons and the agreement link. The screen helpers such as tap, type, next and open come from
 * LoginScreens. Success is checked in the SDK's user instance and by whether the home screen is
 * asked for. The region of the signed-up or signed-in user decides whether the home screen has a
 * Shop tab.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.ForgetPasswordActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.sociallogin.activity.SocialLoginActivity;
import com.tuya.smart.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job of the login module, from the launcher as a new user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends LoginScreens {

    @Test
    public void newUserGetsTheGuideWhoseButtonsOpenLoginAndRegister() {
        // With no user signed in, the splash starts the guide.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity guide = openNext();
        assertTrue(guide instanceof LoginRegisterActivity);
        assertTrue(shows(guide, app().getString(R.string.login_guide_welcome)));

        // The two intents differ by the _template_id_ extra, login_login or login_register.
        tap(guide, "Log in");
        Intent login = next();
        assertEquals("login_login", login.getStringExtra("_template_id_"));
        tap(guide, "Create account");
        assertEquals("login_register", next().getStringExtra("_template_id_"));
        // The log-in intent was kept, so it can still be opened after the register intent was
        // read.
        assertTrue(shows(open(login), "Forgot password"));
    }

    /** The page's country picker, which shows the country chosen now, answered with another. */
    private static void chooseCountry(Activity page, String shown, String name, String code) {
        // Taps the control showing the current choice, for example United States +1, then answers
        // the picker it starts with a name and phone code. After choosing China, the control reads
        // China +86, as a later test expects.
        tap(page, shown);
        Intent picker = next();
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("COUNTRY_NAME", name).putExtra("PHONE_CODE", code));
        // Lets the page apply the result before the next step.
        idle();
    }

    /** The register page, from Create account on the guide. */
    private Activity registerPage() {
        tap(guide(), "Create account");
        return openNext();
    }

    /** Signs up on the register page with the code sent and a password; the home screen it asks for. */
    private Intent signUp(Activity register, String phone) {
        type(register, "Phone number or e-mail", phone);
        // The view tagged check is tapped before Next.
        tagged(register.getWindow().getDecorView(), "check").performClick();
        tap(register, "Next");
        Intent step = next();
        // Sign-up continues on ForgetPasswordActivity, where the code and the password are
        // entered.
        assertEquals(ForgetPasswordActivity.class.getName(), step.getComponent().getClassName());
        Activity codePage = open(step);

        tap(codePage, "Get code");
        // The code is read from Cloud for this account after Get code asked for it.
        type(codePage, "Verification code", Cloud.get().users().lastCode(phone));
        type(codePage, "New password", "garden42");
        tap(codePage, "Confirm");

        // Confirm signs the new user in, with the typed phone as mobile, before the home screen is
        // asked for.
        assertEquals(phone, TuyaHomeSdk.getUserInstance().getUser().getMobile());
        Intent home = next();
        assertEquals(FamilyHomeActivity.class.getName(), home.getComponent().getClassName());
        // Returned unopened, so each caller opens home when it suits its checks.
        return home;
    }

    @Test
    public void registerWithTheCodeSentThenHomeIsAsked() {
        Intent home = signUp(registerPage(), "13800001111");
        // The toast count is taken just before opening home, so only toasts from then on count.
        int toasts = ShadowToast.shownToastCount();
        open(home);
        // A new user has no family, so home goes on to NoFamilyActivity.
        assertEquals(NoFamilyActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("no error toast before the no-family page", toasts, ShadowToast.shownToastCount());
    }

    /** The home screen's Shop tab opens the shop page the cloud names. */
    private void shopTabOpensTheShop(Activity home) {
        homeAsked();
        // rl_shop must exist here. The screen it starts must load the shop address into its
        // WebView.
        home.findViewById(R.id.rl_shop).performClick();
        idle();
        WebView shop = (WebView) openNext().findViewById(R.id.webview);
        assertEquals("https://www.smarthome.example/shop", shadowOf(shop).getLastLoadedUrl());
    }

    @Test
    public void aSignUpInChinaHasTheShopTab() {
        Activity register = registerPage();
        // China is chosen before signing up, and the new user then has the Shop tab.
        chooseCountry(register, "United States +1", "China", "86");
        shopTabOpensTheShop(open(signUp(register, "13911112222")));
    }

    @Test
    public void aSignUpAbroadAfterALogInInChinaHasNoShopTab() {
        // An account under code 86, which is logged into first.
        account("86", "13911112222", "garden42");
        Activity login = loginPage();
        chooseCountry(login, "United States +1", "China", "86");
        type(login, "Phone number or e-mail", "13911112222");
        type(login, "Password", "garden42");
        tap(login, "Log in");
        assertTrue(homeAsked());
        Activity register = registerPage();
        // The register page now shows China +86, carried over from the log-in page, and is
        // switched back to United States before sign-up.
        chooseCountry(register, "China +86", "United States", "1");
        Activity home = open(signUp(register, "5550123"));
        // The Shop tab follows the new user's code 1, not the earlier log-in under China.
        assertEquals("1", TuyaHomeSdk.getUserInstance().getUser().getPhoneCode());
        assertNull(home.findViewById(R.id.rl_shop));
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneAsksHome() {
        account("1", "13800001111", "garden42");
        Activity login = loginPage();
        // Spaces in the typed number still have to match the account stored without them.
        type(login, "Phone number or e-mail", "138 0000 1111");
        type(login, "Password", "garden41");
        tap(login, "Log in");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        assertFalse(homeAsked());

        // Only the password is typed again; the account field keeps its value.
        type(login, "Password", "garden42");
        tap(login, "Log in");
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(homeAsked());
    }

    @Test
    public void passwordResetByMailThenOnlyTheNewPasswordWorks() {
        account("1", "ann@example.com", "garden42");
        Activity login = loginPage();
        tap(login, "Forgot password");
        Activity accountPage = openNext();
        type(accountPage, "Phone number or e-mail", "ann@example.com");
        tap(accountPage, "Next");
        Activity codePage = openNext();
        tap(codePage, "Get code");
        // The code sent to the e-mail address, read from Cloud.
        type(codePage, "Verification code", Cloud.get().users().lastCode("ann@example.com"));
        type(codePage, "New password", "meadow7");
        tap(codePage, "Confirm");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The code page closes itself, leaving the log-in page that the test goes on using.
        assertTrue(codePage.isFinishing());

        // The old password must be refused and the new one must sign in.
        type(login, "Phone number or e-mail", "ann@example.com");
        type(login, "Password", "garden42");
        tap(login, "Log in");
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
        type(login, "Password", "meadow7");
        tap(login, "Log in");
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void smsCodeLogin() {
        account("1", "13800001111", "garden42");
        tap(loginPage(), "Log in with SMS code");
        Activity sms = openNext();
        assertTrue(sms instanceof SmsLoginPhoneBindActivity);
        type(sms, "Phone number", "13800001111");
        tap(sms, "Get code");
        type(sms, "Verification code", Cloud.get().users().lastCode("13800001111"));
        tap(sms, "Log in");
        assertEquals("13800001111", TuyaHomeSdk.getUserInstance().getUser().getMobile());
        assertTrue(homeAsked());
    }

    /** Taps a sign-in button, then goes through the screens the service opens, back to the login page. */
    private void signInWith(String button) {
        Activity login = loginPage();
        // WeChat and QQ are tapped with China chosen as the country.
        if (button.equals("WeChat") || button.equals("QQ")) {
            chooseCountry(login, "United States +1", "China", "86");
        }
        tap(login, button);
        // socialIntent is kept so SocialLoginActivity's result can be delivered back to the log-in
        // page later.
        Intent socialIntent = next();
        Activity social = open(socialIntent);
        assertTrue(social instanceof SocialLoginActivity);
        // WeChat starts one more screen, which is opened. Twitter's screen is opened and its
        // result handed back to SocialLoginActivity. The other buttons go on without a further
        // screen.
        if (button.equals("WeChat")) {
            open(next());
        } else if (button.equals("Twitter")) {
            Intent twitter = next();
            answer(social, twitter, open(twitter));
        }
        // SocialLoginActivity must have finished with RESULT_OK before its result reaches the
        // log-in page.
        assertEquals(Activity.RESULT_OK, shadowOf(social).getResultCode());
        answer(login, socialIntent, social);
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertTrue(homeAsked());
    }

    @Test
    public void weChatSignsInToRegionAYWhereTheShopTabOpensTheShop() {
        signInWith("WeChat");
        assertEquals("86", TuyaHomeSdk.getUserInstance().getUser().getPhoneCode());
        // The WeChat user lands in region AY.
        assertEquals("AY", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
        // A new splash with this user signed in leads straight to home, whose Shop tab is then
        // checked.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shopTabOpensTheShop(openNext());
    }

    @Test
    public void qqSignsIn() {
        signInWith("QQ");
    }

    @Test
    public void twitterSignsIn() {
        signInWith("Twitter");
        // Twitter sign-in puts the user in region AZ.
        assertEquals("AZ", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
    }

    @Test
    public void facebookSignsIn() {
        signInWith("Facebook");
    }

    @Test
    public void agreementOpensThePrivacyPageTheCloudNames() {
        tap(guide(), "Create account");
        Activity register = openNext();
        // The link starts BrowserActivity on the privacy address that Cloud names.
        tap(register, "Privacy Policy and User Agreement");
        Intent page = next();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.smarthome.example/privacy", page.getStringExtra("Uri"));
    }
}
