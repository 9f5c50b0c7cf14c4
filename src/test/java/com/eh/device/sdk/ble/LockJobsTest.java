/*
 * Plays the lock jobs from JS: scan, link, bind, version, sign-in, unlock, lock and time sync. It
 * checks each result through the "resolve" answer or the named event, and the lock state through
 * LockCore. setUp makes a new Host and the running BleLocks. init or initWithCloud then starts the
 * app, and scan waits until every lock has been reported, before most jobs. The later tests call
 * the lock command classes directly. They build a frame, hand it to LockCore.onFrame and read the
 * reply with toResult. They also check BleLock.Chunks and, through inRangeAnswering, the app's
 * handling of split or unrelated notifications.
 */
package com.eh.device.sdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.DeviceClient;
import com.eh.device.sdk.DeviceFactory;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_LOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.mqtt.CloudJobsTest;
import com.misavo.android.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;


import devices.BleLock;
import devices.BleLocks;
import devices.LockCore;
import host.Host;

/**
 * BLE scan and link, bind and version, sign-in, unlock and lock, played from JS against the lock
 * stand-ins, then the protocol rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class LockJobsTest {

    /**
     * JSON fragments without braces, spliced into calls. The types 82, 80 and 144 are 0x52, 0x50
     * and 0x90. comm_keyM and comm_keyL are the common keys A and B that a bind reports.
     */
    public static final String B22 = "\"dev_addr\": 520001, \"dev_type\": 82, \"dev_sub_type\": 1, \"comm_keyM\": 287454020, \"comm_keyL\": 1432778632";
    static final String M8 = "\"dev_addr\": 500001, \"dev_type\": 80, \"dev_sub_type\": 1, \"comm_keyM\": 305419896, \"comm_keyL\": 2271560481";
    public static final String V8 = "\"dev_addr\": 900001, \"dev_type\": 144, \"dev_sub_type\": 2, \"comm_keyM\": 168496141, \"comm_keyL\": 16909060";
    /** A fresh account per test: the SDK caches accounts in statics. */
    private static final AtomicLong ACCOUNTS = new AtomicLong(70);

    /**
     * One per test, closed in tearDown.
     */
    private Host host;
    /**
     * The locks in range; the tests read their LockCore state and BluetoothDevice.
     */
    private BleLocks locks;

    @Before
    public void setUp() throws Exception {
        host = new Host((MainApplication) RuntimeEnvironment.getApplication());
        locks = BleLocks.running();
    }

    @After
    public void tearDown() throws Exception {
        // Stops any scan a test started, before the Host is closed.
        host.call("NALModule.doStopBleScan {}");
        host.close();
    }

    /** The app as started for BLE only: no cloud. */
    private void init() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
    }

    /** The app logged in to the host's cloud, which relays lock commands to the same locks; the account id for VOs. */
    private long initWithCloud() throws Exception {
        long account = ACCOUNTS.incrementAndGet();
        // Signs in client 1001 with the fresh account through CloudJobsTest.
        CloudJobsTest.signIn(host, 1001, account);
        return account;
    }

    /** Starts a scan and waits until each lock in range has been reported (other devices may be too). */
    private Set<Long> scan() throws Exception {
        // The loop ends once every lock's devId has been seen, or when a 5 s wait returns nothing.
        // The returned set can then miss locks, so callers that need them all assert it.
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        Set<Long> seen = new HashSet<>();
        Set<Long> ours = new HashSet<>();
        // The expected addresses are the core devIds of the locks BleLocks holds.
        locks.locks.forEach(l -> ours.add(l.core.devId));
        for (String e; !seen.containsAll(ours) && (e = host.waitFor("doStateEvent", 5000)) != null; ) {
            // Addresses of non-lock devices are added too.
            seen.add(JSON.parseObject(e).getLong("dev_addr"));
        }
        return seen;
    }

    private JSONObject event(String name, long ms) {
        return JSON.parseObject(host.waitFor(name, ms));
    }

    @Test
    public void scanReportsEachLockAndStops() throws Exception {
        init();
        assertTrue(scan().containsAll(Set.of(520001L, 500001L, 900001L)));
        host.call("NALModule.doStopBleScan {}");
        // 1500 ms lets reports already under way arrive. The count is then taken, and after 2500
        // ms more it must be unchanged.
        host.idle(1500);
        long before = stateEvents();
        host.idle(2500);
        assertEquals(before, stateEvents());
    }

    private long stateEvents() {
        // Counts the log lines that start with "event doStateEvent ", reading host.out under its
        // own lock.
        synchronized (host.out) {
            return host.out.stream().filter(l -> l.startsWith("event doStateEvent ")).count();
        }
    }

    @Test
    public void openBleSwitchesBluetoothOn() throws Exception {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        adapter.disable();
        // Returns true when it turned the adapter on, and false when it was already on.
        assertEquals(true, host.call("NALModule.openBle"));
        assertTrue(adapter.isEnabled());
        assertEquals("already on", false, host.call("NALModule.openBle"));
    }

    @Test
    public void disconnectDropsTheLink() throws Exception {
        init();
        scan();
        // Signing in over BLE, method 1, makes the GATT link that is then dropped.
        host.call("NALModule.doSignIn [{" + B22 + ", \"method\": 1, \"long_pwd\": \"123456\"}]");
        assertEquals(0, JSON.parseObject(host.waitFor("resolve", 20000)).getIntValue("result"));
        BleLock b22 = locks.lock(520001);
        assertEquals(BluetoothProfile.STATE_CONNECTED, locks.manager().getConnectionState(b22.device, BluetoothProfile.GATT));
        host.call("NALModule.doDeviceDisconnectBle {" + B22 + "}");
        assertEquals(0, event("doDeviceDisconnectBleEvent", 5000).getIntValue("result"));
        // Gives the disconnect 500 ms before the GATT state is read.
        host.idle(500);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, locks.manager().getConnectionState(b22.device, BluetoothProfile.GATT));
    }

    @Test
    public void bindInBindModeAndWithM8Code() throws Exception {
        init();
        scan();
        // Only dev_addr is given, with no bind code, for the V8 lock.
        host.call("NALModule.doBind {\"dev_addr\": 900001}");
        JSONObject bind = event("doBindEvent", 20000);
        LockCore v8 = locks.lock(900001).core;
        assertEquals(0, bind.getIntValue("result"));
        // The keys the bind reports equal the lock's commonKeyA and commonKeyB.
        assertEquals(v8.commonKeyA(), bind.getJSONObject("data").getLongValue("common_keyM"));
        assertEquals(v8.commonKeyB(), bind.getJSONObject("data").getLongValue("common_keyL"));
        // The lock records the phone as 1001, the client id given to doInit.
        assertEquals(1001, v8.boundPhone());

        host.call("NALModule.doBind {\"dev_addr\": 500001, \"dev_bindcode\": \"11112222\"}");
        // A wrong M8 bind code answers ERR_BIND; "12345678" is accepted.
        assertEquals(LockCore.ERR_BIND, event("doBindEvent", 20000).getIntValue("result"));
        host.call("NALModule.doBind {\"dev_addr\": 500001, \"dev_bindcode\": \"12345678\"}");
        bind = event("doBindEvent", 20000);
        assertEquals(0, bind.getIntValue("result"));
        // The bind data also carries firmware_ver with VerNo_LOCK.
        assertEquals("M8-V1.00.03", bind.getJSONObject("data").getJSONObject("firmware_ver").getString("VerNo_LOCK"));
        assertEquals(locks.lock(500001).core.commonKeyB(), bind.getJSONObject("data").getLongValue("common_keyL"));
    }

    @Test
    public void versionWithoutBind() throws Exception {
        init();
        scan();
        // Reads the version with no bind or sign-in first.
        host.call("NALModule.doVersion {" + B22 + ", \"method\": 1}");
        JSONObject version = event("doVersionEvent", 20000);
        assertEquals(0, version.getIntValue("result"));
        assertEquals("B22-V2.1.07", version.getJSONObject("data").getString("version"));
    }

    @Test
    public void signInWithRightAndWrongPassword() throws Exception {
        init();
        scan();
        host.call("NALModule.doSignIn [{" + B22 + ", \"method\": 1, \"long_pwd\": \"123456\"}]");
        JSONObject in = JSON.parseObject(host.waitFor("resolve", 20000));
        assertEquals(0, in.getIntValue("result"));
        // userId comes back as the string "1".
        assertEquals("1", in.getJSONObject("data").getString("userId"));
        host.call("NALModule.doSignIn [{" + B22 + ", \"method\": 1, \"long_pwd\": \"111111\"}]");
        // The wrong password answers the lock's ERR_PASSWORD.
        assertEquals(LockCore.ERR_PASSWORD, JSON.parseObject(host.waitFor("resolve", 20000)).getIntValue("result"));
    }

    @Test
    public void signInAndUnlockBothWays() throws Exception {
        init();
        scan();
        // 0x52: one sign-in frame that also unlocks; M8: sign-in, then the unlock command in the session.
        host.call("NALModule.doSigninAndUnlock {" + B22 + ", \"method\": 1, \"long_pwd\": \"123456\"}");
        assertEquals(0, event("doSigninAndUnlockEvent", 20000).getIntValue("result"));
        LockCore b22 = locks.lock(520001).core;
        assertFalse(b22.isBolted());
        // The newest log entry holds 1, LOG_UNLOCK and 1 at indexes 1 to 3.
        long[] last = b22.logs().get(b22.logs().size() - 1);
        assertEquals(List.of(1L, (long) LockCore.LOG_UNLOCK, 1L), List.of(last[1], last[2], last[3]));
        host.call("NALModule.doSigninAndUnlock {" + M8 + ", \"method\": 1, \"long_pwd\": \"123456\"}");
        // The M8 path does two exchanges, sign-in then unlock, and gets 30 s.
        assertEquals(0, event("doSigninAndUnlockEvent", 30000).getIntValue("result"));
        assertFalse(locks.lock(500001).core.isBolted());
    }

    @Test
    public void lockAfterUnlock() throws Exception {
        init();
        scan();
        host.call("NALModule.doSigninAndUnlock {" + B22 + ", \"method\": 1, \"long_pwd\": \"123456\"}");
        assertEquals(0, event("doSigninAndUnlockEvent", 20000).getIntValue("result"));
        // Locks after the unlock above; the bolt then reads as thrown.
        host.call("NALModule.doLock {" + B22 + ", \"method\": 1}");
        assertEquals(0, event("doLockEvent", 20000).getIntValue("result"));
        assertTrue(locks.lock(520001).core.isBolted());
    }

    @Test
    public void syncTime() throws Exception {
        init();
        scan();
        // The method name is used as spelled.
        host.call("NALModule.doSycTime {" + B22 + ", \"date\": \"2030-01-02 03:04:05\"}");
        assertEquals(0, event("doSycTimeEvent", 20000).getIntValue("result"));
        Calendar lockTime = Calendar.getInstance();
        lockTime.setTimeInMillis(locks.lock(520001).core.clock());
        // Only the year is compared. Even a 14 h zone offset turns 2030-01-02 03:04:05 into no
        // earlier than 2030-01-01 13:04, still 2030.
        assertEquals(2030, lockTime.get(Calendar.YEAR));
    }

    @Test
    public void unlockEmitsAsWritten() throws Exception {
        init();
        // No scan or link: the event comes within 1 s with an empty object.
        host.call("NALModule.doUnlock {" + B22 + ", \"method\": 1}");
        assertEquals("{}", host.waitFor("doUnlockEvent", 1000));
    }

    @Test
    public void addressNotInRange() throws Exception {
        init();
        scan();
        host.call("NALModule.doSignIn [{\"dev_addr\": 123, \"dev_type\": 82, \"method\": 1, \"long_pwd\": \"123456\"}]");
        // An address no lock has answers 213.
        assertEquals(213, JSON.parseObject(host.waitFor("resolve", 5000)).getIntValue("result"));
    }

    @Test
    public void versionOverMqtt() throws Exception {
        long account = initWithCloud();
        // method 0 with dev_id and account_id takes the cloud path, not BLE.
        host.call("NALModule.doVersion {" + B22 + ", \"dev_id\": 520001, \"method\": 0, \"account_id\": " + account + "}");
        JSONObject version = event("doVersionEvent", 20000);
        assertEquals(0, version.getIntValue("result"));
        assertEquals("B22-V2.1.07", version.getJSONObject("data").getString("version"));
    }

    @Test
    public void signInUnlockAndLockOverMqtt() throws Exception {
        long account = initWithCloud();
        // Starts with a comma, so it can be appended right after a fragment.
        String viaCloud = ", \"method\": 0, \"account_id\": " + account + ", \"long_pwd\": \"123456\"";
        host.call("NALModule.doSignIn [{" + B22 + ", \"dev_id\": 520001" + viaCloud + "}]");
        assertEquals(0, JSON.parseObject(host.waitFor("resolve", 20000)).getIntValue("result"));
        host.call("NALModule.doSigninAndUnlock {" + B22 + ", \"dev_id\": 520001" + viaCloud + "}");
        assertEquals(0, event("doSigninAndUnlockEvent", 20000).getIntValue("result"));
        // 0x90 signs in, then unlocks in the session.
        host.call("NALModule.doSigninAndUnlock {" + V8 + ", \"dev_id\": 900001" + viaCloud + "}");
        assertEquals(0, event("doSigninAndUnlockEvent", 20000).getIntValue("result"));
        // The V8 lock reads unbolted after the cloud unlock and bolted after the cloud lock.
        assertFalse(locks.lock(900001).core.isBolted());
        host.call("NALModule.doLock {" + V8 + ", \"dev_id\": 900001" + viaCloud + "}");
        assertEquals(0, event("doLockEvent", 20000).getIntValue("result"));
        assertTrue(locks.lock(900001).core.isBolted());
    }

    // The rules the jobs rest on: the lock's signature check, the sign-in reply's check bytes, chunk
    // reassembly both ways, a reply for another command dropped.

    /** The app's device object for a lock, built from its scan record as a scan builds it. */
    private static DeviceObject deviceObject(BleLock lock) {
        // Fills a DeviceClient with the lock's mac and scan record, as a scan would.
        DeviceClient dc = new DeviceClient();
        dc.setDevMac(lock.device.getAddress());
        dc.setPKGBroadcast(lock.scanRecord());
        return DeviceFactory.getInstance().doBuildBleDeviceObject(dc).getDeviceObject();
    }

    @Test
    public void lockChecksTheFrameSignature() {
        BleLock b22 = locks.lock(520001);
        DeviceObject lock = deviceObject(b22);
        LOCK2CCMD_LOCK cmd = new LOCK2CCMD_LOCK(new PhoneObject(1001), lock);
        LockVo vo = new LockVo();
        vo.setDev_addr(520001L);
        cmd.setLockVo(vo);
        // A lock command for 520001, built by the app side and handed straight to the lock core.
        byte[] frame = cmd.toCommand();
        assertEquals(0, cmd.toResult(b22.core.onFrame(frame)).getErrCode());
        // Flipping the low bit of byte 30 turns the answer from 0 into ERR_SIGN.
        frame[30] ^= 1;
        assertEquals(LockCore.ERR_SIGN, cmd.toResult(b22.core.onFrame(frame)).getErrCode());
        // Byte 30 is restored first, so only the change at byte 8 is checked.
        frame[30] ^= 1;
        frame[8] ^= 1;
        assertNull("a frame for another lock gets no answer", b22.core.onFrame(frame));
    }

    @Test
    public void signInAndUnlockReplyFailingItsCheckIsAnError() throws Exception {
        init();
        BleLock b22 = locks.lock(520001);
        DeviceObject lock = deviceObject(b22);
        ((LockSessionObject) lock.getSessionobject()).setCommonKeyA(287454020L);
        ((LockSessionObject) lock.getSessionobject()).setCommonKeyB(1432778632L);
        LOCK2CCMD_SIGNINANDUNLOCK cmd = new LOCK2CCMD_SIGNINANDUNLOCK(new PhoneObject(1001), lock);
        cmd.setUnlockpwd("123456");
        cmd.setOperobject((byte) 1);
        byte[] reply = b22.core.onFrame(cmd.toCommand());
        // A copy is checked, so the untouched reply stays available to be altered below.
        assertEquals(0, cmd.toResult(reply.clone()).getErrCode());
        // a byte of the reply's last block changed on the way: its check bytes no longer match
        reply[reply.length - 1] ^= 1;
        // With the last byte's low bit flipped, the reply is read as error 224.
        assertEquals(224, cmd.toResult(reply).getErrCode());
    }

    @Test
    public void lockReassemblesWrittenChunks() {
        // A 50-byte frame: byte 0 is 48, byte 1 stays 0, and bytes 2 to 49 are 7.
        byte[] frame = new byte[50];
        frame[0] = 48;
        Arrays.fill(frame, 2, 50, (byte) 7);
        BleLock.Chunks chunks = new BleLock.Chunks();
        // Returns null until the frame is complete: bytes 0 to 19, then bytes 20 to 39.
        assertNull(chunks.add(Arrays.copyOfRange(frame, 0, 20)));
        assertNull(chunks.add(Arrays.copyOfRange(frame, 20, 40)));
        // the last chunk is zero-padded to 20 bytes, the padding is not part of the frame
        assertArrayEquals(frame, chunks.add(Arrays.copyOf(Arrays.copyOfRange(frame, 40, 50), 20)));
        // A lone 0x55 byte after a completed frame yields nothing.
        assertNull(chunks.add(new byte[] {0x55}));
    }

    @Test
    public void appReassemblesOddNotifications() throws Exception {
        // 0x52500002 is 1380974594, the dev_addr the call below uses.
        inRangeAnswering(0x52500002L, "C0:00:00:00:52:02", false);
        init();
        scan();
        // The version comes back whole, though the reply arrived in 7-byte pieces.
        host.call("NALModule.doVersion {\"dev_addr\": 1380974594, \"dev_type\": 82, \"method\": 1}");
        JSONObject version = event("doVersionEvent", 20000);
        assertEquals(0, version.getIntValue("result"));
        assertEquals("B22-V9.9.99", version.getJSONObject("data").getString("version"));
    }

    @Test
    public void replyForAnotherCommandIsDropped() throws Exception {
        // Sends the frame with byte 3 changed before the real reply; the version is still read
        // from the real reply.
        inRangeAnswering(0x52500002L, "C0:00:00:00:52:02", true);
        init();
        scan();
        host.call("NALModule.doVersion {\"dev_addr\": 1380974594, \"dev_type\": 82, \"method\": 1}");
        JSONObject version = event("doVersionEvent", 20000);
        assertEquals(0, version.getIntValue("result"));
        assertEquals("B22-V9.9.99", version.getJSONObject("data").getString("version"));
    }

    /** One more 0x52 lock: it notifies its reply in pieces of 7 bytes first, or after a frame for another command. */
    private void inRangeAnswering(long devId, String mac, boolean otherCommandFirst) {
        // A type-0x52 lock with firmware "B22-V9.9.99", the version both tests expect.
        locks.inRange(new BleLock(locks.manager(), mac, "B22-0002", new LockCore(0x52, 1, devId, mac, "B22-V9.9.99")) {
            @Override
            protected void answer(byte[] request) {
                // The core builds the full reply; only the way it is notified changes.
                byte[] reply = core.onFrame(request);
                if (otherCommandFirst) {
                    byte[] other = reply.clone();
                    // Only byte 3 differs from the real reply.
                    other[3] = 0x28;
                    notifyFrame(other);
                    notifyFrame(reply);
                } else {
                    // Pieces of 7 bytes: a 20-byte reply goes out as 7, 7 and 6. Math.min caps the
                    // last piece at the reply's end.
                    for (int off = 0; off < reply.length; off += 7) {
                        notifyFrame(Arrays.copyOfRange(reply, off, Math.min(reply.length, off + 7)));
                    }
                }
            }
        });
    }
}
