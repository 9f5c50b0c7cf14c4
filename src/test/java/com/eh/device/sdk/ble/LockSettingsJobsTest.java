/*
 * Drives the native module's lock jobs through Host the way the JS side would, each test first
 * choosing a transport. initBle initialises and scans until every running BLE lock has reported a
 * state event; initCloud signs a fresh account in and keeps the MQTT fragment in mqtt. Each job is
 * fired as a NALModule call and then waited on by its event name. Results are checked in the event
 * payload and also directly in the lock cores or the cloud's Wi-Fi device state, so a job passes
 * only if its effect reached the device. Lock and transport fragments are bare JSON fields that
 * call joins inside one brace pair.
 */
package com.eh.device.sdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;

import cloud.Cloud;
import devices.BleLocks;
import devices.LockCore;
import devices.PasswordCommands;
import devices.SettingCommands;
import host.Host;

/**
 * Passwords and keypad, one-time codes, logs, settings and time, played from JS over BLE and
 * MQTT against the lock stand-ins and the cloud's Wi-Fi lock, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class LockSettingsJobsTest {

    /**
     * Taken from LockJobsTest so both suites address the same running locks by the same fields.
     */
    static final String M8 = LockJobsTest.M8, V8 = LockJobsTest.V8, B22 = LockJobsTest.B22;
    /**
     * Each lock is written as bare JSON fields with no braces so it can be spliced before a
     * transport fragment; its dev_addr is also the id that core looks the lock up by.
     */
    static final String D8 = "\"dev_addr\": 950001, \"dev_type\": 149, \"dev_sub_type\": 1, \"comm_keyM\": 19088743, \"comm_keyL\": 2309737967";
    static final String Z8 = "\"dev_addr\": 960001, \"dev_type\": 150, \"dev_sub_type\": 1, \"comm_keyM\": 2882400001, \"comm_keyL\": 305441741";
    static final String VAULT = "\"dev_addr\": 520003, \"dev_type\": 82, \"dev_sub_type\": 3, \"comm_keyM\": 1122867, \"comm_keyL\": 4008636142";
    /**
     * Carries no comm keys, and in these tests it is only ever used with the mqtt fragment.
     */
    static final String WIFI_LOCK = "\"dev_addr\": 165001, \"dev_type\": 165, \"dev_sub_type\": 4";
    /**
     * The BLE transport: method 1 with the admin password. It begins with a comma so it can follow
     * a lock fragment directly.
     */
    static final String BLE = ", \"method\": 1, \"long_pwd\": \"123456\"";
    /**
     * Shared by every test in the run, so each initCloud gets the next number (171, 172, ...) and
     * no two tests sign in with the same account.
     */
    private static final AtomicLong ACCOUNTS = new AtomicLong(170);

    private Host host;
    /**
     * The running BLE locks; tests read and write their cores directly to check what a job did.
     */
    private BleLocks locks;
    /** Over MQTT: method 0, the account, the admin password. */
    private String mqtt;

    @Before
    public void setUp() throws Exception {
        // A fresh Host over the Robolectric application for each test.
        host = new Host((MainApplication) RuntimeEnvironment.getApplication());
        locks = BleLocks.running();
    }

    @After
    public void tearDown() throws Exception {
        // The scan is stopped before the host closes, whichever transport the test used.
        host.call("NALModule.doStopBleScan {}");
        host.close();
    }

    /** BLE only: the app started and every lock in range seen. */
    private void initBle() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        // ours holds every running lock's device id and seen the dev_addr of each state event
        // received so far.
        Set<Long> seen = new HashSet<>(), ours = new HashSet<>();
        locks.locks.forEach(l -> ours.add(l.core.devId));
        // The loop ends once every running lock has been seen, or when a 5 s wait brings no event,
        // so a lock that never reports ends the wait instead of hanging it.
        for (String e; !seen.containsAll(ours) && (e = host.waitFor("doStateEvent", 5000)) != null; ) {
            seen.add(JSON.parseObject(e).getLong("dev_addr"));
        }
    }

    private void initCloud() throws Exception {
        // Each call takes the next account from ACCOUNTS, so a test that called it twice would
        // sign in twice with different accounts.
        long account = ACCOUNTS.incrementAndGet();
        CloudJobsTest.signIn(host, 1001, account);
        // Method 0 routes the job through the cloud; the account and the admin password travel
        // with every call.
        mqtt = ", \"method\": 0, \"account_id\": " + account + ", \"long_pwd\": \"123456\"";
    }

    /** Calls a method with {lock, rest} and waits for its event ("resolve" for promises). */
    private JSONObject call(String method, String lock, String rest, String event) throws Exception {
        // The lock and rest fragments share one brace pair, so rest must start with a comma or be
        // empty, as in the getOTCCodeOffline calls.
        host.call("NALModule." + method + " {" + lock + rest + "}");
        // Waits up to 30 s; a missing event fails with the method's name instead of a parse error
        // on null.
        String payload = host.waitFor(event, 30000);
        assertTrue(method + " answered", payload != null);
        return JSON.parseObject(payload);
    }

    private int result(String method, String lock, String rest, String event) throws Exception {
        // getIntValue gives 0 when result is absent, so a 0 here can also mean the payload had no
        // result field.
        return call(method, lock, rest, event).getIntValue("result");
    }

    private LockCore core(long devId) {
        return locks.lock(devId).core;
    }

    private int signIn(String lock, String pwd) throws Exception {
        // doSignIn takes a one-element array and answers through a promise, hence the resolve
        // event. The method 1 fields are written out here so any password can be tried.
        host.call("NALModule.doSignIn [{" + lock + ", \"method\": 1, \"long_pwd\": \"" + pwd + "\"}]");
        return JSON.parseObject(host.waitFor("resolve", 20000)).getIntValue("result");
    }

    @Test
    public void passwordsOverBle() throws Exception {
        initBle();
        // _addOrdel 1 adds a password for user 3, with both entries equal; the core then holds it
        // as the string 246810 in slot 3.
        String add = BLE + ", \"_userid\": 3, \"_addOrdel\": 1, \"_firstPwd\": 246810, \"_secondPwd\": 246810";
        assertEquals(0, result("doAddOrDelPwd", D8, add, "doAddOrDelPwdEvent"));
        assertEquals("246810", PasswordCommands.password(core(950001), 3));
        assertEquals("the added password opens", 0, signIn(D8, "246810"));
        // With neither password field given, the lock answers ERR_ILLEGAL_PWD.
        assertEquals("no password given", PasswordCommands.ERR_ILLEGAL_PWD,
                result("doAddOrDelPwd", D8, BLE + ", \"_userid\": 4, \"_addOrdel\": 1", "doAddOrDelPwdEvent"));
        // _addOrdel 2 deletes user 3's password again.
        assertEquals(0, result("doAddOrDelPwd", D8, BLE + ", \"_userid\": 3, \"_addOrdel\": 2", "doAddOrDelPwdEvent"));
        assertEquals("the deleted one no longer does", LockCore.ERR_PASSWORD, signIn(D8, "246810"));

        // Changing the V8's unlock password also changes the one BLE keeps sending, 123456. So
        // after the change the old password fails, and the last call, still carrying 123456, is
        // refused with ERR_PASSWORD.
        assertEquals(0, result("doChangeUnlockPwd", V8, BLE + ", \"new_pwd\": \"135790\"", "doChangeUnlockPwdEvent"));
        assertEquals(LockCore.ERR_PASSWORD, signIn(V8, "123456"));
        assertEquals(0, signIn(V8, "135790"));
        assertEquals("old password wrong", LockCore.ERR_PASSWORD,
                result("doChangeUnlockPwd", V8, BLE + ", \"new_pwd\": \"111111\"", "doChangeUnlockPwdEvent"));
    }

    @Test
    public void passwordsAndKeypadOverMqtt() throws Exception {
        initCloud();
        // Over MQTT the lock is also named by dev_id; the new password lands in user slot 1 of the
        // V8 core.
        assertEquals(0, result("doChangeUnlockPwd", V8 + ", \"dev_id\": 900001", mqtt + ", \"new_pwd\": \"135790\"",
                "doChangeUnlockPwdEvent"));
        assertEquals("135790", PasswordCommands.password(core(900001), 1));
        // The Wi-Fi lock answers with doChangeStatusEvent, not a name matching the method, and
        // keeps the status as a string under settings.
        assertEquals(0, result("doChangeKeyboardStatus", WIFI_LOCK, mqtt + ", \"status\": \"0\"", "doChangeStatusEvent"));
        assertEquals("0", Cloud.running().wifiDevice(165001).state.getJSONObject("settings").getString("status"));
        // Over MQTT doAddOrDelPwd signs in and stops there: the password command is never sent, no event comes.
        host.call("NALModule.doAddOrDelPwd {" + D8 + ", \"dev_id\": 950001" + mqtt
                + ", \"_userid\": 3, \"_addOrdel\": 1, \"_firstPwd\": 246810, \"_secondPwd\": 246810}");
        // A 3 s wait is enough to show that no event comes, and slot 3 of the core stays empty.
        assertNull(host.waitFor("doAddOrDelPwdEvent", 3000));
        assertNull(PasswordCommands.password(core(950001), 3));
    }

    @Test
    public void oneTimeCodesOverBle() throws Exception {
        initBle();
        // type 0 with a fixed minute: the code has 8 characters, and the lock stores the minute as
        // year, month, day, hour and minute.
        JSONObject otc = call("getOTCCodeWithTime", V8, BLE + ", \"ar_otc_time\": \"2030-05-06 07:08\", \"type\": \"0\"",
                "getOTCCodeWithTimeEvent");
        assertEquals(0, otc.getIntValue("result"));
        assertEquals(8, otc.getJSONObject("data").getString("otc_code").length());
        assertArrayEquals(new int[] {2030, 5, 6, 7, 8}, PasswordCommands.otcTime(core(900001)));
        // getRollCode answers synchronously with the counter as a string; one offline code moves
        // it on by exactly one.
        String roll = (String) host.call("NALModule.getRollCode [\"900001\"]");
        // Only dev_addr is sent: the offline code is made from what the signed-in job above left
        // saved, with no connection to the lock.
        JSONObject offline = call("getOTCCodeOffline", "\"dev_addr\": 900001", "", "getOTCCodeOfflineEvent");
        assertEquals(8, offline.getJSONObject("data").getString("otc_code").length());
        assertEquals(Long.parseLong(roll) + 1, Long.parseLong((String) host.call("NALModule.getRollCode [\"900001\"]")));

        // getOTCCode signs in, then derives the code from the new session
        JSONObject code = call("getOTCCode", V8, BLE, "getOTCCodeEvent");
        assertEquals(0, code.getIntValue("result"));
        assertEquals(8, code.getJSONObject("data").getString("otc_code").length());

        // The two codes are given out of order: location 2 first, then location 1 with no
        // valid_time.
        String codes = ", \"otc_codes\": [{\"location\": 2, \"otc_code\": \"12345678\", \"start_time\": \"2030-01-01 00:00\","
                + " \"valid_time\": \"2030-01-02 00:00\"}, {\"location\": 1, \"otc_code\": \"87654321\", \"start_time\": \"2030-01-01 00:00\"}]";
        assertEquals(0, result("setOtcs", VAULT, ", \"method\": 1" + codes, "resolve"));
        // The core keeps each code as a triple of code, start and end in UTC seconds, ordered by
        // location, so index 0 is location 1's code.
        List<long[]> kept = PasswordCommands.otcs(core(520003));
        long start = utc("2030-01-01 00:00");
        assertArrayEquals("slot order by location; no valid time: no end", new long[] {87654321L, start, 0xFFFFFFFFL}, kept.get(0));
        assertArrayEquals(new long[] {12345678L, start, utc("2030-01-02 00:00")}, kept.get(1));

        // getAESKey returns its result directly; it is upper-cased so the check does not depend on
        // the case of the hex digits.
        assertEquals("0C0000000100000002000000FF000000",
                ((String) host.call("NALModule.getAESKey {\"hubid\": \"12\", \"Random\": \"1\", \"fix1\": \"2\", \"fix2\": \"255\"}")).toUpperCase());
    }

    @Test
    public void oneTimeCodesOverMqtt() throws Exception {
        initCloud();
        // No type given this time; the lock still records the minute sent.
        JSONObject otc = call("getOTCCodeWithTime", V8 + ", \"dev_id\": 900001", mqtt + ", \"ar_otc_time\": \"2031-02-03 04:05\"",
                "getOTCCodeWithTimeEvent");
        assertEquals(8, otc.getJSONObject("data").getString("otc_code").length());
        assertArrayEquals(new int[] {2031, 2, 3, 4, 5}, PasswordCommands.otcTime(core(900001)));
        assertEquals(0, result("setOtcs", VAULT + ", \"dev_id\": 520003", mqtt
                + ", \"otc_codes\": [{\"location\": 1, \"otc_code\": \"24681357\", \"start_time\": \"2030-01-01 00:00\"}]", "resolve"));
        assertEquals(24681357L, PasswordCommands.otcs(core(520003)).get(0)[0]);

        // the Wi-Fi lock: a code for a time window, another one, then delete (twice: the second finds none)
        JSONObject wifi = call("getOTCCodeWithTime", WIFI_LOCK, mqtt + ", \"start_time\": \"2030-01-01 00:00\","
                + " \"end_time\": \"2030-01-02 00:00\"", "getOTCCodeWithTimeEvent");
        String code = wifi.getJSONObject("data").getString("otc_code");
        assertEquals(6, code.length());
        // doWifiRefreshOtc answers through the resolve promise, not a named event.
        assertEquals(0, result("doWifiRefreshOtc", WIFI_LOCK, mqtt, "resolve"));
        assertEquals(0, result("deleteOTCCode", WIFI_LOCK, mqtt + ", \"code\": \"" + code + "\"", "deleteOTCCodeEvent"));
        // One entry is left in the cloud's otcs list after the window code is deleted.
        assertEquals(1, Cloud.running().wifiDevice(165001).state.getJSONArray("otcs").size());
        // Deleting the same code a second time gets the cloud's NO_SUCH_ITEM in result.
        assertEquals(cloud.WifiDevice.NO_SUCH_ITEM, result("deleteOTCCode", WIFI_LOCK, mqtt + ", \"code\": \"" + code + "\"",
                "deleteOTCCodeEvent"));
    }

    @Test
    public void logsReadThenDeleted() throws Exception {
        initBle();
        // One good and one failed sign-in; only the good one shows in the read below, together
        // with getLogs' own sign-in.
        assertEquals(0, signIn(M8, "123456"));
        assertEquals(LockCore.ERR_PASSWORD, signIn(M8, "999999"));
        // Every getLogs call carries a firmware version; this window covers every event the tests
        // create.
        String all = BLE + ", \"start_date\": \"2000-01-01 00:00:00\", \"end_date\": \"2099-12-31 23:00:00\","
                + " \"firmware_ver\": {\"VerNo_LOCK\": \"M8-V1.00.03\"}";
        JSONArray logs = call("getLogs", M8, all, "getLogsEvent").getJSONArray("data");
        // bind-time log none (bound already); sign-in by this call included
        assertEquals(2, logs.size());
        JSONObject first = logs.getJSONObject(0);
        assertEquals(String.valueOf(LockCore.LOG_SIGNIN), first.getString("action_no"));
        assertEquals(1, first.getIntValue("userId"));
        // action_time has minute precision in the default time zone, so it is compared with the
        // first core log formatted by minute().
        assertEquals(minute(core(500001).logs().get(0)[0]), first.getString("action_time"));

        // deleteLogs signs in and then clears the log, so the core is empty afterwards and the
        // next read finds only that read's own sign-in.
        assertEquals(0, result("deleteLogs", M8, BLE, "resolve"));
        assertEquals("the delete's own sign-in was before it", 0, core(500001).logs().size());
        assertEquals(1, call("getLogs", M8, all, "getLogsEvent").getJSONArray("data").size());
        // A date with slashes gets 200 in result.
        assertEquals("a date the app cannot read", 200, result("getLogs", M8, BLE + ", \"start_date\": \"2000/01/01\","
                + " \"end_date\": \"2099-12-31 23:00:00\", \"firmware_ver\": {\"VerNo_LOCK\": \"M8-V1.00.03\"}", "getLogsEvent"));
    }

    @Test
    public void logsDeletedOverMqtt() throws Exception {
        initCloud();
        assertEquals(0, result("deleteLogs", V8 + ", \"dev_id\": 900001", mqtt, "resolve"));
        assertEquals(0, core(900001).logs().size());
    }

    @Test
    public void settingsAndTimeOverBle() throws Exception {
        initBle();
        // The V8 starts with keyboard_status 1; writing 0 and reading it back shows the write
        // held. The M8 goes through the same pair.
        assertEquals(1, call("getParamter", V8, BLE, "getParamterEvent").getJSONObject("data").getIntValue("keyboard_status"));
        assertEquals(0, result("setParamter", V8, BLE + ", \"setParamterVO\": {\"keyboard_status\": 0}", "setParamterEvent"));
        assertEquals(0, call("getParamter", V8, BLE, "getParamterEvent").getJSONObject("data").getIntValue("keyboard_status"));
        assertEquals(0, result("setParamter", M8, BLE + ", \"setParamterVO\": {\"keyboard_status\": 0}", "setParamterEvent"));
        assertEquals(0, call("getParamter", M8, BLE, "getParamterEvent").getJSONObject("data").getIntValue("keyboard_status"));

        // The Z8 takes the battery model through its own job, then three settings in one
        // setParamter; all four are read back in one call.
        assertEquals(0, result("doSetBatteryType", Z8, BLE + ", \"setParamterVO\": {\"battery_model\": \"3\"}", "doSetBatteryTypeEvent"));
        assertEquals(0, result("setParamter", Z8, BLE + ", \"setParamterVO\": {\"keyboard_status\": 1, \"real_visitor_model\": 1,"
                + " \"automatic_locking_time\": 15}", "setParamterEvent"));
        JSONObject z8 = call("getParamter", Z8, BLE, "getParamterEvent").getJSONObject("data");
        assertEquals("3", z8.getString("battery_model"));
        assertEquals(1, z8.getIntValue("real_visitor_model"));
        assertEquals(15, z8.getIntValue("automatic_locking_time"));
        assertEquals(1, z8.getIntValue("keyboard_status"));
        // A wrong long_pwd is refused on a read as well, with ERR_PASSWORD.
        assertEquals("wrong password", LockCore.ERR_PASSWORD,
                result("getParamter", Z8, ", \"method\": 1, \"long_pwd\": \"654321\"", "getParamterEvent"));

        // setParamterOne writes a single type and value pair, which the core keeps as a map entry.
        assertEquals(0, result("setParamterOne", D8, BLE + ", \"type\": 3, \"value\": 1", "setParamterOneEvent"));
        assertEquals(Map.of(3, 1), SettingCommands.one(core(950001)));
        // doSycTime is sent without a password. Only the year of the lock's clock is checked, so
        // the default time zone cannot change the result.
        assertEquals(0, result("doSycTime", Z8, ", \"date\": \"2031-07-08 09:10:11\"", "doSycTimeEvent"));
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(core(960001).clock());
        assertEquals(2031, clock.get(Calendar.YEAR));
    }

    @Test
    public void settingsOverMqtt() throws Exception {
        initCloud();
        String v8 = V8 + ", \"dev_id\": 900001";
        assertEquals(0, result("setParamter", v8, mqtt + ", \"setParamterVO\": {\"keyboard_status\": 0}", "setParamterEvent"));
        assertEquals(0, call("getParamter", v8, mqtt, "getParamterEvent").getJSONObject("data").getIntValue("keyboard_status"));
        assertEquals(0, result("doSetBatteryType", Z8 + ", \"dev_id\": 960001", mqtt + ", \"setParamterVO\": {\"battery_model\": \"2\"}",
                "doSetBatteryTypeEvent"));
        // The battery model, sent as the string "2", lands in the core's settings image as the
        // number 2.
        assertEquals(2, SettingCommands.image(core(960001))[SettingCommands.BATTERY]);
        // the M8 (type 80) takes the same writer as over BLE
        assertEquals(0, result("setParamter", M8 + ", \"dev_id\": 500001", mqtt + ", \"setParamterVO\": {\"keyboard_status\": 0}",
                "setParamterEvent"));
        assertEquals(0, call("getParamter", M8 + ", \"dev_id\": 500001", mqtt, "getParamterEvent").getJSONObject("data")
                .getIntValue("keyboard_status"));
        assertEquals(0, result("setParamterOne", D8 + ", \"dev_id\": 950001", mqtt + ", \"type\": 5, \"value\": 2", "setParamterOneEvent"));
        assertEquals(Map.of(5, 2), SettingCommands.one(core(950001)));

        // the Wi-Fi lock: settings written, read back; the EOS low-power threshold
        assertEquals(0, result("setParamter", WIFI_LOCK, mqtt + ", \"setParamterVO\": {\"volume\": 2, \"language\": 1}", "setParamterEvent"));
        assertEquals(0, result("setEOSParamter", WIFI_LOCK, mqtt + ", \"setParamterVO\": {\"low_power\": \"20\"}", "setEOSParamterEvent"));
        JSONObject read = call("getParamter", WIFI_LOCK, mqtt, "getParamterEvent");
        assertEquals(0, read.getIntValue("result"));
        JSONObject settings = Cloud.running().wifiDevice(165001).state.getJSONObject("settings");
        assertEquals("20", settings.getString("lowPower"));
        assertEquals("2", settings.getString("volume"));
        assertEquals("2", read.getJSONObject("data").getString("volume"));
    }

    // The rules the jobs rest on: the offline code (key order by type, roll code moving on, nothing saved
    // for a lock never signed in to) and the log window.

    @Test
    public void offlineCodeRules() throws Exception {
        initBle();
        // A lock no job has signed in to answers 213, and a blank device id gives roll code "0".
        assertEquals("nothing saved yet", 213, result("getOTCCodeOffline", "\"dev_addr\": 960001", "", "getOTCCodeOfflineEvent"));
        assertEquals("0", host.call("NALModule.getRollCode [\"\"]"));
        // A signed-in job on the V8 saves what the offline codes below are made from.
        call("getOTCCodeWithTime", V8, BLE + ", \"ar_otc_time\": \"2030-05-06 07:08\"", "getOTCCodeWithTimeEvent");
        // a and b use the same type, so they differ only by the roll code; c changes the type as
        // well.
        String a = call("getOTCCodeOffline", "\"dev_addr\": 900001, \"type\": \"0\"", "", "getOTCCodeOfflineEvent")
                .getJSONObject("data").getString("otc_code");
        String b = call("getOTCCodeOffline", "\"dev_addr\": 900001, \"type\": \"0\"", "", "getOTCCodeOfflineEvent")
                .getJSONObject("data").getString("otc_code");
        String c = call("getOTCCodeOffline", "\"dev_addr\": 900001, \"type\": \"1\"", "", "getOTCCodeOfflineEvent")
                .getJSONObject("data").getString("otc_code");
        assertNotEquals("each code uses the next roll code", a, b);
        assertNotEquals(b, c);
    }

    @Test
    public void logWindowAndBothLayouts() throws Exception {
        initBle();
        // The sign-in and unlock leave two records on the vault before the read adds a third.
        host.call("NALModule.doSigninAndUnlock {" + VAULT + BLE + "}");
        assertEquals(0, JSON.parseObject(host.waitFor("doSigninAndUnlockEvent", 20000)).getIntValue("result"));
        String window = ", \"firmware_ver\": {\"VerNo_LOCK\": \"B22-V2.3.01\"}, \"end_date\": \"2099-12-31 23:00:00\", \"start_date\": ";
        // the 2000-record layout, newest first as the app turns it: this read's sign-in, the unlock, its sign-in
        JSONArray logs = call("getLogs", VAULT, BLE + window + "\"2000-01-01 00:00:00\"", "getLogsEvent").getJSONArray("data");
        assertEquals(3, logs.size());
        assertEquals(String.valueOf(LockCore.LOG_UNLOCK), logs.getJSONObject(1).getString("action_no"));
        assertEquals("3", logs.getJSONObject(0).getString("id"));
        // A start in 2099 lies after every event, so the list is empty.
        assertEquals("a window after every event", 0,
                call("getLogs", VAULT, BLE + window + "\"2099-01-01 00:00:00\"", "getLogsEvent").getJSONArray("data").size());
    }

    /**
     * Parses a minute as UTC and returns Unix seconds, the unit the core keeps codes in; for
     * example, 2030-01-01 00:00 gives 1893456000.
     */
    private static long utc(String minute) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(minute).getTime() / 1000;
    }

    /**
     * Formats to the minute in the default time zone, the same way action_time is compared above.
     */
    private static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
    }
}
