/*
 * Base for the login tests: opens activities as the app asks for them, keeps each controller in
 * started and, after each test, pauses, stops and destroys them before resetting the cloud. A step
 * usually goes tap() or type(), then next() or openNext() to take the intent the app started, then
 * open() to build and set up that activity. Views are found by walking the decor view depth-first,
 * by visible text, EditText hint or tag. Every helper that acts on the UI runs the main looper to
 * idle afterwards, so work the app posted has run before the next check.
 */
package com.tuya.smart.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the login screens as a user would: opens what the app opens, taps by visible text,
 * types by hint.
 */
public abstract class LoginScreens {

    /**
     * Every controller built by open(), kept so teardown can end each activity's lifecycle.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDownScreens() {
        for (ActivityController<?> controller : started) {
            // Pause, stop and destroy in that order, the order in which Android ends a resumed
            // activity.
            controller.pause().stop().destroy();
        }
        Cloud.reset();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        // Runs the tasks queued on the main looper that are due now, so clicks and callbacks the
        // app posted take effect before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app asked to open last. */
    protected static Intent next() {
        // Each call takes one recorded start request off the list, so the same intent is never
        // returned twice; none recorded fails the test.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    protected <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name an explicit component; a class that can't be loaded fails the
            // test as an AssertionError.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible with the intent
            // attached, so its views exist and show before the test searches them.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether any screen the app asked to open since the last look is the home screen. */
    protected static boolean homeAsked() {
        boolean home = false;
        // Takes every recorded start request, so a later next() sees none of them; home turns true
        // if any names FamilyHomeActivity.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            home |= FamilyHomeActivity.class.getName().equals(intent.getComponent().getClassName());
        }
        return home;
    }

    /** Whatever the last tap opened. */
    protected <T extends Activity> T openNext() {
        return open(next());
    }

    /** The guide page, as the launcher opens it for a new user. */
    protected Activity guide() {
        return open(new Intent(app(), LoginRegisterActivity.class));
    }

    protected Activity loginPage() {
        // The button is found by the login string's text, so the match follows the app's language.
        tap(guide(), app().getString(R.string.login));
        return openNext();
    }

    /** Hands the result of the screen opened by intent back to its caller. */
    protected static void answer(Activity caller, Intent intent, Activity callee) {
        // Reads the result code and data the callee set and delivers them to the caller's result
        // handling for that intent; the callee must have set its result first.
        shadowOf(caller).receiveResult(intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    protected static void tap(Activity activity, String text) {
        // Only a visible TextView with click listeners and exactly this text counts; a match that
        // can't be clicked is passed over and the search goes on.
        View view = find(activity.getWindow().getDecorView(), text, true);
        assertNotNull("nothing to tap shows " + text, view);
        view.performClick();
        idle();
    }

    protected static boolean shows(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text, false);
        // A view that is found but hidden by an ancestor counts as not shown.
        return view != null && view.isShown();
    }

    protected static void type(Activity activity, String hint, String text) {
        // The first match by text or hint must be an EditText, or the cast fails the test.
        EditText field = (EditText) find(activity.getWindow().getDecorView(), hint, false);
        assertNotNull("no field for " + hint, field);
        field.setText(text);
        idle();
    }

    protected static View tagged(View root, String tag) {
        // The root is tried first, then its children depth-first; the first exact tag match wins,
        // and null means none.
        if (tag.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tagged(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text, boolean clickable) {
        // A view that isn't visible is never matched itself, but if it is a group its children are
        // still searched.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView textView = (TextView) view;
            // A TextView matches by its text; an EditText also matches by its hint, which is how
            // type() finds fields that are still empty.
            boolean match = text.contentEquals(textView.getText())
                    || (view instanceof EditText && textView.getHint() != null && text.contentEquals(textView.getHint()));
            if (match && (!clickable || view.hasOnClickListeners())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An account made through the cloud stand-in as the app would, then signed out. */
    protected static void account(String countryCode, String account, String password) {
        // Gathers the errors from the code request, the registration and the sign-out; the closing
        // assert requires none.
        final List<String> errors = new ArrayList<>();
        IResultCallback sent = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                errors.add(error);
            }

            @Override
            public void onSuccess() {
            }
        };
        // An account containing @ asks for an e-mail code, any other for a phone code, both for
        // registration.
        if (account.contains("@")) {
            TuyaHomeSdk.getUserInstance().getEmailValidateCode(countryCode, account, TuyaSmartUserManager.CODE_REGISTER, sent);
        } else {
            TuyaHomeSdk.getUserInstance().getValidateCode(countryCode, account, TuyaSmartUserManager.CODE_REGISTER, sent);
        }
        // The code request must finish before lastCode() reads the code issued to this account.
        idle();
        TuyaHomeSdk.getUserInstance().registerAccount(countryCode, account, password,
                Cloud.get().users().lastCode(account), new com.tuya.smart.android.user.api.ILoginCallback() {
                    @Override
                    public void onSuccess(com.tuya.smart.android.user.bean.User user) {
                    }

                    @Override
                    public void onError(String code, String error) {
                        errors.add(error);
                    }
                });
        idle();
        // Signs out, so the test starts signed out with the account already in place.
        TuyaHomeSdk.getUserInstance().logout(sent);
        idle();
        assertEquals(new ArrayList<String>(), errors);
    }
}
