/*
 * Drives the family screens end to end under Robolectric and checks each result on the screen and
 * in the home record the cloud holds. Each test starts Alice on a fresh cloud and walks activities
 * with the FamilyRig helpers. next builds the activity its opener just started, and back hands the
 * finished child's result to that opener. A screen's effect on its opener therefore shows only
 * after it has been passed to back. The country set in setUp selects the AMap map, and the abroad
 * test sets another country first to reach the Google map.
 */
package com.tuya.smart.family;

import static com.tuya.smart.family.FamilyRig.ALICE;
import static com.tuya.smart.family.FamilyRig.BOB;
import static com.tuya.smart.family.FamilyRig.back;
import static com.tuya.smart.family.FamilyRig.click;
import static com.tuya.smart.family.FamilyRig.next;
import static com.tuya.smart.family.FamilyRig.open;
import static com.tuya.smart.family.FamilyRig.rowTitle;
import static com.tuya.smart.family.FamilyRig.tapRow;
import static com.tuya.smart.family.FamilyRig.text;
import static com.tuya.smart.family.FamilyRig.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.CountryUtils;
import com.tuya.smart.android.base.executor.TuyaExecutor;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyManageActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.FamilySettingOlderActivity;
import com.tuya.smart.family.activity.MapActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.adapter.TextRowAdapter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.homepage.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import standin.Cloud;
import standin.CloudDevice;
import standin.HomeApis;

