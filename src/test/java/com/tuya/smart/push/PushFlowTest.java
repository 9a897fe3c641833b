/*
 * Tests push delivery, the doorbell call and the log upload on top of PushRig. Each test builds a
 * rig in a region and calls afterLogin, then acts on Cloud's push side by sending message URIs,
 * ringing the camera or reading uploaded log parts. Results are read through Robolectric shadows:
 * notifications and their target intents, the latest popup window, and intents started from the
 * application or from one activity. In the messages, ct shows up as a notification's title and cc
 * as its text, and p carries JSON; other parameters depend on the kind.
 */
package com.tuya.smart.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syteno.stencil.base.activity.BrowserActivity;
import com.syteno.stencil.utils.LogUpLoadUtils;
import com.syteno.stencil.utils.LoginHelper;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.panel.CameraPanelActivity;
import com.tuya.smart.camera.toco.activity.TOCOCameraPlaybackActivity;
import com.tuya.smart.camera.toco.activity.TOCODoorBellCallingActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.push.pushmanager.activity.MessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import standin.Cloud;

import static com.tuya.smart.push.PushRig.app;
import static com.tuya.smart.push.PushRig.idle;
import static com.tuya.smart.push.PushRig.notifications;
import static com.tuya.smart.push.PushRig.started;
import static com.tuya.smart.push.PushRig.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push, the doorbell and the log upload, from the app's start with a new user signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushFlowTest {

    @Test
    public void umengRegistersAndTheAliasReachesTheCloudUntilSignOut() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AY);
        rig.afterLogin();
        // The alias is the device id, which depends on the ANDROID_ID that PushRig sets.
        String alias = PhoneUtil.getDeviceID(app());
        assertEquals(Collections.singletonList(alias), Cloud.get().push().aliases(rig.user, "umeng"));
        // send returns a count: 1 while the alias is bound to the user, and 0 once sign-out has
        // run and its posted work has reached the cloud.
        assertEquals(1, Cloud.get().push().send(rig.user, "tuya://about?a=1&ct=News&cc=Hello&p={}"));

        LoginHelper.onLogout(app());
        idle();
        assertEquals(0, Cloud.get().push().send(rig.user, "tuya://about?a=1&ct=News&cc=Hello&p={}"));
    }

    @Test
    public void eachKindOfMessageIsShownAsItsKindMeans() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AY);
        rig.afterLogin();
        // in the background: about and browser messages leave notifications
        Cloud.get().push().send(rig.user, "tuya://about?a=1&ct=News&cc=Version 2 is out&p={}");
        Cloud.get().push().send(rig.user, "tuya://browser?a=1&ct=Offer&cc=Have a look&p={\"url\":\"https://example.com/offer\"}");
        idle();
        Notification about = PushRig.notification("News");
        assertEquals("News", shadowOf(about).getContentTitle());
        assertEquals(AboutActivity.class.getName(), target(about).getComponent().getClassName());
        Notification browser = PushRig.notification("Offer");
        assertEquals("Have a look", shadowOf(browser).getContentText());
        assertEquals(BrowserActivity.class.getName(), target(browser).getComponent().getClassName());
        // The browser target gets the url from the message's p JSON as its "Uri" extra.
        assertEquals("https://example.com/offer", target(browser).getStringExtra("Uri"));

        // with a screen in front: a link message is a banner, whose tap opens the linked screen
        Activity front = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // The link parameter is URL-encoded inside the message URI.
        Cloud.get().push().send(rig.user, "tuya://link?a=1&ct=Tip&cc=About the app&p={}&link=syteNo%3A%2F%2Fabout");
        idle();
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(banner.isShowing());
        assertEquals("About the app", ((TextView) banner.getContentView().findViewById(com.tuya.push.pushmanager.R.id.tv_push_content)).getText().toString());
        banner.getContentView().performClick();
        // The banner's tap starts the screen from the front activity, so the intent is read from
        // that activity's shadow and not the application's.
        assertEquals(AboutActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());

        // a doorbell message of the user's camera opens the call screen
        Cloud.get().push().send(rig.user, "tuya://action?a=1&ct=Front door&cc=Ding&p={}&type=doorbell&ts="
                + System.currentTimeMillis() + "&msgId=m7&devId=" + rig.camera.devId);
        idle();
        // The call screen is started from the application context, so started reads it from the
        // application's shadow.
        Intent call = started();
        assertEquals(TOCODoorBellCallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(rig.camera.devId, call.getStringExtra("devId"));
        assertEquals("doorbell", call.getStringExtra("extra_camera_type"));
    }

    @Test
    public void ringFromTheCameraOpensTheCallScreenAndAnsweringOpensTheCameraPanel() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AZ);
        rig.afterLogin();
        // Here the call comes from a ring of the camera, not from a message.
        Cloud.get().push().ring(rig.camera);
        idle();
        Intent call = started();
        assertEquals(TOCODoorBellCallingActivity.class.getName(), call.getComponent().getClassName());
        Activity calling = Robolectric.buildActivity(TOCODoorBellCallingActivity.class, call).setup().get();
        // The title shows the camera's name as PushRig created it.
        assertEquals("Front door", ((TextView) calling.findViewById(R.id.tv_doorbell_title)).getText().toString());

        calling.findViewById(R.id.img_speaker_active).performClick();
        // Answering starts the camera panel only after a delay, so the clock is moved 500 ms
        // forward before reading the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent panel = shadowOf(calling).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(rig.camera.devId, panel.getStringExtra("extra_camera_uuid"));
        assertTrue(calling.isFinishing());
        Activity camera = Robolectric.buildActivity(CameraPanelActivity.class, panel).setup().get();
        assertEquals(app().getString(R.string.camera_live), ((TextView) camera.findViewById(R.id.tv_camera_state)).getText().toString());
    }

    @Test
    public void anUnansweredRingLeavesAMissedCallNotification() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AZ);
        rig.afterLogin();
        Cloud.get().push().ring(rig.camera);
        idle();
        ActivityController<TOCODoorBellCallingActivity> calling = Robolectric.buildActivity(TOCODoorBellCallingActivity.class, started()).setup();
        // Advancing 15 seconds with no answer makes the call screen finish and leave a
        // notification; the test reads the first one in the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(calling.get().isFinishing());
        Notification missed = notifications().get(0);
        Intent playback = target(missed);
        assertEquals(TOCOCameraPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(rig.camera.devId, playback.getStringExtra("extra_camera_uuid"));
        // The missed-call notification opens playback for the same camera.
        assertEquals(app().getString(R.string.ipc_doorbell_active), shadowOf(missed).getContentText());
    }

    @Test
    public void theLogFileIsUploadedInParts() throws Exception {
        new PushRig(TuyaSmartNetWork.RegionConfig.AZ);
        // 250 lines, each "line N" followed by a newline, are written before the upload starts.
        File log = new File(app().getFilesDir(), "log/app.log");
        log.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(log)) {
            for (int i = 1; i <= 250; i++) {
                writer.write("line " + i + "\n");
            }
        }
        // Getting the instance starts the upload. The loop idles and sleeps for up to 10 seconds
        // of real time until the file is deleted, since part of the work does not run on the main
        // looper.
        LogUpLoadUtils.getInstance(app());
        long end = System.currentTimeMillis() + 10000;
        while (log.exists() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        assertFalse(log.exists());
        assertEquals(3, Cloud.get().push().logParts().size());
        assertTrue(Cloud.get().push().logParts().get(0).startsWith("line 1line 2"));
        assertTrue(Cloud.get().push().logParts().get(2).endsWith("line 250"));
    }
}
