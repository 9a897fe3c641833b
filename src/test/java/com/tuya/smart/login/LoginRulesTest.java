/*
 * Checks the login rules by driving the screens: each test opens the guide page anew, acts on it
 * by visible text and hints, then reads toasts, the SDK's sign-in state and stored preferences.
 * The first test feeds malformed accounts and an empty password and expects neither a toast nor a
 * sign-in, then a well-formed e-mail whose sign-in is refused. The other tests cover the password
 * show/hide switch, the country picker deciding which sign-in services show, and the registration
 * code page: a taken account, a wrong code and the countdown. Accounts are made with account()
 * beforehand.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.bean.CountryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the login jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends LoginScreens {

    @Test
    public void emptyOrMalformedAccountsSendNothing() {
        // An account for this number exists, so no attempt below can fail for want of an account.
        account("1", "13800001111", "garden42");
        Activity login = loginPage();
        // Empty, too short, wrongly punctuated and overlong inputs; the null check further down
        // covers all four of these taps as well as the empty-password one.
        for (String account : new String[]{"", "ann", "138-0000-1111", "13800001111222233334"}) {
            type(login, "Phone number or e-mail", account);
            type(login, "Password", "garden42");
            tap(login, "Log in");
        }
        type(login, "Phone number or e-mail", "13800001111");
        type(login, "Password", "");
        tap(login, "Log in");
        // Null means no toast was shown at all, since the loop's taps and the empty-password tap
        // would each have left one.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());

        type(login, "Phone number or e-mail", "ann@example.com");
        type(login, "Password", "garden42");
        tap(login, "Log in");
        // A well-formed e-mail passes the input checks, is stored as the mail platform, and the
        // sign-in then fails with the generic message because no such account exists.
        assertEquals("platform_mail", PreferencesGlobalUtil.getString("platform_key"));
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordSwitchShowsAndHidesThePassword() {
        Activity login = loginPage();
        // tagged() matches the tag string exactly, so it must stay equal to the tag the layout
        // puts on the password field.
        EditText password = (EditText) tagged(login.getWindow().getDecorView(), "change=onChange:key=password;secure=!secure");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap on Show flips the transformation, so two taps bring back the masked state.
        tap(login, "Show");
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login, "Show");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void countryDecidesTheSignInServices() {
        Activity login = loginPage();
        // With the default country, the United States, Twitter and Facebook show and WeChat and QQ
        // don't.
        assertTrue(shows(login, "Twitter") && shows(login, "Facebook"));
        assertFalse(shows(login, "WeChat") || shows(login, "QQ"));

        tap(login, "United States +1");
        // The tap must have started the picker; its intent is kept so the picker can be opened and
        // its result handed back.
        Intent pickerIntent = next();
        Activity picker = open(pickerIntent);
        ListView list = (ListView) picker.findViewById(R.id.country_list);
        // Every row named China is clicked; the scan doesn't stop at the first match.
        for (int i = 0; i < list.getCount(); i++) {
            if ("China".equals(((CountryData) list.getItemAtPosition(i)).getCountryName())) {
                list.performItemClick(null, i, i);
            }
        }
        // answer() passes the picker's result code and data back to the login page, which then
        // changes the country label and the services shown.
        answer(login, pickerIntent, picker);
        assertTrue(shows(login, "China +86"));
        assertTrue(shows(login, "WeChat") && shows(login, "QQ"));
        assertFalse(shows(login, "Twitter") || shows(login, "Facebook"));
    }

    /**
     * Opens registration from the guide, types the account, clicks the view tagged check and taps
     * Next; what the app opens then is the code page.
     */
    private Activity codePageFor(String account) {
        tap(guide(), "Create account");
        Activity register = openNext();
        type(register, "Phone number or e-mail", account);
        tagged(register.getWindow().getDecorView(), "check").performClick();
        tap(register, "Next");
        return openNext();
    }

    @Test
    public void registrationRefusesAnAccountTakenAndAWrongCode() {
        account("1", "13800001111", "garden42");
        // A code request for an existing number is refused with this toast.
        tap(codePageFor("13800001111"), "Get code");
        assertEquals("This account is already registered", ShadowToast.getTextOfLatestToast());

        Activity codePage = codePageFor("13800002222");
        tap(codePage, "Get code");
        // The issued code is read so the typed one surely differs: 000001 if the code is 000000,
        // else 000000.
        String code = Cloud.get().users().lastCode("13800002222");
        type(codePage, "Verification code", code.equals("000000") ? "000001" : "000000");
        type(codePage, "New password", "garden42");
        tap(codePage, "Confirm");
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void codeCountsDownAndAFailureEndsTheCount() throws InterruptedException {
        Activity codePage = codePageFor("13800002222");
        // Found by tag, as its text changes while it counts down.
        TextView get = (TextView) tagged(codePage.getWindow().getDecorView(), "onGetValidateCode;display=onClickTextView");
        tap(codePage, "Get code");
        // Real time must pass for the countdown to tick; idle() then runs what was posted, and the
        // label must read 10s to 59s, such as 58s.
        Thread.sleep(1500);
        idle();
        assertTrue(get.getText().toString(), get.getText().toString().matches("[1-5][0-9]s"));

        type(codePage, "Verification code", "1");
        type(codePage, "New password", "garden42");
        // Code 1 is wrong, so confirming fails, and the label must go back to Get code again
        // instead of counting on.
        tap(codePage, "Confirm");
        Thread.sleep(1500);
        idle();
        assertEquals("Get code again", get.getText().toString());
    }
}
