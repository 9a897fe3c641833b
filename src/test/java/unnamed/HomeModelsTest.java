/*
 * Checks the SDK's home, room, member and group calls against the Cloud object. Each test asserts
 * both the cloud's answer and what getDataInstance and getHomeBean hold afterwards. Before each
 * test the cloud is reset, one user is registered, and a home with two rooms is created. SDK calls
 * report through Answer, which keeps the last result or error code. Answer.get and error idle the
 * main looper first, because the SDK delivers callbacks by posting to it. Sign-up and sign-in
 * bypass the SDK and go through call, which builds ApiParams from key/value pairs and sends them
 * to the cloud directly.
 */
package unnamed;

import android.os.Looper;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.Cloud;
import standin.CloudDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK-side home classes of the app (HomeDelegate, HomeKitModelImpl, HomeManagerModelImpl,
 * RoomModel, HomeMemberProxy, MemberModelImpl) as TuyaHomeSdk hands them out, against the cloud
 * stand-in: what they send, and what they keep in the local caches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeModelsTest {

    /** Records one answer of a callback: the value, or the error code. */
    static class Answer<T> implements IResultCallback, ITuyaResultCallback<T>, ITuyaHomeResultCallback,
            ITuyaRoomResultCallback, ITuyaMemberResultCallback, ITuyaGetHomeListCallback, ITuyaGetRoomListCallback,
            ITuyaGetMemberListCallback {
        /**
         * Loosely typed so that one recorder serves every callback interface; get casts it back to
         * whatever the caller asks for.
         */
        Object value;
        /**
         * Holds the error code, not the message, so tests compare against codes such as NAME_EMPTY
         * or NO_PERMISSION; it stays null while no error came.
         */
        String error;
        /**
         * Set by both success and error, so a missing answer can be told apart from a success that
         * carried null.
         */
        boolean done;

        /**
         * Every onSuccess overload funnels through here; a second answer overwrites the first.
         */
        private void set(Object value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onSuccess() {
            set(null);
        }

        @Override
        public void onSuccess(T result) {
            set(result);
        }

        @Override
        public void onSuccess(HomeBean bean) {
            set(bean);
        }

        @Override
        public void onSuccess(RoomBean bean) {
            set(bean);
        }

        @Override
        public void onSuccess(MemberBean bean) {
            set(bean);
        }

        /**
         * A raw List is taken because the home, room and member list callbacks each deliver one;
         * names later sorts out the element type.
         */
        @Override
        public void onSuccess(List list) {
            set(list);
        }

        @Override
        public void onError(String code, String error) {
            this.error = code;
            done = true;
        }

        /**
         * Drains the main looper, then fails if no callback arrived or if an error arrived. The
         * unchecked cast means a wrongly expected type only shows up as a ClassCastException at
         * the caller.
         */
        @SuppressWarnings("unchecked")
        <V> V get() {
            idle();
            assertTrue("no answer", done);
            assertNull("error " + error, error);
            return (V) value;
        }

        /**
         * Used for calls expected to fail. It does not assert that an error is present, so a call
         * that succeeds returns null here, and the caller's assertEquals then reports it.
         */
        String error() {
            idle();
            assertTrue("no answer", done);
            return error;
        }
    }

    private HomeBean home;

    /**
     * Robolectric's paused main looper runs posted callbacks only when idled, so every answer
     * needs this before it is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pairs keyValues as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException. For example,
     * call("user.logout") sends no post data at all.
     */
    private static Object call(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return Cloud.get().request(params).getResult();
    }

    /** Registers (and signs in) a user with this phone number. */
    static void signUp(String phone) {
        // Logs out first so the registration is not made under whoever was signed in; the new user
        // is left signed in afterwards.
        call("user.logout");
        call("user.code.send", "countryCode", "1", "account", phone, "channel", "sms", "type", 1);
        // Reads back the code that user.code.send just issued for this number; the password is
        // "pw" plus the phone, the same rule signIn relies on.
        call("user.register", "countryCode", "1", "account", phone, "code", Cloud.get().users().lastCode(phone),
                "password", "pw" + phone);
    }

    static void signIn(String phone) {
        call("user.logout");
        // Works only for numbers that signUp registered, since the password follows signUp's rule.
        call("user.login.password", "countryCode", "1", "account", phone, "password", "pw" + phone);
    }

    /**
     * Creates the home through the SDK, then fetches its detail and returns that bean; the tests
     * read rooms and admin status from it.
     */
    private static HomeBean createHome(String name, String... rooms) {
        Answer<Object> created = new Answer<>();
        // Longitude 10, latitude 20 and the address here are what the update test later expects to
        // be kept.
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, 10, 20, "Street 1", Arrays.asList(rooms), created);
        HomeBean bean = created.get();
        Answer<Object> detail = new Answer<>();
        TuyaHomeSdk.newHomeInstance(bean.getHomeId()).getHomeDetail(detail);
        return detail.get();
    }

    private static ITuyaHome home(HomeBean bean) {
        return TuyaHomeSdk.newHomeInstance(bean.getHomeId());
    }

    /**
     * Keeps list order. Anything that is neither a HomeBean nor a RoomBean is cast to MemberBean,
     * so other types fail with ClassCastException.
     */
    private static List<String> names(List<?> beans) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            Object bean = beans.get(i);
            names[i] = bean instanceof HomeBean ? ((HomeBean) bean).getName()
                    : bean instanceof RoomBean ? ((RoomBean) bean).getName() : ((MemberBean) bean).getNickName();
        }
        return Arrays.asList(names);
    }

    /**
     * Matches names exactly, and the first match wins if two rooms share a name; a missing room
     * fails the test.
     */
    private static long roomId(HomeBean bean, String name) {
        for (RoomBean room : bean.getRooms()) {
            if (room.getName().equals(name)) {
                return room.getRoomId();
            }
        }
        throw new AssertionError("no room " + name);
    }

    private static CloudDevice addDevice(HomeBean bean, String productId, String name) {
        // Registers a bare product only the first time an id is used, so a second device of the
        // same product reuses it.
        if (Cloud.get().homes().product(productId) == null) {
            ProductBean product = new ProductBean();
            product.setId(productId);
            Cloud.get().homes().addProduct(product);
        }
        return Cloud.get().homes().addDevice(bean.getHomeId(), productId, name);
    }

    /**
     * Returns a fresh detail bean without touching the caller's, so callers reassign when they
     * need the update.
     */
    private static HomeBean reload(HomeBean bean) {
        Answer<Object> detail = new Answer<>();
        home(bean).getHomeDetail(detail);
        return detail.get();
    }

    @Before
    public void setUp() {
        // Resets the cloud before signing up, so account 5550001 is new in every test.
        Cloud.reset();
        signUp("5550001");
        home = createHome("Home", "Kitchen", "Bedroom");
    }

    @After
    public void tearDown() {
        Cloud.reset();
    }

    @Test
    public void createdHomeCarriesWhatWasSentAndItsRooms() {
        assertTrue(home.getHomeId() > 0);
        assertEquals("Home", home.getName());
        assertEquals("Street 1", home.getGeoName());
        assertTrue(home.isAdmin());
        assertEquals(Arrays.asList("Kitchen", "Bedroom"), names(home.getRooms()));
    }

    @Test
    public void sortHomeOrdersTheHomesAndRemovesNone() {
        HomeBean second = createHome("Cabin");
        Answer<Object> sorted = new Answer<>();
        // Passes Cabin before Home; the query below returning exactly that order shows the cloud
        // reordered both homes and dropped neither.
        home(home).sortHome(Arrays.asList(second.getHomeId(), home.getHomeId()), sorted);
        sorted.get();

        Answer<Object> list = new Answer<>();
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(list);
        assertEquals(Arrays.asList("Cabin", "Home"), names(list.<List<?>>get()));
    }

    @Test
    public void sortRoomOrdersTheRoomsInCloudAndCacheAndRemovesNone() {
        Answer<Object> sorted = new Answer<>();
        home(home).sortRoom(Arrays.asList(roomId(home, "Bedroom"), roomId(home, "Kitchen")), sorted);
        sorted.get();

        Answer<Object> list = new Answer<>();
        home(home).queryRoomList(list);
        assertEquals(Arrays.asList("Bedroom", "Kitchen"), names(list.<List<?>>get()));
        // Reads the cached home rather than the cloud, showing the SDK reordered its cache as
        // well.
        assertEquals(Arrays.asList("Bedroom", "Kitchen"), names(home(home).getHomeBean().getRooms()));
    }

    @Test
    public void updateHomeEditsTheCachedHomeKeepingCoordinatesNotGiven() {
        Answer<Object> updated = new Answer<>();
        // Passes zero longitude and latitude; the cached 10 and 20 survive, so zero coordinates
        // are treated as not given.
        home(home).updateHome("Flat", 0, 0, "Street 2", updated);
        updated.get();

        HomeBean cached = TuyaHomeSdk.getDataInstance().getHomeBean(home.getHomeId());
        assertEquals("Flat", cached.getName());
        assertEquals("Street 2", cached.getGeoName());
        assertEquals(10, cached.getLon(), 0);
        assertEquals(20, cached.getLat(), 0);
    }

    @Test
    public void failedCallsLeaveTheCacheAsItWas() {
        Answer<Object> added = new Answer<>();
        // A name of only a space is refused with NAME_EMPTY.
        home(home).addRoom(" ", added);
        assertEquals("NAME_EMPTY", added.error());

        // signUp leaves the new user signed in, so the owner signs back in before adding them.
        signUp("5550002");
        signIn("5550001");
        Answer<Object> member = new Answer<>();
        // Adds the second user to the owner's home; once signed in as that user, the reloaded home
        // shows them without admin rights.
        TuyaHomeSdk.newMemberInstance(home.getHomeId()).addMember(home.getHomeId(), 1, "5550002", "Kid", false, member);
        member.get();
        signIn("5550002");
        HomeBean seen = reload(home);
        assertTrue(!seen.isAdmin());

        Answer<Object> removed = new Answer<>();
        // Takes the room id from the member's own view of the home. Both this call and updateHome
        // fail with NO_PERMISSION, and the cache must keep the original name and rooms.
        home(home).removeRoom(roomId(seen, "Kitchen"), removed);
        assertEquals("NO_PERMISSION", removed.error());
        Answer<Object> updated = new Answer<>();
        home(home).updateHome("Mine", 1, 1, "", updated);
        assertEquals("NO_PERMISSION", updated.error());

        HomeBean cached = home(home).getHomeBean();
        assertEquals("Home", cached.getName());
        assertEquals(Arrays.asList("Kitchen", "Bedroom"), names(cached.getRooms()));
    }

    @Test
    public void roomChangesReachTheCacheOnceTheCloudAgrees() {
        Answer<Object> added = new Answer<>();
        home(home).addRoom("Study", added);
        // added.get yields the new RoomBean; the contains check relies on RoomBean equality with
        // the bean placed in the cache.
        RoomBean study = added.get();
        assertTrue(study.getRoomId() > 0);
        assertTrue(home(home).getHomeBean().getRooms().contains(study));

        CloudDevice lamp = addDevice(home, "lamp", "Lamp");
        // Reload so the cache holds the device before a room instance adds it.
        home = reload(home);
        Answer<Object> put = new Answer<>();
        // Placing the lamp in Kitchen before moving it to Study lets the check below see that the
        // move also empties Kitchen's list.
        TuyaHomeSdk.newRoomInstance(roomId(home, "Kitchen")).addDevice(lamp.devId, put);
        put.get();
        Answer<Object> moved = new Answer<>();
        TuyaHomeSdk.newRoomInstance(study.getRoomId()).addDevice(lamp.devId, moved);
        moved.get();
        assertEquals("Study", TuyaHomeSdk.getDataInstance().getDeviceRoomBean(lamp.devId).getName());
        HomeBean cached = home(home).getHomeBean();
        // Index 0 is Kitchen, the first room given at creation.
        assertTrue(cached.getRooms().get(0).getDeviceList().isEmpty());

        Answer<Object> renamed = new Answer<>();
        TuyaHomeSdk.newRoomInstance(study.getRoomId()).updateRoom("Office", renamed);
        renamed.get();
        assertEquals("Office", TuyaHomeSdk.getDataInstance().getDeviceRoomBean(lamp.devId).getName());
        // After the rename the room keeps its place, last, where Study was appended.
        assertEquals(Arrays.asList("Kitchen", "Bedroom", "Office"), names(reload(home).getRooms()));

        Answer<Object> removed = new Answer<>();
        home(home).removeRoom(study.getRoomId(), removed);
        removed.get();
        assertEquals(Arrays.asList("Kitchen", "Bedroom"), names(home(home).getHomeBean().getRooms()));
    }

    @Test
    public void membersAreAddedByAccountUpdatedByIdAndRemoved() {
        Answer<Object> unknown = new Answer<>();
        // Adding an account that was never registered fails with USER_NOT_EXISTS.
        TuyaHomeSdk.newMemberInstance(home.getHomeId()).addMember(home.getHomeId(), 1, "5559999", "Nobody", false, unknown);
        assertEquals("USER_NOT_EXISTS", unknown.error());

        signUp("5550002");
        signIn("5550001");
        Answer<Object> added = new Answer<>();
        TuyaHomeSdk.newMemberInstance(home.getHomeId()).addMember(home.getHomeId(), 1, "5550002", "Kid", false, added);
        MemberBean kid = added.get();
        assertEquals("Kid", kid.getNickName());
        assertEquals("5550002", kid.getAccount());
        assertTrue(kid.getMemberId() > 0);

        Answer<Object> updated = new Answer<>();
        // This member instance is built from the member id, whereas the other member calls here
        // use the home id.
        TuyaHomeSdk.newMemberInstance(kid.getMemberId()).updateMember("Teen", true, updated);
        updated.get();
        Answer<Object> list = new Answer<>();
        TuyaHomeSdk.newMemberInstance(home.getHomeId()).queryMemberList(home.getHomeId(), list);
        List<MemberBean> members = list.get();
        // Index 1 is the added member; after removal the count of 1 is the owner alone.
        assertEquals("Teen", members.get(1).getNickName());
        assertTrue(members.get(1).isAdmin());

        Answer<Object> removed = new Answer<>();
        TuyaHomeSdk.newMemberInstance(home.getHomeId()).removeMember(kid.getMemberId(), removed);
        removed.get();
        Answer<Object> after = new Answer<>();
        TuyaHomeSdk.newMemberInstance(home.getHomeId()).queryMemberList(home.getHomeId(), after);
        assertEquals(1, after.<List<?>>get().size());
    }

    @Test
    public void createdGroupIsCachedWithItsDevicesOnlyWhenTheCloudMadeIt() {
        CloudDevice lamp = addDevice(home, "lamp", "Lamp");
        CloudDevice plug = addDevice(home, "plug", "Plug");
        home = reload(home);

        Answer<Long> refused = new Answer<>();
        // Two devices of different products under product "lamp" are refused with PARAM_ILLEGAL,
        // and no group reaches the cache.
        home(home).createGroup("lamp", "Mixed", Arrays.asList(lamp.devId, plug.devId), refused);
        assertEquals("PARAM_ILLEGAL", refused.error());
        assertTrue(home(home).getHomeBean().getGroupList().isEmpty());

        Answer<Long> created = new Answer<>();
        home(home).createGroup("lamp", "Lamps", Arrays.asList(lamp.devId), created);
        Long groupId = created.get();
        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        assertEquals("Lamps", group.getName());
        assertEquals(Arrays.asList(lamp.devId), group.getDevIds());
        assertEquals(1, home(home).getHomeBean().getGroupList().size());
        // A non-null first element shows that the group's device beans were resolved into the
        // cache together with the group.
        assertNotNull(TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupId).get(0));
    }
}
