/*
 * Plays the user, fingerprint, card and face jobs through Host. start signs a fresh account in to
 * the cloud and scans until each running D8 has reported a state event. The via field then picks
 * the transport: BLE until overMqtt switches the rest of the test to the cloud. userJob runs the
 * same add, list, change and remove sequence on either transport, checking each result both in the
 * event and in the D8 core through UserCommands. The last test adds an older D8 to compare user
 * lists across versions and against a 0x52 lock.
 */
package com.eh.device.sdk.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.mqtt.CloudJobsTest;
import com.misavo.android.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import cloud.Cloud;
import cloud.WifiDevice;
import devices.BleLock;
import devices.BleLocks;
import devices.LockCore;
import devices.UserCommands;
import host.Host;

/**
 * Users, fingerprints, cards and faces, played from JS against the D8 lock stand-in over BLE
 * (method 1) and through the cloud (method 0), and against the cloud's Wi-Fi lock; then the user-record
 * layouts the lists rest on (by lock type and version).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class UserJobsTest {

    /**
     * Holds the lock's fields plus its version and admin password, so this fragment alone is
     * enough to sign in; the version decides which user-record layout the lists read.
     */
    private static final String D8 = "\"dev_addr\": 950001, \"dev_id\": 950001, \"dev_type\": 149, \"dev_sub_type\": 1,"
            + " \"comm_keyM\": 19088743, \"comm_keyL\": 2309737967, \"version\": \"V1.3.05\", \"long_pwd\": \"123456\"";
    /**
     * Shared across tests, so each start signs in with the next number and no two tests share an
     * account.
     */
    private static final AtomicLong ACCOUNTS = new AtomicLong(80);

    private Host host;
    private BleLocks locks;
    /**
     * The D8's core, read directly to check what each job did.
     */
    private LockCore d8;
    /** The transport part of every call: method 1, or method 0 with the account. */
    private String via = "\"method\": 1";
    /**
     * This test's cloud account, used by overMqtt and to build one that was never signed in.
     */
    private long account;

    @Before
    public void setUp() throws Exception {
        host = new Host((MainApplication) RuntimeEnvironment.getApplication());
        locks = BleLocks.running();
        d8 = locks.lock(950001).core;
    }

    @After
    public void tearDown() throws Exception {
        host.call("NALModule.doStopBleScan {}");
        host.close();
    }

    @Test
    public void usersOverBle() throws Exception {
        start();
        userJob();
        // BLE only: promote the user with this password
        assertEquals(0, d8("doUpdateToAdmin", "doUpdateToAdminEvent", "\"user_long_pwd\": \"333333\"").getIntValue("result"));
        assertEquals(LockCore.ROLE_ADMIN, UserCommands.role(d8, id("ben")));
        // A password that no user has gives ERR_ILLEGAL_PWD.
        assertEquals(UserCommands.ERR_ILLEGAL_PWD,
                d8("doUpdateToAdmin", "doUpdateToAdminEvent", "\"user_long_pwd\": \"999999\"").getIntValue("result"));

        // user ids from 128 up come back unsigned from the list and the user's details
        d8.user(200, "777777", LockCore.ROLE_USER);
        assertTrue(ids(d8("getUsers", "getUsersEvent", "\"user_id_begin\": 1, \"user_id_end\": 255").getJSONArray("data")).contains(200));
        assertEquals(200, info(200).getIntValue("user_id"));
    }

    @Test
    public void usersOverMqtt() throws Exception {
        start();
        overMqtt();
        userJob();
        // the lock refuses the sign-in: answered with its code, not left waiting
        String refused = "{" + D8.replace("123456", "999999") + ", " + via + ", ";
        assertEquals(LockCore.ERR_PASSWORD, call("doAddUserLogin", "doAddUserLoginEvent", refused
                + "\"user_name\": \"eve\", \"user_long_pwd\": \"888888\", \"user_role\": 2}").getIntValue("result"));
        assertEquals(LockCore.ERR_PASSWORD, call("doChangeUserTime", "doChangeUserTimeEvent", refused
                + "\"user_id\": 1, \"start_time\": \"2030-01-01 08:00\", \"end_time\": \"2030-02-01 20:00\"}").getIntValue("result"));
        // an account that has not logged in to the cloud
        via = via.replace("\"account_id\": " + account, "\"account_id\": " + (account + 1000));
        assertEquals(207, d8("doAddUserLogin", "doAddUserLoginEvent",
                "\"user_name\": \"eve\", \"user_long_pwd\": \"888888\", \"user_role\": 2").getIntValue("result"));
    }

    @Test
    public void fingerprintsOverBleAndMqtt() throws Exception {
        start();
        // User 2 is written into the core first so the finger jobs have a target.
        d8.user(2, "222222", LockCore.ROLE_USER);
        assertEquals(0, d8("doAddFingerNotice", "doAddFingerNoticeEvent", "\"user_id\": 2").getIntValue("result"));
        // only 0x52/4 locks report their finger count; the user's info lists the fingers
        assertEquals(0, d8("doAddFinger", "doAddFingerEvent", "\"user_id\": 2").getIntValue("result"));
        // After the notice and the add, user 2's info lists two fingers.
        assertEquals(2, info(2).getJSONArray("finger_ids").size());
        assertEquals(0, d8("doRemoveFinger", "doRemoveFingerEvent", "\"user_id\": 2").getIntValue("result"));
        assertTrue(UserCommands.user(d8, 2).fingers.isEmpty());
        // Removing again with no finger left gives ERR_DELETE.
        assertEquals("no finger left", UserCommands.ERR_DELETE,
                d8("doRemoveFinger", "doRemoveFingerEvent", "\"user_id\": 2").getIntValue("result"));

        overMqtt();
        assertEquals(0, d8("doAddFinger", "doAddFingerEvent", "\"user_id\": 1").getIntValue("result"));
        assertEquals(0, d8("doAddFingerNotice", "doAddFingerNoticeEvent", "\"user_id\": 1").getIntValue("result"));
        // Through the cloud the same two jobs leave user 1 with finger ids 3 and 4, in that order.
        assertEquals(List.of(3, 4), UserCommands.user(d8, 1).fingers);
        assertEquals(0, d8("doRemoveFinger", "doRemoveFingerEvent", "\"user_id\": 1").getIntValue("result"));
        assertTrue(UserCommands.user(d8, 1).fingers.isEmpty());
    }

    @Test
    public void cardsOverBleAndMqttAndFacesOnWifiLock() throws Exception {
        start();
        // The D8 answers a card notice with its own event, doAddCardNoticeD8Event.
        assertEquals(0, d8("doAddCardNotice", "doAddCardNoticeD8Event", "\"user_id\": 1").getIntValue("result"));
        overMqtt();
        assertEquals(0, d8("doAddCardNotice", "doAddCardNoticeD8Event", "\"user_id\": 1").getIntValue("result"));
        // One notice over BLE and one through the cloud leave two cards; the delete takes one
        // away, and a notice for user 9, who does not exist, gives ERR_DATA without adding one.
        assertEquals(2, UserCommands.user(d8, 1).cards);
        assertEquals(0, d8("doDeleteCard", "doDeleteCardEvent", "\"user_id\": 1").getIntValue("result"));
        assertEquals(LockCore.ERR_DATA, d8("doAddCardNotice", "doAddCardNoticeD8Event", "\"user_id\": 9").getIntValue("result"));
        assertEquals(1, UserCommands.user(d8, 1).cards);

        // the Wi-Fi lock: a user added through the cloud, then its cards and faces
        WifiDevice wifiLock = Cloud.running().wifiDevice(165001);
        String lock = "\"dev_addr\": 165001, \"dev_id\": 165001, \"dev_type\": 165, \"dev_sub_type\": 4, " + via;
        JSONObject user = call("doAddUserNotLogin", "doAddUserNotLoginEvent",
                "{" + lock + ", \"user_name\": \"eve\", \"user_long_pwd\": \"777777\", \"user_role\": 2}");
        assertEquals(0, user.getIntValue("result"));
        // The Wi-Fi lock's users live in the cloud's device state; the new user's id is read from
        // the first entry there.
        long id = wifiLock.state.getJSONArray("users").getJSONObject(0).getLongValue("userId");
        String who = lock + ", \"user_id\": " + id;
        assertEquals(0, call("doAddCardNotice", "doAddCardNoticeEvent", "{" + who + "}").getIntValue("result"));
        assertEquals(0, call("doDeleteCard", "doDeleteCardEvent", "{" + who + ", \"card_no\": \"A1\"}").getIntValue("result"));
        assertEquals(0, call("doAddFaceNotice", "doAddFaceNoticeEvent", "{" + who + "}").getIntValue("result"));
        assertEquals(0, call("doDeleteFace", "doDeleteFaceEvent", "{" + who + "}").getIntValue("result"));
        // User 99 does not exist on the Wi-Fi lock, so the face notice gets NO_SUCH_ITEM.
        assertEquals(WifiDevice.NO_SUCH_ITEM, call("doAddFaceNotice", "doAddFaceNoticeEvent",
                "{" + lock + ", \"user_id\": 99}").getIntValue("result"));
    }

    /** Lists read 11-byte records on other locks, 12 on old D8 locks, 13 on new ones (and without login, 12 or 13). */
    @Test
    public void userRecordLayoutsByTypeAndVersion() throws Exception {
        // A second D8 with an older version and the same comm keys, holding an admin and user 2,
        // is made reachable before start so the scan waits for it too.
        locks.inRange(new BleLock(locks.manager(), "C0:00:00:00:95:02", "D8-0002",
                new LockCore(0x95, 0x01, 950002L, "C0:00:00:00:95:02", "V1.2.05").bound(19088743L, 2309737967L)
                        .user(1, "123456", LockCore.ROLE_ADMIN).user(2, "222222", LockCore.ROLE_USER)));
        start();
        String oldD8 = D8.replace("950001", "950002").replace("V1.3.05", "V1.2.05");
        // The first D8 gets a user 2 as well, so both locks list ids 1 and 2 with role 2 second.
        d8.user(2, "222222", LockCore.ROLE_USER);
        for (String lock : List.of(D8, oldD8)) {
            for (String[] list : new String[][] {{"getUsers", "getUsersEvent"}, {"getUsersNotLogin", "getUsersNotLoginEvent"}}) {
                // Each D8 is listed both ways; whatever layout its version uses, the ids and the
                // role read must come out the same.
                JSONObject r = call(list[0], list[1], "{" + lock + ", " + via + ", \"user_id_begin\": 1, \"user_id_end\": 9}");
                assertEquals(List.of(1, 2), ids(r.getJSONArray("data")));
                assertEquals("2", r.getJSONArray("data").getJSONObject(1).getString("role"));
            }
        }
        // a 0x52 lock lists 11-byte records
        JSONObject b22 = call("getUsers", "getUsersEvent", "{" + LockJobsTest.B22 + ", " + via
                + ", \"long_pwd\": \"123456\", \"user_id_begin\": 1, \"user_id_end\": 9}");
        assertEquals(List.of(1, 2), ids(b22.getJSONArray("data")));
    }

    /** The user jobs on the D8 over the transport in use: two users added each way, listed, changed, removed. */
    private void userJob() throws Exception {
        // The no-login jobs get the core's no-login key in commkey_no_login.
        String nl = "\"commkey_no_login\": " + UserCommands.noLoginKey(d8);
        assertEquals(0, d8("doAddUserLogin", "doAddUserLoginEvent",
                "\"user_name\": \"anna\", \"user_long_pwd\": \"222222\", \"user_role\": 2").getIntValue("result"));
        assertEquals(0, d8("doAddUserNotLogin", "doAddUserNotLoginEvent",
                nl + ", \"user_name\": \"ben\", \"user_long_pwd\": \"333333\", \"user_role\": 2").getIntValue("result"));
        JSONObject alex = d8("doAddUserNotLoginAlex", "doAddUserNotLoginAlexEvent",
                nl + ", \"user_name\": \"carl\", \"user_long_pwd\": \"444444\", \"user_role\": 2");
        assertEquals(0, alex.getIntValue("result"));
        // visitors are added through the cloud only; over BLE a fourth user without login
        assertEquals(0, (via.contains("\"method\": 0") ? d8("doAddVisitorUserNotLogin", "doAddVisitorUserNotLoginEvent", nl
                + ", \"user_name\": \"dora\", \"user_long_pwd\": \"555555\", \"user_role\": 3") : d8("doAddUserNotLogin",
                "doAddUserNotLoginEvent", nl + ", \"user_name\": \"dora\", \"user_long_pwd\": \"555555\", \"user_role\": 2"))
                .getIntValue("result"));
        // anna is already a name on the lock, so adding it again gives ERR_EXISTS.
        assertEquals("a name taken", UserCommands.ERR_EXISTS, d8("doAddUserLogin", "doAddUserLoginEvent",
                "\"user_name\": \"anna\", \"user_long_pwd\": \"666666\", \"user_role\": 2").getIntValue("result"));

        JSONArray listed = d8("getUsers", "getUsersEvent", "\"user_id_begin\": 1, \"user_id_end\": 20").getJSONArray("data");
        // Admin 1 first, then the four new users in the order they were added; the no-login list
        // must match it exactly.
        assertEquals(List.of(1, id("anna"), id("ben"), id("carl"), id("dora")), ids(listed));
        assertEquals(ids(listed), ids(d8("getUsersNotLogin", "getUsersNotLoginEvent", nl).getJSONArray("data")));

        int anna = id("anna");
        // A user_long_pwd of "0" with the name change leaves the password as it was: the info
        // below still shows 222222.
        assertEquals(0, d8("doChangeUserName", "doChangeUserNameEvent", "\"user_id\": " + anna
                + ", \"user_name\": \"anne\", \"user_long_pwd\": \"0\", \"user_role\": 2, \"user_status\": \"1\"").getIntValue("result"));
        // The status change answers with the event doChangeUserStatueEvent.
        assertEquals(0, d8("doChangeUserStatus", "doChangeUserStatueEvent", "\"user_id\": " + anna + ", \"user_status\": \"2\"")
                .getIntValue("result"));
        assertEquals(2, UserCommands.user(d8, anna).status);
        if (via.contains("\"method\": 0")) {
            // as written, doEnableUser through the cloud signs in and sends nothing more: no event
            host.call("NALModule.doEnableUser {" + D8 + ", " + via + ", \"user_id\": " + anna + ", \"user_status\": \"1\"}");
            assertNull(host.waitFor("doEnableUserEvent", 3000));
            assertEquals(2, UserCommands.user(d8, anna).status);
        }
        // The status goes back to 1 through doChangeUserStatus in the cloud and through
        // doEnableUser over BLE.
        assertEquals(0, d8(via.contains("\"method\": 0") ? "doChangeUserStatus" : "doEnableUser", via.contains("\"method\": 0")
                ? "doChangeUserStatueEvent" : "doEnableUserEvent", "\"user_id\": " + anna + ", \"user_status\": \"1\"")
                .getIntValue("result"));
        assertEquals(0, d8("doChangeUserTime", "doChangeUserTimeEvent", "\"user_id\": " + anna
                + ", \"start_time\": \"2030-01-01 08:00\", \"end_time\": \"2030-02-01 20:00\"").getIntValue("result"));
        // 2030-01-01 08:00 is stored as 1893484800, the Unix seconds of that minute read as UTC.
        assertEquals(1893484800L, UserCommands.user(d8, anna).start);
        JSONObject info = info(anna);
        assertEquals("anne", info.getString("user_name"));
        assertEquals("222222", info.getString("long_pwd"));
        assertEquals(1, info.getIntValue("state"));
        // Asking for user 77, who does not exist, gives ERR_DATA.
        assertEquals(LockCore.ERR_DATA, d8("getUserInfo", "getUsersInfoEvent", "\"user_id\": 77").getIntValue("result"));

        // doRemoveUser takes an array of ids; the next call, with the missing id 77, gives
        // ERR_DELETE.
        assertEquals(0, d8("doRemoveUser", "doRemoveUserEvent", "\"user_id\": [" + id("carl") + ", " + id("dora") + "]")
                .getIntValue("result"));
        assertEquals("no such user", UserCommands.ERR_DELETE,
                d8("doRemoveUser", "doRemoveUserEvent", "\"user_id\": [77]").getIntValue("result"));
        listed = d8("getUsers", "getUsersEvent", "\"user_id_begin\": 1, \"user_id_end\": 20").getJSONArray("data");
        assertEquals(List.of(1, anna, id("ben")), ids(listed));
        // Index 1 is anna's record, now named anne.
        assertEquals("anne", listed.getJSONObject(1).getString("user_name"));
    }

    /** The app logged in to the cloud (which relays lock frames to the same locks) and the D8 locks in range scanned. */
    private void start() throws Exception {
        account = ACCOUNTS.incrementAndGet();
        CloudJobsTest.signIn(host, 1001, account);
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        // Ids of D8s that are not running are dropped first, so the wait covers only locks that
        // can answer.
        List<Long> d8s = new ArrayList<>(List.of(950001L, 950002L));
        d8s.removeIf(id -> locks.lock(id) == null);
        // Waits up to 5 s per event until each D8 left has reported; a silent lock ends the loop
        // instead of hanging it.
        for (String e; !d8s.isEmpty() && (e = host.waitFor("doStateEvent", 5000)) != null; ) {
            d8s.remove(JSON.parseObject(e).getLong("dev_addr"));
        }
        // Stopped once the locks are seen; later jobs connect to them without scanning.
        host.call("NALModule.doStopBleScan {}");
    }

    /** From now on through the cloud (method 0; doAddUserLogin picks the cloud by net_dev_id). */
    private void overMqtt() {
        // Replaces via outright, with trans_id built from the account number.
        via = "\"method\": 0, \"account_id\": " + account + ", \"trans_id\": \"u" + account + "\", \"net_dev_id\": 950001";
    }

    /** A job method on the D8 with these extra fields; the event it answers with. */
    private JSONObject d8(String method, String event, String fields) throws Exception {
        // Wraps the D8 fields, via and the extra fields in one brace pair; fields must not be
        // empty, since a comma comes before it.
        return call(method, event, "{" + D8 + ", " + via + ", " + fields + "}");
    }

    private JSONObject call(String method, String event, String map) throws Exception {
        host.call("NALModule." + method + " " + map);
        // Waits up to 30 s; a missing event fails with the method's name instead of a parse error
        // on null.
        String e = host.waitFor(event, 30000);
        assertTrue(method + " answered", e != null);
        return JSON.parseObject(e);
    }

    private JSONObject info(int id) throws Exception {
        // Fails the test unless the details read succeeds, then returns only the data object.
        JSONObject r = d8("getUserInfo", "getUsersInfoEvent", "\"user_id\": " + id);
        assertEquals(0, r.getIntValue("result"));
        return r.getJSONObject("data");
    }

    /** The D8's user of this name. */
    private int id(String name) {
        // Checks each user in the core for this name; the first match wins.
        for (int id : UserCommands.userIds(d8)) {
            if (name.equals(UserCommands.user(d8, id).name)) {
                return id;
            }
        }
        // Reached only when no user has this name; assertNull on the name then fails the test with
        // "no user" and the name.
        assertNull("no user " + name, name);
        return 0;
    }

    private static List<Integer> ids(JSONArray users) {
        // user_id values in list order; getIntValue gives 0 for a record without one.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            ids.add(users.getJSONObject(i).getIntValue("user_id"));
        }
        return ids;
    }
}
