/*
 * Checks the app's start under Robolectric: the Application named in the manifest, the routes and
 * provider it registers, and where the launcher sends the user. The launcher tests build
 * SplashActivity, expect it to finish at once, and read the screen it started from the
 * Application's record of started activities. Whether a user is signed in comes from the Cloud
 * singleton, which tearDown resets after every test.
 */
package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.bleconfig.activity.BLEDeviceConfigActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.Cloud;
import unnamed.ActionParams;
import unnamed.RouterManager;

/**
 * The start: the Application from the manifest starts the router, and the launcher goes where
 * the user's state says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Cloud.reset();
    }

    @Test
    public void applicationFromManifestRegistersEveryModule() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StencilApp);
        // The Application also publishes itself as StencilApp.context.
        assertEquals(RuntimeEnvironment.getApplication(), StencilApp.context);
        RouterManager router = RouterManager.getInstance();
        // Route names resolve to activity classes, and a provider is looked up by provider name
        // together with action name.
        assertEquals(LoginRegisterActivity.class, router.getActivityClass("login_register"));
        assertEquals(FamilyHomeActivity.class, router.getActivityClass("home"));
        assertEquals(FamilyManageActivity.class, router.getActivityClass("family_manage"));
        assertEquals(BLEDeviceConfigActivity.class, router.getActivityClass("bleConfig"));
        assertEquals(PanelMoreActivity.class, router.getActivityClass("panel_more"));
        assertNotNull(router.getProviderInstance(new ActionParams("SceneProvider", "newHouseSceneFragment")));
    }

    @Test
    public void launcherOpensHomeForSignedInUser() throws Exception {
        // currentUser is set by reflection on the Cloud singleton: getDeclaredField finds the
        // field whatever its access, and setAccessible lifts the access check. A bare User is
        // enough for the launcher to go to the home screen.
        Field field = Cloud.class.getDeclaredField("currentUser");
        field.setAccessible(true);
        field.set(Cloud.get(), new User());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(splash.isFinishing());
        // If the splash started nothing this is null, and the test fails at getComponent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherOpensTheGuideWhenNobodyIsSignedIn() {
        // No user is set here, so the launcher opens the login/register screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
