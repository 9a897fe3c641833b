package com.tuya.smart.push;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.tuya.smart.android.common.log.LogUploadBuilder;
import com.tuya.smart.android.device.event.DataPushEventModel;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.toco.activity.TOCODoorBellCallingActivity;
import com.tuya.smart.push.pushmanager.activity.MessageCenterActivity;
import com.tuya.smart.push.pushmanager.notify.parser.NotifyEnum;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import standin.Cloud;
import unnamed.AboutNotify;
import unnamed.BrowserNotify;
import unnamed.DoorbellNotify;
import unnamed.LinkNotify;
import unnamed.LogFileUploader;

import static com.tuya.smart.push.PushRig.app;
import static com.tuya.smart.push.PushRig.idle;
import static com.tuya.smart.push.PushRig.notifications;
import static com.tuya.smart.push.PushRig.started;
import static com.tuya.smart.push.PushRig.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules push and the doorbell rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void theChannelIsFcmAbroadUmengAtHomeAndNoneWithoutAnUmengKey() {
        // In the AZ region, sign-in picks the FCM channel: the preference flag is set, exactly one
        // fcm alias is registered for the user, and no umeng alias is.
        PushRig abroad = new PushRig(TuyaSmartNetWork.RegionConfig.AZ);
        abroad.afterLogin();
        assertTrue(PreferencesGlobalUtil.getBoolean("push_chanel_select"));
        assertEquals(1, Cloud.get().push().aliases(abroad.user, "fcm").size());
        assertTrue(Cloud.get().push().aliases(abroad.user, "umeng").isEmpty());
        // Logging out ends the first user's session before the same app is reused for a second rig
        // in this test.
        LoginHelper.onLogout(app());

        // Removing UMENG_APPKEY from the app's own metadata leaves the AY region without a Umeng
        // key, so sign-in must pick no channel at all: the flag stays false and neither alias list
        // gets an entry.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.remove("UMENG_APPKEY");
        PushRig noKey = new PushRig(TuyaSmartNetWork.RegionConfig.AY);
        noKey.afterLogin();
        assertFalse(PreferencesGlobalUtil.getBoolean("push_chanel_select"));
        assertTrue(Cloud.get().push().aliases(noKey.user, "umeng").isEmpty());
        assertTrue(Cloud.get().push().aliases(noKey.user, "fcm").isEmpty());
    }

    @Test
    public void doorbellEventsOlderThan20sOrSeenBeforeAreDropped() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AZ);
        // Event-bus timestamps are in seconds. An event 21 s old is past the 20 s limit and starts
        // nothing, while one 19 s old opens the calling screen.
        long now = System.currentTimeMillis() / 1000;
        TuyaSdk.getEventBus().post(new DataPushEventModel(rig.camera.devId, "doorbell", "old", now - 21));
        assertNull(started());
        TuyaSdk.getEventBus().post(new DataPushEventModel(rig.camera.devId, "doorbell", "m1", now - 19));
        assertEquals(TOCODoorBellCallingActivity.class.getName(), started().getComponent().getClassName());
        // This reuses message id m1 with a fresh timestamp, and the repeat is dropped even though
        // its age is 0 s.
        TuyaSdk.getEventBus().post(new DataPushEventModel(rig.camera.devId, "doorbell", "m1", now));
        assertNull(started());
    }

    @Test
    public void eachKindOfMessageHasItsNotifyClassAndOthersAreNotShown() {
        assertEquals(DoorbellNotify.class, NotifyEnum.to("action").getClazz());
        assertEquals(LinkNotify.class, NotifyEnum.to("link").getClazz());
        assertEquals(BrowserNotify.class, NotifyEnum.to("browser").getClazz());
        assertEquals(AboutNotify.class, NotifyEnum.to("about").getClazz());
        // doorbell has no notify class of its own, so NotifyEnum.to returns null for it.
        assertNull(NotifyEnum.to("doorbell"));

        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AY);
        rig.afterLogin();
        // Each of these three lacks something that every shown message in this file has: the first
        // names an unmapped kind (weather), the second has no a=1, and the third uses http instead
        // of tuya. None may notify or start a screen.
        Cloud.get().push().send(rig.user, "tuya://weather?a=1&ct=Rain&cc=Soon&p={}");
        Cloud.get().push().send(rig.user, "tuya://about?ct=No action&cc=x&p={}");
        Cloud.get().push().send(rig.user, "http://about?a=1");
        idle();
        assertTrue(notifications().isEmpty());
        assertNull(started());
    }

    @Test
    public void aMessageEndingInAnEmptyValueIsStillShown() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AY);
        rig.afterLogin();
        // The query ends in msgId= with nothing after it. Parsing must not drop the message, so
        // the notification titled by ct (News) still carries cc (Hello) as its text.
        Cloud.get().push().send(rig.user, "tuya://about?a=1&ct=News&cc=Hello&p={}&msgId=");
        idle();
        assertEquals("Hello", shadowOf(PushRig.notification("News")).getContentText());
    }

    @Test
    public void aDoorbellOfAnUnknownDeviceInTheBackgroundNotifiesWithItsDeviceAndType() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AY);
        rig.afterLogin();
        // Here ts is in milliseconds. devId names no device of the rig, so instead of the calling
        // screen the notification targets the message center, carrying devId and the type as
        // extra_camera_type.
        Cloud.get().push().send(rig.user, "tuya://action?a=1&ct=Door&cc=Ding&p={}&type=doorbell&ts="
                + System.currentTimeMillis() + "&msgId=m9&devId=elsewhere");
        idle();
        Intent messages = target(notifications().get(0));
        assertEquals(MessageCenterActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("elsewhere", messages.getStringExtra("devId"));
        assertEquals("doorbell", messages.getStringExtra("extra_camera_type"));

        // The same message sent 21000 ms old must be dropped, so the count stays at the single
        // notification from above.
        Cloud.get().push().send(rig.user, "tuya://action?a=1&ct=Door&cc=Ding&p={}&type=doorbell&ts="
                + (System.currentTimeMillis() - 21000) + "&msgId=m10&devId=elsewhere");
        idle();
        assertEquals(1, notifications().size());
    }

    @Test
    public void theCallScreenSaysItNeedsFilesOnlyWhenRefused() {
        PushRig rig = new PushRig(TuyaSmartNetWork.RegionConfig.AZ);
        Intent intent = new Intent(app(), TOCODoorBellCallingActivity.class).putExtra("devId", rig.camera.devId);
        TOCODoorBellCallingActivity calling = Robolectric.buildActivity(TOCODoorBellCallingActivity.class, intent).setup().get();
        String[] files = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Request code 10 with the storage permission granted shows no toast; only a refusal shows
        // the file-permission string.
        calling.onRequestPermissionsResult(10, files, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        calling.onRequestPermissionsResult(10, files, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.ipc_doorbell_file_authority), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogWithNoRetriesIsStillSentOnce() throws Exception {
        new PushRig(TuyaSmartNetWork.RegionConfig.AZ);
        File log = new File(app().getFilesDir(), "once.log");
        try (FileWriter writer = new FileWriter(log)) {
            // The file holds two lines with CRLF endings, and the single uploaded part is "ab", so
            // the line breaks are not sent.
            writer.write("a\r\nb\r\n");
        }
        final LogFileUploader uploader = new LogFileUploader(new LogUploadBuilder(app())
                .setUploadFilePath(log.getPath()).setTryTimeUpload(0));
        // startUpload runs on its own thread while this thread idles the main looper between 5 ms
        // joins, so any work the upload posts to the main thread can run before the thread ends.
        Thread upload = new Thread(uploader::startUpload);
        upload.start();
        while (upload.isAlive()) {
            idle();
            upload.join(5);
        }
        assertEquals(Collections.singletonList("ab"), Cloud.get().push().logParts());
        // After the single send, the log file is deleted.
        assertFalse(log.exists());
    }
}
