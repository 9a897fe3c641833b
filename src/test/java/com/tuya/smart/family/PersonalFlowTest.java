/*
 * Drives the personal screens under Robolectric against the in-memory Cloud, checking each change
 * both on screen and in the User held by TuyaSmartUserManager. setUp starts FamilyRig and signs
 * ALICE in before every test, so each page opens as her; the sharing test later switches to BOB.
 * Screens are opened, tapped and left through FamilyRig's static helpers, with idle() called in
 * several places between an action and the assertions that read its result. Dialogs are found with
 * ShadowDialog.getLatestDialog(), so each is read right after the tap that opens it.
 */
package com.tuya.smart.family;

import static com.tuya.smart.family.FamilyRig.ALICE;
import static com.tuya.smart.family.FamilyRig.BOB;
import static com.tuya.smart.family.FamilyRig.back;
import static com.tuya.smart.family.FamilyRig.click;
import static com.tuya.smart.family.FamilyRig.idle;
import static com.tuya.smart.family.FamilyRig.next;
import static com.tuya.smart.family.FamilyRig.open;
import static com.tuya.smart.family.FamilyRig.row;
import static com.tuya.smart.family.FamilyRig.rowTitle;
import static com.tuya.smart.family.FamilyRig.tapRow;
import static com.tuya.smart.family.FamilyRig.text;
import static com.tuya.smart.family.FamilyRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syteno.stencil.component.crop.CropActivity;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.login.base.activity.LoginRegisterActivity;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.activity.share.ShareReceivedUserInfoActivity;
import com.tuya.smart.personal.base.activity.share.SharedActivity;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.family.adapter.TextRowAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.Cloud;
import unnamed.ActionParams;
import unnamed.RouterManager;

