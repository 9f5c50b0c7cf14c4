/*
 * Drives the SDK through a Host, which sends "NALModule.method json" calls and waits for named
 * events, against a Cloud that is reused if one is running or otherwise started and stopped by the
 * test. Every test signs in first (doInit, then doSwitchHouse). It then runs session, Wi-Fi
 * switch, alarm, device-control or lock-relay commands and checks both the event's result code and
 * the cloud's record of each device's state. wifi() builds the shared param_data for SWITCH, waits
 * for "resolve" and keeps the payload in last, which data() and lastData() read. Each test gets
 * fresh client and account ids, so the SDK's static caches do not carry over between tests.
 */
package com.eh.device.sdk.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.Constant;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.http.HttpClient;
import com.misavo.android.MainApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import cloud.Cloud;
import cloud.LockRelay;
import devices.LockCore;
import host.Host;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The session, Wi-Fi switch links/schedules and Wi-Fi device control against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class CloudJobsTest {

    /**
     * Device addresses the cloud knows: SWITCH is the target of the Wi-Fi commands, OTHER_SWITCH
     * receives the copy jobs, and HUB is used for the upgrade and the alarm parameters.
     */
    private static final long SWITCH = 172001L;
    private static final long OTHER_SWITCH = 173001L;
    private static final long HUB = 160001L;
    /**
     * Static, so it keeps counting across the new instance JUnit makes for each test; ids
     * therefore never repeat within a run.
     */
    private static long nextId = 7001;

    private Host host;
    private Cloud cloud;
    /**
     * True only when this test started the cloud, so tearDown stops only a cloud it owns.
     */
    private boolean ownCloud;
    private long clientId;
    private long accountId;

    @Before
    public void setUp() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        host = new Host(app);
        // Reuses a cloud another test class left running, since signIn(Host, ...) looks it up
        // through Cloud.running().
        cloud = Cloud.running();
        if (cloud == null) {
            ownCloud = true;
            cloud = new Cloud();
            cloud.start(app);
        }
        // every test its own phone and account: the SDK keeps accounts and sessions in statics
        clientId = nextId++;
        accountId = nextId++;
    }

    @After
    public void tearDown() throws Exception {
        host.close();
        if (ownCloud) {
            cloud.stop();
        }
    }

    @Test
    public void sessionJobs() throws Exception {
        signIn();
        // ISSSL must be false after sign-in, showing the connection ended on plain TCP.
        assertFalse("the SSL attempt (no certificates) fell back to plain TCP", Constant.ISSSL);
        assertTrue(cloud.loggedIn(clientId));

        // Two addresses in the request leave exactly two entries for this account in devInfoVOMap.
        host.call("NALModule.doUpdateDeviceList {\"dev_addr\":[305419896,520001]}");
        assertEquals(0, result(host.waitFor("doUpdateDeviceList", 5000)));
        assertEquals(2, AppCache.devInfoVOMap.get(accountId).size());

        // doInBack must drop the MQTT link; doInWork brings it back, and waitForLogin confirms a
        // login newer than before.
        host.call("NALModule.doInBack");
        assertFalse(MqttMgr.getInstance().isMqttConnect());

        long before = System.currentTimeMillis();
        host.call("NALModule.doInWork");
        waitForLogin(before);
        assertTrue(MqttMgr.getInstance().isMqttConnect());

        // With the session forgotten on the cloud, doMobLogin must log in again; the time taken
        // before the call lets waitForLogin tell the new login from the earlier one.
        cloud.forgetSession(clientId);
        before = System.currentTimeMillis();
        host.call("NALModule.doMobLogin {\"account_id\":" + accountId + "}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        waitForLogin(before);
        assertTrue(cloud.loggedIn(clientId));

        // Logout both disconnects MQTT and removes the account from MqttCache.
        host.call("NALModule.doLogout");
        assertFalse(MqttMgr.getInstance().isMqttConnect());
        assertNull(MqttCache.getAccount(accountId));
    }

    @Test
    public void bluetoothIsHeardAgainAfterTenMinutesInTheBackground() throws Exception {
        signIn();
        host.call("NALModule.doInBack");
        // more than ten minutes pass: the background thread wakes, finds the time up and drops the receiver
        AppCache.backTime -= 601000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getEnclosingMethod() != null && t.getClass().getEnclosingMethod().getName().equals("doInBack")) {
                t.interrupt();
                t.join(5000);
            }
        }
        host.call("NALModule.doInWork");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        String e;
        // Events with another result are skipped; the loop ends on a result of 1 or when a wait
        // times out and returns null.
        do {
            e = host.waitFor("doBleStateEvent", 3000);
        } while (e != null && result(e) != 1);
        assertNotNull("Bluetooth off heard", e);
        // as sessionJobs does: logging out stops the 30-s session check doInWork started
        host.call("NALModule.doLogout");
    }

    @Test
    public void aReplyThatIsNotJsonFailsTheRequest() throws Exception {
        // Port 0 asks for any free loopback port, and every path answers 502 with an HTML body.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] page = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        http.start();
        // server_addr is static, so it is restored in finally for the tests that run later.
        String server = AppCache.server_addr;
        try {
            AppCache.server_addr = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
            CompletableFuture<RESULT> answer = new CompletableFuture<>();
            // The callback completes the future; a body that is not JSON must come back as error
            // code 200 within ten seconds.
            HttpClient.post("auth/enableMobile", "", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"),
                    null, answer::complete);
            assertEquals(200, answer.get(10, TimeUnit.SECONDS).getErrCode());
        } finally {
            AppCache.server_addr = server;
            http.stop(0);
        }
    }

    @Test
    public void wifiSwitchLinkJobs() throws Exception {
        signIn();
        // The link's whole life cycle: add it, read back its id, update it, change its state, copy
        // it, delete it, then delete it again.
        assertEquals(0, wifi("doWifiAddLink", "\"name\":\"door\",\"action\":\"turnOn\""));
        JSONObject link = lastData().getJSONArray("links").getJSONObject(0);
        String id = "\"linkId\":" + link.getLongValue("linkId");
        assertEquals("turnOn", link.getString("action"));
        assertEquals(0, wifi("doWifiUpdateLink", id + ",\"action\":\"turnOff\""));
        assertEquals(0, wifi("doWifiUPdateStateLink", id + ",\"state\":0"));
        link = lastData().getJSONArray("links").getJSONObject(0);
        assertEquals("turnOff", link.getString("action"));
        assertEquals(0, link.getIntValue("state"));
        assertEquals(0, wifi("doWifiCopySwitchLinkInfo", "\"toDevAddrs\":[" + OTHER_SWITCH + "]"));
        assertEquals(1, cloud.wifiDevice(OTHER_SWITCH).state.getJSONArray("links").size());
        assertEquals(0, wifi("doWifiDeleteLink", id));
        assertEquals(0, lastData().getJSONArray("links").size());
        // A link already deleted gives result 2.
        assertEquals("deleting it again", 2, wifi("doWifiDeleteLink", id));

        // Each setting is checked on the cloud's copy of the device, not only by its result code.
        assertEquals(0, wifi("doWifiUPdateSwitchParam", "\"delay\":5"));
        assertEquals(5, cloud.wifiDevice(SWITCH).state.getJSONObject("switchParam").getIntValue("delay"));
        assertEquals(0, wifi("doWifiSmartTurnOn", ""));
        assertEquals(0, wifi("doWifiAddSwitchSchedule", "\"on\":\"07:00\",\"off\":\"08:00\""));
        assertEquals(0, wifi("doWifiSmartGetUserSettings", ""));
        JSONObject settings = data(last);
        assertEquals(1, settings.getIntValue("smartStatus"));
        // The schedule id comes from the settings query, so the update and enable below act on
        // that schedule.
        String sid = "\"scheduleId\":" + settings.getJSONArray("schedules").getJSONObject(0).getLongValue("scheduleId");
        assertEquals(0, wifi("doWifiUpdateSwitchSchedule", sid + ",\"off\":\"09:00\""));
        assertEquals(0, wifi("doWifiEnableSwitchSchedule", sid + ",\"enable\":0"));
        assertEquals(0, wifi("doWifiUpdateSwitchSmartMode", "\"mode\":2"));
        assertEquals(0, wifi("doWifiEnableSwitchSmartMode", "\"enable\":1"));
        // The copy comes after the update and the mode change, so OTHER_SWITCH must receive the
        // 09:00 off time and mode 2.
        assertEquals(0, wifi("doWifiCopySwitchUserSettings", "\"toDevAddrs\":[" + OTHER_SWITCH + "]"));
        JSONObject copied = cloud.wifiDevice(OTHER_SWITCH).state;
        assertEquals("09:00", copied.getJSONArray("schedules").getJSONObject(0).getString("off"));
        assertEquals(2, copied.getJSONObject("smartMode").getIntValue("mode"));
        assertEquals(0, wifi("doWifiDeleteSwitchSchedule", sid));
        // After the schedule is deleted and smart mode is turned off, the schedules are empty and
        // smartStatus is 0, but the smartMode enable set earlier stays 1.
        assertEquals(0, wifi("doWifiSmartTurnOff", ""));
        assertEquals(0, wifi("doWifiSmartGetUserSettings", ""));
        settings = data(last);
        assertEquals(0, settings.getIntValue("smartStatus"));
        assertEquals(0, settings.getJSONArray("schedules").size());
        assertEquals(1, settings.getJSONObject("smartMode").getIntValue("enable"));
    }

    @Test
    public void wifiDeviceControlJobs() throws Exception {
        signIn();
        assertEquals(0, wifi("doWifiLightOn", ""));
        // Each status query must show the switch state left by the command just before it.
        assertEquals(0, wifi("doWifiSwitchGetStatus", ""));
        assertEquals(1, data(last).getIntValue("switchStatus"));
        assertEquals(0, wifi("doWifiLightOff", ""));
        assertEquals(0, wifi("doWifiSwitchGetStatus", ""));
        assertEquals(0, data(last).getIntValue("switchStatus"));
        assertEquals(0, wifi("doWifiSetSwitchBaseLight", "\"brightness\":60"));
        assertEquals(0, wifi("doWifiTestSwitchBaseLight", ""));
        assertEquals(60, cloud.wifiDevice(SWITCH).state.getJSONObject("baseLight").getIntValue("brightness"));
        assertEquals(0, wifi("doWifiChangeLanId", "\"lanId\":7"));
        assertEquals(7, cloud.wifiDevice(SWITCH).state.getIntValue("lanId"));
        // The generic doWifiAction with a function name must reach the same device and switch it
        // on.
        host.call("NALModule.doWifiAction {\"account_id\":" + accountId + ",\"trans_id\":\"a1\","
                + "\"function_name\":\"mob_wifi_turnOn\",\"param_data\":{\"toDevAddr\":" + SWITCH + "}}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        assertEquals(1, cloud.wifiDevice(SWITCH).state.getIntValue("switchStatus"));
    }

    @Test
    public void errorPaths() throws Exception {
        signIn();
        // unknown device: the cloud's retCode fails the pending call; unknown function: the device's resultCode
        host.call("NALModule.doWifiLightOn {\"account_id\":" + accountId + ",\"trans_id\":\"e1\",\"param_data\":{\"toDevAddr\":99}}");
        assertEquals(Cloud.NO_DEVICE, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.doWifiAction {\"account_id\":" + accountId + ",\"trans_id\":\"e2\","
                + "\"function_name\":\"mob_wifi_fly\",\"param_data\":{\"toDevAddr\":" + SWITCH + "}}");
        // An unknown function on a known device gives the device's own result code, 1.
        assertEquals(1, result(host.waitFor("resolve", 5000)));

        // session expired (20001) / not logged in (20027): the SDK logs in again and sends the command again
        cloud.expireSession(clientId);
        assertEquals(0, wifi("doWifiLightOn", ""));
        assertEquals(1, cloud.wifiDevice(SWITCH).state.getIntValue("switchStatus"));
        cloud.forgetSession(clientId);
        assertEquals(0, wifi("doWifiLightOff", ""));
        assertEquals(0, cloud.wifiDevice(SWITCH).state.getIntValue("switchStatus"));
        assertTrue(cloud.loggedIn(clientId));

        // a message repeating the previous random is dropped
        cloud.notifyDevInfo(clientId, SWITCH);
        assertNotNull(host.waitFor("doStateEvent", 5000));
        cloud.resendLast(clientId);
        assertNull(host.waitFor("doStateEvent", 1500));
        cloud.notifyDevInfo(clientId, SWITCH);
        assertNotNull(host.waitFor("doStateEvent", 5000));

        // upgrade through the cloud answers with the device's MAC (as the SDK shows it)
        host.call("NALModule.doMobUpgradeDevice {\"account_id\":" + accountId + ",\"trans_id\":\"u1\","
                + "\"dev_type\":160,\"dev_addr\":" + HUB + ",\"type\":\"hub\"}");
        String upgrade = host.waitFor("doMobUpgradeDeviceEvent", 5000);
        assertEquals(0, result(upgrade));
        assertTrue(upgrade, upgrade.contains("C0:00:00:00:A0:02"));

        // a wrong account key is refused at login
        Map<String, Object> house = cloud.switchHouseParams(nextId++, clientId);
        house.put("tmp_commkey_random", "00112233445566778899AABBCCDDEEFF");
        host.call("NALModule.doSwitchHouse " + JSON.toJSONString(house));
        assertEquals(Cloud.NOT_REGISTERED, result(host.waitFor("doSwitchHouse", 5000)));
    }

    @Test
    public void alarmJobs() throws Exception {
        signIn();
        // These fields are shared by the turn-on and turn-off calls, which differ only in
        // trans_id.
        String wifiLock = "\"account_id\":" + accountId + ",\"dev_addr\":165001,\"dev_id\":165001,\"dev_type\":165,\"dev_sub_type\":4";
        host.call("NALModule.doTurnOnAlarm {" + wifiLock + ",\"trans_id\":\"a1\"}");
        assertEquals(0, result(host.waitFor("doTurnOnAlarmEvent", 5000)));
        assertEquals(1, cloud.wifiDevice(165001).state.getIntValue("alarmStatus"));
        host.call("NALModule.doTurnOffAlarm {" + wifiLock + ",\"trans_id\":\"a2\"}");
        assertEquals(0, result(host.waitFor("doTurnOffAlarmEvent", 5000)));
        assertEquals(0, cloud.wifiDevice(165001).state.getIntValue("alarmStatus"));
        // a lock the cloud does not know: the cloud's error code
        host.call("NALModule.doTurnOnAlarm {\"account_id\":" + accountId + ",\"dev_addr\":165999,\"dev_id\":165999,\"dev_type\":165}");
        assertEquals(Cloud.NO_DEVICE, result(host.waitFor("doTurnOnAlarmEvent", 5000)));

        // Alarm parameters go to the hub through param_data, like the switch commands.
        host.call("NALModule.doSetWifiAlarmParam {\"account_id\":" + accountId + ",\"trans_id\":\"h1\","
                + "\"param_data\":{\"toDevAddr\":" + HUB + ",\"delay\":30,\"volume\":2}}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        assertEquals(30, cloud.wifiDevice(HUB).state.getJSONObject("alarmParam").getIntValue("delay"));
    }

    @Test
    public void lockCommandRelay() throws Exception {
        signIn();
        // The lock's type 0x90 (144), sub-type 2, comm keys (0x11223344 and 0x55667788 in decimal)
        // and user password all match the doSigninAndUnlock call below. Any mismatch would make
        // the relayed frames fail.
        LockCore lock = new LockCore(0x90, 0x02, 900101L, "C0:00:00:00:90:65", "V8-V3.02.11")
                .bound(287454020L, 1432778632L).user(1, "123456", LockCore.ROLE_ADMIN);
        // The relay answers only for this lock's devId and returns null for any other device.
        cloud.addRelay(new LockRelay() {
            @Override
            public String broadcastHex(long devId) {
                return devId == lock.devId ? lock.broadcastHex() : null;
            }

            @Override
            public byte[] onFrame(long devId, byte[] frame) {
                return devId == lock.devId ? lock.onFrame(frame) : null;
            }
        });
        // sign in, then unlock: two lock frames relayed by the cloud (method 0)
        host.call("NALModule.doSigninAndUnlock {\"account_id\":" + accountId + ",\"dev_id\":900101,\"dev_addr\":900101,"
                + "\"dev_type\":144,\"dev_sub_type\":2,\"method\":0,\"comm_keyM\":287454020,\"comm_keyL\":1432778632,"
                + "\"long_pwd\":\"123456\",\"trans_id\":\"l1\"}");
        // The wait is 10 s because two frames pass through the cloud. The lock's latest log entry
        // must be an unlock.
        assertEquals(0, result(host.waitFor("doSigninAndUnlockEvent", 10000)));
        assertEquals(LockCore.LOG_UNLOCK, lock.logs().get(lock.logs().size() - 1)[2]);
    }

    private void signIn() throws Exception {
        signIn(host, clientId, accountId);
    }

    /** The app started against the host's cloud and logged in to the account (the other job tests use it too). */
    public static void signIn(Host host, long clientId, long accountId) throws Exception {
        // Cloud.running() must return a running cloud here; callers outside this class have to
        // start one first.
        Cloud cloud = Cloud.running();
        host.call("NALModule.doInit " + JSON.toJSONString(cloud.initParams(clientId)));
        assertEquals(0, result(host.waitFor("doInitEvent", 20000)));
        host.call("NALModule.doSwitchHouse " + JSON.toJSONString(cloud.switchHouseParams(accountId, clientId)));
        assertEquals(0, result(host.waitFor("doSwitchHouse", 20000)));
    }

    /** Sends a Wi-Fi command for the switch; its result code. A query's data is in lastData(). */
    private int wifi(String method, String params) {
        // trans_id is the method name. Extra params are joined with a comma only when non-empty,
        // so "" sends just {"toDevAddr":SWITCH}. Checked exceptions become AssertionError, so
        // callers need no throws clause.
        try {
            host.call("NALModule." + method + " {\"account_id\":" + accountId + ",\"trans_id\":\"" + method + "\","
                    + "\"param_data\":{\"toDevAddr\":" + SWITCH + (params.isEmpty() ? "" : "," + params) + "}}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // result() fails with "no answer" if no event came within 5 s.
        String r = host.waitFor("resolve", 5000);
        // Every wifi call overwrites last, including the query lastData itself makes.
        last = r;
        return result(r);
    }

    private String last;

    /** The links after a doWifiGetStateLink. */
    private JSONObject lastData() {
        // Runs its own doWifiGetStateLink, so any earlier value of last is lost.
        assertEquals(0, wifi("doWifiGetStateLink", ""));
        return data(last);
    }

    /**
     * Polls every 20 ms until this account's login time is at or after the given time. An absent
     * entry reads as 0, and the test fails after 10 s.
     */
    private void waitForLogin(long after) {
        long end = System.currentTimeMillis() + 10000;
        while (AppCache.preTimeMap.getOrDefault(accountId, 0L) < after) {
            assertTrue("no login", System.currentTimeMillis() < end);
            host.idle(20);
        }
    }

    private static int result(String payload) {
        assertNotNull("no answer", payload);
        // getIntValue gives 0 when "result" is absent, so a payload without it reads as success.
        return JSON.parseObject(payload).getIntValue("result");
    }

    private static JSONObject data(String payload) {
        // Returns null when the payload has no "data" object.
        return JSON.parseObject(payload).getJSONObject("data");
    }
}
