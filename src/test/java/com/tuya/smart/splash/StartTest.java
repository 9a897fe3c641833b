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
import com.tuya.smart.homepage.HomeProvider;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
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
        RouterManager.getInstance().registerProvider(new HomeProvider());
    }

    @Test
    public void applicationFromManifestRegistersEveryModule() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StencilApp);
        assertEquals(RuntimeEnvironment.getApplication(), StencilApp.context);
        RouterManager router = RouterManager.getInstance();
        assertEquals(LoginRegisterActivity.class, router.getActivityClass("login_register"));
        assertEquals(FamilyHomeActivity.class, router.getActivityClass("home"));
        assertEquals(FamilyManageActivity.class, router.getActivityClass("family_manage"));
        assertEquals(BLEDeviceConfigActivity.class, router.getActivityClass("bleConfig"));
        assertEquals(PanelMoreActivity.class, router.getActivityClass("panel_more"));
        assertNotNull(router.getProviderInstance(new ActionParams("SceneProvider", "newHouseSceneFragment")));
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
    public void launcherOpensTheGuideWhenNobodyIsSignedIn() {
        RecordingHomeProvider home = new RecordingHomeProvider();
        RouterManager.getInstance().registerProvider(home);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(home.actions.isEmpty());
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
    }
}