/**
 * The personal jobs, through the app's screens: the personal tab shows the user; nickname,
 * temperature unit and time zone are changed and read back; a photo from the phone is cropped and
 * sent to the cloud as the user's picture; logging out returns to the login
 * screen; a device is shared, and the other account sees the share and renames it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFlowTest {

    @Before
    public void setUp() {
        // The rig is started before the sign-in, so ALICE signs in on fresh state for each test.
        FamilyRig.start();
        FamilyRig.signIn(ALICE);
    }

    /**
     * Reads the subtitle of the row at this position in rv_info; the tests use row 0 for the
     * nickname, 3 for the temperature unit and 4 for the time zone.
     */
    private static String subtitle(PersonalInfoActivity info, int position) {
        return ((TextView) row(info, R.id.rv_info, position).findViewById(R.id.tv_row_subtitle)).getText().toString();
    }

    @Test
    public void thePersonalTabShowsTheUser() {
        // The tab is a fragment obtained from the router, so a bare AppCompatActivity is built
        // only to host it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tab = (Fragment) RouterManager.getInstance().getProviderInstance(
                new ActionParams("PersonalProvider", "newPersonalFragmentIntance"));
        // commitNow attaches the fragment synchronously, so getView() is ready for the lookups;
        // idle() then lets queued work finish before the texts are read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        assertEquals(ALICE, ((TextView) tab.getView().findViewById(R.id.tv_user_name)).getText().toString());
        // With no nickname set, tv_nick_name shows the click_set_neekname prompt, while
        // tv_user_name shows the account name.
        assertEquals(host.getString(R.string.click_set_neekname),
                ((TextView) tab.getView().findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void nicknameTemperatureUnitAndTimeZoneAreChangedAndReadBack() {
        PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent());
        tapRow(info, R.id.rv_info, 0);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_name)).setText("Ally");
        input.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("Ally", subtitle(info, 0));
        // The name is checked twice: in the row's subtitle and in the User the manager holds.
        assertEquals("Ally", TuyaSmartUserManager.getInstance().getUser().getNickName());

        tapRow(info, R.id.rv_info, 3);
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        // List position 1 is picked; the test expects it to show as ℉ and to be stored as tempUnit
        // 2.
        units.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("℉", subtitle(info, 3));
        assertEquals(2, TuyaSmartUserManager.getInstance().getUser().getTempUnit());

        tapRow(info, R.id.rv_info, 4);
        ChooseTimeZoneActivity zones = next(info, ChooseTimeZoneActivity.class);
        TextRowAdapter<TimezoneeBean> list = (TextRowAdapter<TimezoneeBean>)
                ((RecyclerView) zones.findViewById(R.id.rv_time_zone)).getAdapter();
        // The search stops at the first item whose id matches; if none does, get runs past the end
        // of the list and the test fails with an exception.
        int shanghai = 0;
        while (!"Asia/Shanghai".equals(list.getItems().get(shanghai).getId())) {
            shanghai++;
        }
        ((RecyclerView) zones.findViewById(R.id.rv_time_zone)).scrollToPosition(shanghai);
        tapRow(zones, R.id.rv_time_zone, shanghai);
        // Leaving the chooser returns to info, whose row 4 must then show the chosen id.
        back(zones);
        assertEquals("Asia/Shanghai", subtitle(info, 4));
        assertEquals("Asia/Shanghai", TuyaSmartUserManager.getInstance().getUser().getTimezoneId());
    }

    @Test
    public void aPhotoFromThePhoneIsCroppedAndSentAsTheUsersPicture() throws Exception {
        PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent());
        // Storage read permission is granted before the head-picture click, since the local-photo
        // path reads a file from the phone.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(info, R.id.tv_head_pic);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_local).performClick();
        idle();
        CropActivity crop = next(info, CropActivity.class);
        File photo = new File(info.getCacheDir(), "photo.png");
        // A solid red 80×60 PNG in the cache folder serves as the photo the picker returns.
        Bitmap red = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The intent the crop screen started for a result is answered with RESULT_OK and the
        // photo's file Uri, as a gallery picker would answer it.
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        back(crop);
        String headPic = TuyaSmartUserManager.getInstance().getUser().getHeadPic();
        // Cloud keeps uploaded bytes keyed by the address it gave them, so looking up the User's
        // headPic yields what was sent, or null if nothing arrived; headPic serves as the
        // assertion's message.
        byte[] sent = Cloud.get().picture(headPic);
        assertNotNull(headPic, sent);
        Bitmap received = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // The received picture is 50 pixels wide rather than 80, so it has passed through the
        // crop; pixel 25,25, the middle of a 50-wide image, must still be almost pure red, with a
        // little leeway for encoding.
        assertEquals(50, received.getWidth());
        int pixel = received.getPixel(25, 25);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void loggingOutReturnsToTheLoginScreen() {
        PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent());
        // The logout click must both start LoginRegisterActivity and clear the manager's user.
        click(info, R.id.btn_logout);
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertNull(TuyaSmartUserManager.getInstance().getUser());
    }

    @Test
    public void aSharedDeviceIsSeenAndRenamedByTheOtherAccount() {
        // A "Home" family with one lamp gives ALICE a device to share.
        long homeId = FamilyRig.family("Home");
        FamilyRig.lamp(homeId);
        SharedActivity alice = open(SharedActivity.class, new Intent());
        type(alice, R.id.et_account, BOB);
        ((CheckBox) ((LinearLayout) alice.findViewById(R.id.ll_share_devices)).getChildAt(0)).setChecked(true);
        click(alice, R.id.btn_add_share);
        assertEquals(BOB, rowTitle(alice, R.id.rv_shared, 0));

        // BOB signs in within the same test, so the in-memory cloud still holds ALICE's share when
        // his screen opens.
        FamilyRig.signIn(BOB);
        SharedActivity bob = open(SharedActivity.class, new Intent());
        assertEquals(ALICE, rowTitle(bob, R.id.rv_received, 0));
        // The row for ALICE leads to her share, which lists the lamp as its first device.
        tapRow(bob, R.id.rv_received, 0);
        ShareReceivedUserInfoActivity share = next(bob, ShareReceivedUserInfoActivity.class);
        assertEquals("Lamp", rowTitle(share, R.id.rv_devices, 0));
        // Tapping the nickname opens the same name dialog used above, here to set the name Bob
        // gives ALICE.
        click(share, R.id.tv_nickname);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_name)).setText("Mum");
        input.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("Mum", text(share, R.id.tv_nickname));
        // Bob's list reads the new name back from the cloud
        assertEquals("Mum", rowTitle(bob, R.id.rv_received, 0));
    }
}