/**
 * The family jobs, through the app's screens: a family made from the launcher with a place from
 * the AMap map (China) or the Google map (abroad), renamed and moved; rooms added, renamed, sorted and filled; a member added and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyFlowTest {

    @Before
    public void setUp() {
        // start wipes the cloud and the rig's table of opened screens, so no family, member or
        // half-walked screen carries over from an earlier test; Alice is then signed in with the
        // password the rig derives from her phone.
        FamilyRig.start();
        FamilyRig.signIn(ALICE);
        // a user in China picks the place on the AMap map
        CountryUtils.setCountry("China");
    }

    /** Pans the AMap map to the point, where AMap's geocoder names it, and confirms. */
    static void pick(MapActivity map, double lat, double lng) {
        // Ending a camera move at the point is how the map screen learns where it stands: zoom 17,
        // no tilt or bearing. idle then runs whatever the screen posted to the main looper before
        // confirm is pressed.
        map.onCameraChangeFinish(new CameraPosition(new LatLng(lat, lng), 17, 0, 0));
        FamilyRig.idle();
        click(map, R.id.btn_confirm);
        // The location row of the opener is filled only from the result delivered here, which is
        // why callers read it after pick returns.
        back(map);
    }

    /** From the launcher, as a signed-in user with no family, to the page that creates one. */
    static NoFamilyActivity noFamily() {
        // The launcher starts the home screen, which starts NoFamilyActivity for a signed-in user
        // who has no family; each next asserts the started class before building it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(next(splash, FamilyHomeActivity.class), NoFamilyActivity.class);
    }

    /** Saves the new family, back through the screens that opened it; the family in the cloud. */
    static HomeApis.Home save(AddFamilyActivity add, NoFamilyActivity none) {
        // Save first, then two backs in this order: the add screen's result goes to the no-family
        // page, and that page's result goes to the home screen that opened it.
        click(add, R.id.btn_save);
        back(add);
        back(none);
        // The new family is expected to be the current one, so the current home id is what finds
        // it in the cloud.
        return Cloud.get().homes().home(FamilyManager.getInstance().getCurrentHomeId());
    }

    @Test
    public void aNewUserCreatesAFamilyWithAPlaceFromTheMap() {
        NoFamilyActivity none = noFamily();
        click(none, R.id.btn_create_family);
        AddFamilyActivity add = next(none, AddFamilyActivity.class);
        LinearLayout rooms = (LinearLayout) add.findViewById(R.id.ll_rooms);
        // Six suggested rooms are offered. The sixth is clicked, and the family saved with five
        // rooms (checked below) shows that the click took it out.
        assertEquals(6, rooms.getChildCount());
        rooms.getChildAt(5).performClick();
        type(add, R.id.et_family_name, "Our flat");
        click(add, R.id.rl_family_location);
        MapActivity map = next(add, MapActivity.class);
        // the phone has no fix yet: "my location" leaves the map where it is
        click(map, R.id.fl_location);
        // 30.27, 120.16 comes back named 30.2700°N120.1600°E: four decimals, hemisphere letters,
        // and no space between the halves in the AMap name.
        pick(map, 30.27, 120.16);
        assertEquals("30.2700°N120.1600°E", text(add, R.id.tv_family_location_value));

        HomeApis.Home created = save(add, none);
        assertEquals("Our flat", created.name);
        assertEquals("30.2700°N120.1600°E", created.geoName);
        // Compared within 1e-9 because lat and lon are doubles. The stored point keeps the picked
        // value even though the name shows four decimals.
        assertEquals(30.27, created.lat, 1e-9);
        assertEquals(120.16, created.lon, 1e-9);
        assertEquals(5, created.rooms.size());
        // The no-family page closes once the family exists.
        assertTrue(none.isFinishing());
    }

    /** Pans the Google map of the page's location row to the point, where the phone's geocoder names it, and confirms. */
    private static void pickOnTheGoogleMap(Activity page, final double lat, final double lng) throws Exception {
        click(page, R.id.rl_family_location);
        MapActivity map = next(page, MapActivity.class);
        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // getMapAsync calls back once the map is ready, and the camera move to the point
                // at zoom 16 starts from there. The idle below runs the pending main-looper work.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.google.android.gms.maps.model.LatLng(lat, lng), 16));
            }
        });
        FamilyRig.idle();
        // the phone's geocoder is asked off the main thread
        TuyaExecutor.getInstance().getExecutorService().submit(() -> { }).get();
        // Confirm is pressed only after both the main looper and the executor task have run.
        click(map, R.id.btn_confirm);
        back(map);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aUserAbroadCreatesTwoFamiliesEachWithItsPlaceFromTheGoogleMap() throws Exception {
        // Any country but China switches the map screen to the Google map, so it is set before the
        // first screen opens.
        CountryUtils.setCountry("United States");
        // The fine-location permission is granted up front for the Google map screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NoFamilyActivity none = noFamily();
        click(none, R.id.btn_create_family);
        AddFamilyActivity add = next(none, AddFamilyActivity.class);
        type(add, R.id.et_family_name, "Bay flat");
        pickOnTheGoogleMap(add, 37.8087, -122.4098);
        // The Google-side name has a space between the halves and turns the negative longitude
        // -122.4098 into 122.4098°W.
        assertEquals("37.8087°N 122.4098°W", text(add, R.id.tv_family_location_value));
        save(add, none);

        // The family list screen is opened on its own. Its add button leads to the same
        // AddFamilyActivity.
        FamilyManageActivity manage = open(FamilyManageActivity.class, new Intent());
        click(manage, R.id.tv_add_family);
        add = next(manage, AddFamilyActivity.class);
        type(add, R.id.et_family_name, "Market loft");
        pickOnTheGoogleMap(add, 47.6097, -122.3422);
        // save is not used here because it also backs out through a no-family page; this add
        // screen was opened from the list, so one back delivers its result.
        click(add, R.id.btn_save);
        back(add);

        // The list's own adapter gives the families in display order, first made first; each id
        // then reads the cloud record. The cast is unchecked, hence the suppression on the method.
        List<FamilyBean> families = ((TextRowAdapter<FamilyBean>) ((RecyclerView) manage.findViewById(R.id.rv_family_list)).getAdapter()).getItems();
        assertEquals(2, families.size());
        HomeApis.Home bay = Cloud.get().homes().home(families.get(0).getHomeId());
        HomeApis.Home loft = Cloud.get().homes().home(families.get(1).getHomeId());
        assertEquals("Bay flat", bay.name);
        assertEquals("37.8087°N 122.4098°W", bay.geoName);
        assertEquals(37.8087, bay.lat, 1e-9);
        assertEquals(-122.4098, bay.lon, 1e-9);
        assertEquals("Market loft", loft.name);
        assertEquals("47.6097°N 122.3422°W", loft.geoName);
        assertEquals(47.6097, loft.lat, 1e-9);
        assertEquals(-122.3422, loft.lon, 1e-9);
    }

    @Test
    public void aFamilyIsMovedAndRenamed() {
        // Home with one room, Kitchen, is made current. The settings screen opened with an empty
        // intent is then checked against that home id.
        long homeId = FamilyRig.family("Home", "Kitchen");
        FamilySettingOlderActivity setting = open(FamilySettingOlderActivity.class, new Intent());
        click(setting, R.id.rl_family_location);
        // The country from setUp means the AMap map, so 39.9, 116.4 is named 39.9000°N116.4000°E.
        pick(next(setting, MapActivity.class), 39.9, 116.4);
        assertEquals("39.9000°N116.4000°E", text(setting, R.id.tv_family_location_value));

        click(setting, R.id.rl_family_name);
        UpdateNameActivity name = next(setting, UpdateNameActivity.class);
        type(name, R.id.et_name, "Town house");
        click(name, R.id.btn_save);
        back(name);

        // The settings row shows the new name once the rename screen's result is handed back.
        assertEquals("Town house", text(setting, R.id.tv_family_name_value));
        HomeApis.Home home = Cloud.get().homes().home(homeId);
        assertEquals("Town house", home.name);
        // the rename keeps the place picked before it
        assertEquals("39.9000°N116.4000°E", home.geoName);
        assertEquals(39.9, home.lat, 1e-9);
    }

    @Test
    public void roomsAreAddedRenamedSortedAndFilled() throws Exception {
        long homeId = FamilyRig.family("Home", "Kitchen");
        // The lamp belongs to the home but to no room, so it later appears on the room's list of
        // devices outside it.
        CloudDevice lamp = FamilyRig.lamp(homeId);
        RoomManageActivity manage = open(RoomManageActivity.class, new Intent());
        click(manage, R.id.tv_add_room);
        UpdateNameActivity add = next(manage, UpdateNameActivity.class);
        LinearLayout offered = (LinearLayout) add.findViewById(R.id.ll_recommend);
        assertTrue(offered.getChildCount() > 0);
        type(add, R.id.et_name, "Study");
        click(add, R.id.btn_save);
        back(add);
        // Kitchen from family() is row 0, so the new room is added below it as row 1.
        assertEquals("Study", rowTitle(manage, R.id.rv_room_list, 1));

        // Study dragged above Kitchen
        RecyclerView list = (RecyclerView) manage.findViewById(R.id.rv_room_list);
        // ItemTouchHelper keeps its callback in the private field mCallback. The helper is
        // expected to be the list's first item decoration, so reflection reaches the callback
        // without a touch gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        // Lays the list out. Before that it has no view holders, and
        // findViewHolderForAdapterPosition would give null.
        FamilyRig.row(manage, R.id.rv_room_list, 0);
        // onMove from row 1 to row 0, then clearView on the moved holder, replay the calls
        // ItemTouchHelper makes during a drag and at its release. idle runs the posted work before
        // the cloud order is read.
        drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        drag.clearView(list, list.findViewHolderForAdapterPosition(0));
        FamilyRig.idle();
        List<HomeApis.Room> rooms = Cloud.get().homes().home(homeId).rooms;
        assertEquals("Study", rooms.get(0).name);

        // Row 0 is Study now, after the drag.
        tapRow(manage, R.id.rv_room_list, 0);
        RoomSettingActivity room = next(manage, RoomSettingActivity.class);
        click(room, R.id.tv_room_name);
        UpdateNameActivity rename = next(room, UpdateNameActivity.class);
        type(rename, R.id.et_name, "Office");
        click(rename, R.id.btn_save);
        back(rename);
        assertEquals("Office", text(room, R.id.tv_room_name));
        // The lamp, in no room, is listed outside this room; tapping it and saving puts it in.
        assertEquals("Lamp", rowTitle(room, R.id.rv_out_room, 0));
        tapRow(room, R.id.rv_out_room, 0);
        click(room, R.id.btn_save);
        back(room);

        // Still room 0, so the rename kept the order the drag set.
        HomeApis.Room office = Cloud.get().homes().home(homeId).rooms.get(0);
        assertEquals("Office", office.name);
        assertEquals(1, office.devIds.size());
        assertEquals(lamp.devId, office.devIds.get(0));
        assertEquals("Office", rowTitle(manage, R.id.rv_room_list, 0));
    }

    @Test
    public void aMemberIsAddedAndRemoved() {
        long homeId = FamilyRig.family("Home");
        FamilySettingOlderActivity setting = open(FamilySettingOlderActivity.class, new Intent());
        RecyclerView members = (RecyclerView) setting.findViewById(R.id.rcv_members);
        // At first only the signed-in owner is listed.
        assertEquals(1, members.getAdapter().getItemCount());

        click(setting, R.id.tv_add_member);
        AddMemberActivity add = next(setting, AddMemberActivity.class);
        click(add, R.id.tv_country);
        CountryListActivity countries = next(add, CountryListActivity.class);
        ListView list = (ListView) countries.findViewById(R.id.country_list);
        // Scans the country list for United States. The loop has no end check, so that country
        // must be in the list.
        int us = 0;
        while (!"United States".equals(((CountryData) list.getAdapter().getItem(us)).getCountryName())) {
            us++;
        }
        // The click carries a null view, with position and id both set to the index found.
        list.performItemClick(null, us, us);
        back(countries);
        // The country shows with its dial code +1, the same country code the accounts were signed
        // up with.
        assertEquals("United States +1", text(add, R.id.tv_country));
        type(add, R.id.et_member_name, "Bob");
        type(add, R.id.et_account, BOB);
        click(add, R.id.btn_save);
        back(add);
        // After back, the list has Bob as a second row and the cloud holds two members.
        assertEquals(2, members.getAdapter().getItemCount());
        assertEquals("Bob", rowTitle(setting, R.id.rcv_members, 1));
        assertEquals(2, Cloud.get().homes().home(homeId).members.size());

        tapRow(setting, R.id.rcv_members, 1);
        FamilyMemberActivity bob = next(setting, FamilyMemberActivity.class);
        click(bob, R.id.tv_remove_member);
        back(bob);
        // Removal shows both in the list adapter and in the cloud's member count.
        assertEquals(1, members.getAdapter().getItemCount());
        assertEquals(1, Cloud.get().homes().home(homeId).members.size());
    }
}
