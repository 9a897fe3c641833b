package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syteno.stencil.app.StencilApp;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.router.Provider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.Cloud;
import unnamed.ActionParams;
import unnamed.RouterManager;

/**
 * The start: the Application from the manifest starts the router, and the launcher goes where
 * the user's state says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Stands for the home module, recording what it is asked. */
    static class RecordingHomeProvider extends Provider {
        final List<String> actions = new ArrayList<>();

        @Override
        public String getKey() {
            return "HomeProvider";
        }

        @Override
        public void invokeAction(ActionParams actionParams) {
            actions.add(actionParams.getActionName());
        }
    }

    @After
    public void tearDown() {
        Cloud.reset();
    }

    @Test
    public void applicationFromManifestStartsTheRouter() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StencilApp);
        assertEquals(RuntimeEnvironment.getApplication(), StencilApp.context);
        ActionParams params = new ActionParams("SplashProvider", "any");
        // registered providers answer; getInstance of the base provider is null but no failure
        assertNull(RouterManager.getInstance().getProviderInstance(params));
    }

    @Test
    public void launcherOpensHomeForSignedInUser() throws Exception {
        RecordingHomeProvider home = new RecordingHomeProvider();
        RouterManager.getInstance().registerProvider(home);
        Field field = Cloud.class.getDeclaredField("currentUser");
        field.setAccessible(true);
        field.set(Cloud.get(), new User());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(1, home.actions.size());
        assertEquals("gotoHomeActivity", home.actions.get(0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherDoesNotOpenHomeWhenNobodyIsSignedIn() {
        RecordingHomeProvider home = new RecordingHomeProvider();
        RouterManager.getInstance().registerProvider(home);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(home.actions.isEmpty());
        assertTrue(splash.isFinishing());
    }
}
