/*
 * Checks the refusals and role rules of the family and sharing screens, both on the screen
 * (toasts, hidden views, finishing state) and in the cloud record. setUp gives each test a fresh
 * cloud where Alice owns a current family, Home, with one room, Kitchen. Bob joins through the
 * member API rather than the screens. confirm answers whichever confirmation dialog opened last.
 */
package com.tuya.smart.family;

import static com.tuya.smart.family.FamilyRig.ALICE;
import static com.tuya.smart.family.FamilyRig.BOB;
import static com.tuya.smart.family.FamilyRig.click;
import static com.tuya.smart.family.FamilyRig.idle;
import static com.tuya.smart.family.FamilyRig.next;
import static com.tuya.smart.family.FamilyRig.open;
import static com.tuya.smart.family.FamilyRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.syteno.stencil.manager.FamilyManager;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilySettingOlderActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.personal.base.activity.share.SharedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Cloud;

/**
 * The rules the family and sharing jobs rest on: only admins manage a family, names may not be
 * empty, the last family, members' roles when leaving, and what may be shared with whom.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyRulesTest {

    /**
     * Alice's family from setUp, current unless a test shifts it.
     */
    private long homeId;

    @Before
    public void setUp() {
        FamilyRig.start();
        FamilyRig.signIn(ALICE);
        homeId = FamilyRig.family("Home", "Kitchen");
    }

    private void addBob(boolean admin) {
        // Bob is added straight through the cloud, with the admin flag choosing his role.
        FamilyRig.call("tuya.m.member.add", "gid", homeId, "countryCode", "1", "account", BOB, "name", "Bob", "admin", admin);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void emptyNamesAreRefused() {
        AddFamilyActivity add = open(AddFamilyActivity.class, new Intent());
        // Spaces only are refused as empty, the same as no text.
        type(add, R.id.et_family_name, "  ");
        click(add, R.id.btn_save);
        assertEquals(add.getString(R.string.family_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The family list still holds one family, Home, so nothing was created.
        assertEquals(1, ((java.util.List<?>) FamilyRig.call("tuya.m.location.list")).size());

        RoomManageActivity rooms = open(RoomManageActivity.class, new Intent());
        click(rooms, R.id.tv_add_room);
        UpdateNameActivity name = next(rooms, UpdateNameActivity.class);
        type(name, R.id.et_name, "");
        click(name, R.id.btn_save);
        assertFalse(name.isFinishing());
        // Only Kitchen remains, so the empty room name added nothing.
        assertEquals(1, Cloud.get().homes().home(homeId).rooms.size());
    }

    @Test
    public void onlyAdminsManageTheFamily() {
        addBob(false);
        FamilyRig.signIn(BOB);
        // Home is made current for Bob, since the settings screen is opened with an empty intent.
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "Home");
        FamilySettingOlderActivity setting = open(FamilySettingOlderActivity.class, new Intent());
        assertEquals(View.GONE, setting.findViewById(R.id.tv_add_member).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.tv_remove_family).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.rl_device_share).getVisibility());
        click(setting, R.id.rl_family_name);
        click(setting, R.id.rl_room_manage);
        // Beyond the hidden entries, clicks on the name and room rows start no screen for a
        // non-admin.
        assertNull(shadowOf(setting).getNextStartedActivity());

        // The home id is passed explicitly so the share screen checks Bob's role in Home.
        SharedActivity share = open(SharedActivity.class, new Intent().putExtra("homeId", homeId));
        type(share, R.id.et_account, ALICE);
        click(share, R.id.btn_add_share);
        assertEquals("Only the family's admins may share its devices", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheLastFamilyLeavesTheUserWithNone() {
        // family() makes Cottage current, and Alice is its only member.
        long second = FamilyRig.family("Cottage");
        FamilySettingOlderActivity setting = open(FamilySettingOlderActivity.class, new Intent());
        click(setting, R.id.tv_leave_family);
        confirm();
        // Leaving Cottage sets this result code. Cottage is gone from the cloud, and Home is
        // current again.
        assertEquals(2002, shadowOf(setting).getResultCode());
        assertNull(Cloud.get().homes().home(second));
        assertEquals(homeId, FamilyManager.getInstance().getCurrentHomeId());

        setting = open(FamilySettingOlderActivity.class, new Intent());
        click(setting, R.id.tv_remove_family);
        confirm();
        // Removing Home, the last family, closes the screen and leaves no current family, which
        // reads as id 0.
        assertTrue(setting.isFinishing());
        assertEquals(0, FamilyManager.getInstance().getCurrentHomeId());
    }

    @Test
    public void theOnlyAdminStaysWhileAMemberMayLeave() {
        addBob(false);
        FamilySettingOlderActivity alice = open(FamilySettingOlderActivity.class, new Intent());
        click(alice, R.id.tv_leave_family);
        confirm();
        // Alice is the only admin, so her leave is refused: the screen stays and both members
        // remain.
        assertFalse(alice.isFinishing());
        assertEquals(2, Cloud.get().homes().home(homeId).members.size());

        FamilyRig.signIn(BOB);
        FamilyManager.getInstance().shiftCurrentFamily(homeId, "Home");
        Activity bob = open(FamilySettingOlderActivity.class, new Intent());
        click(bob, R.id.tv_leave_family);
        confirm();
        // Bob, a plain member, may leave. He drops out of the cloud's members and has no current
        // family left.
        assertTrue(bob.isFinishing());
        assertEquals(1, Cloud.get().homes().home(homeId).members.size());
        assertEquals(0, FamilyManager.getInstance().getCurrentHomeId());
    }

    @Test
    public void devicesAreSharedOnlyWithOtherRegisteredAccounts() {
        FamilyRig.lamp(homeId);
        SharedActivity share = open(SharedActivity.class, new Intent());
        // The lamp is the first checkbox. It starts unchecked, so the first attempt has no device
        // selected.
        CheckBox lamp = (CheckBox) ((LinearLayout) share.findViewById(R.id.ll_share_devices)).getChildAt(0);
        type(share, R.id.et_account, BOB);
        click(share, R.id.btn_add_share);
        // The device check comes before any account check, since Bob is a valid receiver here.
        assertEquals("No device to share", ShadowToast.getTextOfLatestToast());
        lamp.setChecked(true);
        type(share, R.id.et_account, ALICE);
        click(share, R.id.btn_add_share);
        // Alice is the signed-in sharer, so her own account is refused.
        assertEquals("Devices cannot be shared with oneself", ShadowToast.getTextOfLatestToast());
        // 5550199 was never signed up by start.
        type(share, R.id.et_account, "5550199");
        click(share, R.id.btn_add_share);
        assertEquals("This account is not registered", ShadowToast.getTextOfLatestToast());
        // None of the three attempts created a share.
        assertEquals(0, ((RecyclerView) share.findViewById(R.id.rv_shared)).getAdapter().getItemCount());
    }
}
