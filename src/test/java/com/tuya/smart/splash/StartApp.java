/*
 * Prints a walk through the app's start instead of asserting: the Application class, then the
 * launcher and up to three further screens, each with its visible texts. Each hop takes the next
 * intent the Application recorded, builds that activity from the intent and prints it. The walk
 * stops when nothing more was started or when the named class is not on the test classpath.
 */
package com.tuya.smart.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: brings up the Application and the launcher as Android would, follows the
 * screens it opens and prints what each shows. Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // At most three further screens are followed, even if each one starts another.
        for (int hop = 0; hop < 3; hop++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            try {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(cls, next).setup().get();
                print(screen);
            } catch (ClassNotFoundException e) {
                System.out.println("no such screen: " + next.getComponent().getClassName());
                break;
            }
        }
    }

    private static void print(Activity activity) {
        // "(finished)" marks a screen that has already called finish, such as a launcher that
        // hands over to another screen at once.
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root, "   ");
    }

    private static void printTexts(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree, so only text a person
        // could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their text is printed too; every line uses
        // the same indent whatever its depth.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
