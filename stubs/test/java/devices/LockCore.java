// Stands in for the firmware of a smart lock (any transport): keeps the lock's state (bound phone, keys,
// users and passwords, settings, logs, clock, unlock random) and answers each command frame the app
// sends with a reply frame built the way the app's own protocol classes build and read frames (LOCKCMD
// header, AES, APHash). The BLE side (BleLock) and the cloud relay hand it whole frames.
package devices;

import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LockCore {

    /** Return codes the lock puts in bytes 4-5 of a reply; the text goes in the data (16 bytes). */
    public static final int ERR_SIGN = 1, ERR_SESSION = 2, ERR_PASSWORD = 3, ERR_DATA = 4, ERR_BIND = 5, ERR_CMD = 6;
    private static final String[] ERR_TEXT = {"", "SIGN ERROR", "NO SESSION", "PWD ERROR", "DATA ERROR", "BIND ERROR", "NO SUCH CMD"};

    public static final int ROLE_ADMIN = 1, ROLE_USER = 2;
    /** Battery byte of the broadcast (the app shows it / 20 as volts). */
    private static final int BATTERY = 100;
    /** Log actions. */
    public static final int LOG_SIGNIN = 1, LOG_UNLOCK = 2, LOG_LOCK = 3, LOG_BIND = 4, LOG_TIME = 5;

    public final byte type;
    public final byte subType;
    public final long devId;
    public final byte[] mac;
    public final String version;

    /** Org keys, common keys (comm_keyM = A, comm_keyL = B), bind code and the current session. */
    final LockSessionObject keys = new LockSessionObject();
    private boolean bindMode;
    private boolean session;
    private int sessionUser;
    private byte lastSid;
    private long boundPhone;
    private long unlockRandom = SXLTools.getRandomLong(9);
    private final long otc1 = SXLTools.getRandomLong(9), otc2 = SXLTools.getRandomLong(9);
    private long rollCode;
    /** User id to {password, role}. */
    final Map<Integer, String[]> users = new LinkedHashMap<>();
    /** Work-model byte of the broadcast (keypad, back-locking, alarm, ... bits). */
    private int settings;
    private boolean bolted = true;
    private long clockOffset;
    final List<long[]> logs = new ArrayList<>();

    public LockCore(int type, int subType, long devId, String mac, String version) {
        this.type = (byte) type;
        this.subType = (byte) subType;
        this.devId = devId;
        this.mac = SXLTools.hexStringToBytes(mac.replace(":", ""));
        this.version = version;
    }

    /** Already bound to a phone with these common keys (comm_keyM, comm_keyL). */
    public LockCore bound(long commonKeyA, long commonKeyB) {
        keys.setCommonKeyA(commonKeyA);
        keys.setCommonKeyB(commonKeyB);
        bindMode = false;
        return this;
    }

    /** The code printed on the lock (M8) or shown in its bind-request broadcast while in bind mode. */
    public LockCore bindCode(long code, boolean inBindMode) {
        keys.set_bindcode(code);
        bindMode = inBindMode;
        return this;
    }

    public LockCore user(int id, String password, int role) {
        users.put(id, new String[] {password, String.valueOf(role)});
        return this;
    }

    public synchronized boolean isBolted() {
        return bolted;
    }

    public synchronized long boundPhone() {
        return boundPhone;
    }

    public synchronized long bindCode() {
        return keys.get_bindcode();
    }

    public synchronized long commonKeyA() {
        return keys.getCommonKeyA();
    }

    public synchronized long commonKeyB() {
        return keys.getCommonKeyB();
    }

    /** {time, user, action, operobject} per event, oldest first. */
    public synchronized List<long[]> logs() {
        return new ArrayList<>(logs);
    }

    public synchronized long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The manufacturer data the lock advertises (29 bytes), laid out as LOCKBCST and its subclasses read it. */
    public synchronized byte[] advertisement() {
        byte[] b = new byte[29];
        b[LOCKBCST.LOCKBCSTHEAD.POS_DEVICETYPE] = type;
        b[LOCKBCST.LOCKBCSTHEAD.POS_DEVICESUBTYPE] = subType;
        b[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] = (byte) (bindMode ? LOCKBCST.LOCKBCCMD_REQBIND : LOCKBCST.LOCKBCCMD_GENERAL);
        System.arraycopy(PubTools.longTo4BytesLittle(devId), 0, b, 3, 4);
        b[11] = (byte) BATTERY;
        b[12] = (byte) settings;
        b[13] = (byte) (0x01 | (bolted ? 0x02 : 0));
        System.arraycopy(PubTools.longTo4BytesLittle(bindMode ? keys.get_bindcode() : unlockRandom), 0, b, 14, 4);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clock());
        int[] t = {c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        for (int i = 0; i < 6; i++) {
            b[18 + i] = (byte) t[i];
        }
        b[28] = 16;
        long sign = Hash.APHashPart(Hash.APHash(Arrays.copyOfRange(b, 0, 7)), Arrays.copyOfRange(b, 11, 23));
        System.arraycopy(PubTools.longTo4BytesLittle(sign), 0, b, 7, 4);
        return b;
    }

    /** The broadcast as the cloud hands it to the app: the advertisement's manufacturer-data structure, hex. */
    public String broadcastHex() {
        byte[] adv = advertisement();
        return SXLTools.BytesToHexString(new byte[] {(byte) (adv.length + 1), (byte) 0xFF}) + SXLTools.BytesToHexString(adv);
    }

    /** The phone is gone (BLE link closed): the session ends. */
    public synchronized void disconnected() {
        session = false;
    }

    /** One more command the lock answers, once the frame has passed the checks of onFrame. */
    public interface Command {
        byte[] answer(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
                long[] signKeys) throws Exception;
    }

    /** The commands answered by other classes, by command code; each such class registers its own here. */
    static final Map<Integer, Command> COMMANDS = new java.util.concurrent.ConcurrentHashMap<>();

    static {
        UpgradeCommands.register();
        UserCommands.register();
        PasswordCommands.register();
        LogCommands.register();
        SettingCommands.register();
    }

    /** One whole request frame in, the reply frame out (null: not a frame for this lock). */
    public synchronized byte[] onFrame(byte[] frame) {
        if (frame.length < LOCKCMD.LOCKCMDHEAD.LOCKCMDHEAD_LENGTH
                || le(frame, 0, 2) + 2 != frame.length) {
            return null;
        }
        // The request header has the lock at 6..11 and the phone at 12..17; the reader names them S and D.
        LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head = new LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD(frame);
        if (head.getSDevAddr() != devId) {
            return null;
        }
        byte[] body = Arrays.copyOfRange(frame, LOCKCMD.LOCKCMDHEAD.LOCKCMDHEAD_LENGTH, frame.length);
        // The SID says which keys signed the frame: 0xFF common keys, 0xFE org keys, else the session.
        long[] signKeys;
        if (head.getSID() == (byte) 0xFF) {
            signKeys = new long[] {keys.getCommonKeyA(), keys.getCommonKeyB()};
        } else if (head.getSID() == (byte) 0xFE) {
            signKeys = new long[] {keys.getOrgKeyA(), keys.getOrgKeyB()};
        } else if (session && head.getSID() == keys.getSessionID()) {
            signKeys = new long[] {keys.getCommonKeyA(), keys.getCommonKeyB(), keys.getSessionKeyA(), keys.getSessionKeyB()};
        } else {
            return error(head, new long[0], ERR_SESSION);
        }
        if (sign(frame, signKeys) != le(frame, LOCKCMD.LOCKCMDHEAD.POS_SIGNCODE, 4)) {
            return error(head, signKeys, ERR_SIGN);
        }
        int cmd = head.getCMD() & 0xFF;
        try {
            if (cmd == LOCK2CACTION.CMD_SIGNIN) {
                return signIn(head, frame, body, signKeys);
            } else if (cmd == LOCKACTION.CMD_UNLOCK) {
                return unlock(head, body, signKeys);
            } else if (cmd == LOCK2CACTION.CMD_PHONEBIND) {
                return bind(head, frame, body, signKeys);
            } else if (COMMANDS.containsKey(cmd)) {
                return COMMANDS.get(cmd).answer(this, head, frame, body, signKeys);
            } else if (cmd == LOCK2CACTION.CMD_VERSION_OFFLINE || cmd == LOCKACTION.CMD_LOCKNOBIND
                    || cmd == LOCKACTION.CMD_CONNECTTOHUB) {
                return offline(head, body, signKeys, cmd);
            }
        } catch (Exception e) {
            return error(head, signKeys, ERR_DATA);
        }
        return error(head, signKeys, ERR_CMD);
    }

    /** Sign in (opertype 1), or sign in and unlock with the advertised unlock random (opertype 2). */
    private byte[] signIn(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body, long[] signKeys)
            throws Exception {
        // K1 = commonKeyA, commonKeyB, the header random as sent, orgKeyA
        byte[] k1 = concat(le4(keys.getCommonKeyA()), le4(keys.getCommonKeyB()),
                Arrays.copyOfRange(frame, LOCKCMD.LOCKCMDHEAD.POS_RANDOM, LOCKCMD.LOCKCMDHEAD.POS_RANDOM + 4),
                le4(keys.getOrgKeyA()));
        byte[] p = AES.Decrypt(body, k1);
        if (p == null || p.length != 48 || !counts(p, 33, 15)) {
            return error(head, signKeys, ERR_DATA);
        }
        long pwd = le(p, 0, 4);
        long randomA = le(p, 4, 4);
        int opertype = p[8];
        int operobject = p[16];
        Integer user = null;
        for (Map.Entry<Integer, String[]> u : users.entrySet()) {
            if ((Long.parseLong(u.getValue()[0]) & 0xFFFFFFFFL) == pwd) {
                user = u.getKey();
            }
        }
        if (user == null) {
            return error(head, signKeys, ERR_PASSWORD);
        }
        log(user, LOG_SIGNIN, operobject);
        int opened = 1;
        if (opertype == 2) {
            byte[] block = AES.Decrypt(Arrays.copyOfRange(p, 17, 33), k1);
            if (le(block, 0, 4) == unlockRandom && block[12] == 1 && block[13] == 2 && block[14] == 3 && block[15] == 4) {
                open(user, operobject);
                opened = 0;
            }
        }
        long randomB = SXLTools.getRandomLong(9);
        lastSid = (byte) (lastSid % 0x7F + 1);
        keys.setSession(lastSid, randomA, randomB, otc1, otc2, ++rollCode, String.valueOf(pwd));
        session = true;
        sessionUser = user;
        unlockRandom = SXLTools.getRandomLong(9);
        byte[] reply = concat(le4(randomB), new byte[] {lastSid, (byte) Integer.parseInt(users.get(user)[1])},
                le4(otc1), le4(otc2), le4(rollCode), new byte[] {(byte) (int) user, (byte) opened},
                le4(unlockRandom), new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        return reply(head, signKeys, 0, AES.Encrypt(reply, k1));
    }

    /** Unlock within the session: the 16-byte block must decrypt with K3 to r2, 01..08, 01..04. */
    private byte[] unlock(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] body, long[] signKeys)
            throws Exception {
        byte[] k3 = concat(le4(keys.getSessionKeyA()), le4(keys.getSessionKeyB()),
                le4(keys.getCommonKeyA()), le4(keys.getCommonKeyB()));
        byte[] block = AES.Decrypt(Arrays.copyOfRange(body, 5, 21), k3);
        if (le(block, 0, 4) != le(body, 1, 4) || !counts(block, 4, 8) || !counts(block, 12, 4)) {
            return error(head, signKeys, ERR_DATA);
        }
        open(sessionUser, body[0]);
        return reply(head, signKeys, 0, new byte[0]);
    }

    /** Bind (plain and M8): the body must decrypt with the bind code; the lock then holds the phone's key A and draws key B. */
    private byte[] bind(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body, long[] signKeys)
            throws Exception {
        long code = keys.get_bindcode();
        byte[] random = Arrays.copyOfRange(frame, LOCKCMD.LOCKCMDHEAD.POS_RANDOM, LOCKCMD.LOCKCMDHEAD.POS_RANDOM + 4);
        byte[] key = concat(le4(code), random, le4(keys.getOrgKeyA()), le4(keys.getOrgKeyB()));
        byte[] p = AES.Decrypt(body, key);
        byte[] phone = Arrays.copyOfRange(frame, LOCKCMD.LOCKCMDHEAD.POS_SDEVADDR, LOCKCMD.LOCKCMDHEAD.POS_SDEVADDR + 4);
        // A plain lock binds only in bind mode; an M8 takes the code printed on it at any time.
        if ((!bindMode && type != 0x50) || !counts(p, 8, 8) || le(p, 0, 4) != Hash.APHash(concat(phone, le4(code)))) {
            return error(head, signKeys, ERR_BIND);
        }
        keys.setCommonKeyA(le(p, 4, 4));
        keys.setCommonKeyB(SXLTools.getRandomLong(9));
        keys.setCommkey_no_login(SXLTools.getRandomLong(9));
        boundPhone = head.getDDevAddr();
        bindMode = false;
        log(0, LOG_BIND, 1);
        byte[] reply = concat(Arrays.copyOfRange(p, 0, 4), le4(keys.getCommonKeyB()), le4(keys.getCommkey_no_login()),
                text(UpgradeCommands.version(this), 11), mac);
        // An M8 answers 32 bytes ending 01 02 03; the others 48, with the BLE version and 01 02 03 04 at 44.
        reply = type == 0x50 ? concat(reply, new byte[] {1, 2, 3})
                : concat(reply, text("BLE-V1.0.16", 11), new byte[4], new byte[] {1, 2, 3, 4});
        return reply(head, signKeys, 0, AES.Encrypt(reply, key));
    }

    /**
     * Commands usable without a session, keyed by random, lock address and org keys: version without bind
     * (body 00..0F), lock (body 00..0F), sync time (02, date-time, ..., 01 02 03 04).
     */
    private byte[] offline(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] body, long[] signKeys, int cmd)
            throws Exception {
        byte[] key = concat(le4(head.getRandom()), le4(devId), le4(keys.getOrgKeyA()), le4(keys.getOrgKeyB()));
        byte[] p = AES.Decrypt(body, key);
        if (cmd == LOCKACTION.CMD_CONNECTTOHUB) {
            if (p[0] != 2 || !counts(p, 12, 4)) {
                return error(head, signKeys, ERR_DATA);
            }
            Calendar c = Calendar.getInstance();
            c.set(2000 + p[1], p[2] - 1, p[3], p[4], p[5], p[6]);
            clockOffset = c.getTimeInMillis() / 1000 * 1000 - System.currentTimeMillis() / 1000 * 1000;
            log(0, LOG_TIME, 1);
            return reply(head, signKeys, 0, new byte[0]);
        }
        if (!counts(p, 1, 15) || p[0] != 0) {
            return error(head, signKeys, ERR_DATA);
        }
        if (cmd == LOCKACTION.CMD_LOCKNOBIND) {
            bolted = true;
            log(0, LOG_LOCK, 1);
            return reply(head, signKeys, 0, new byte[0]);
        }
        return reply(head, signKeys, 0, AES.Encrypt(text(UpgradeCommands.version(this), 48), key));
    }

    void open(int user, int operobject) {
        bolted = false;
        log(user, LOG_UNLOCK, operobject);
    }

    void log(int user, int action, int operobject) {
        logs.add(new long[] {clock(), user, action, operobject});
    }

    byte[] error(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, long[] signKeys, int code) {
        return reply(head, signKeys, code, String.format("%-16s", ERR_TEXT[code]).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * The reply frame: a LOCKCMD from the lock (source, 12..17) to the phone (destination, 6..11), same
     * command, the request's random echoed, the return code little-endian in 4..5, signed with the keys
     * that signed the request.
     */
    byte[] reply(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, long[] signKeys, int code, byte[] data) {
        byte[] out = new Reply(head, this, data).toBytes();
        out[4] = (byte) code;
        out[5] = (byte) (code >> 8);
        System.arraycopy(le4(sign(out, signKeys)), 0, out, LOCKCMD.LOCKCMDHEAD.POS_SIGNCODE, 4);
        return out;
    }

    static final class Reply extends LOCKCMD {
        Reply(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, LockCore lock, byte[] data) {
            _header = new LOCKCMDHEAD();
            _header.setCMD(head.getCMD());
            _header.setSID(head.getSID());
            _header.setDDevType(head.getDDevType());
            _header.setDSubDevType(head.getDSubDevType());
            _header.setDDevAddr(head.getDDevAddr());
            _header.setSDevType(lock.type);
            _header.setSSubDevType(lock.subType);
            _header.setSDevAddr(lock.devId);
            _header.setRandom(head.getRandom());
            _header.setDatalen(data.length);
            _data = data;
        }

        byte[] toBytes() {
            return toCommand(4);
        }
    }

    /** APHash over addresses 8..11 and 14..17, the body, the random 18..21 and the keys (4 bytes LE each). */
    static long sign(byte[] frame, long[] signKeys) {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        s.write(frame, LOCKCMD.LOCKCMDHEAD.POS_DDEVADDR, 4);
        s.write(frame, LOCKCMD.LOCKCMDHEAD.POS_SDEVADDR, 4);
        s.write(frame, LOCKCMD.LOCKCMDHEAD.LOCKCMDHEAD_LENGTH, frame.length - LOCKCMD.LOCKCMDHEAD.LOCKCMDHEAD_LENGTH);
        s.write(frame, LOCKCMD.LOCKCMDHEAD.POS_RANDOM, 4);
        for (long k : signKeys) {
            s.write(le4(k), 0, 4);
        }
        return Hash.APHash(s.toByteArray());
    }

    /** Unsigned little-endian value of n bytes at off. */
    static long le(byte[] b, int off, int n) {
        byte[] be = new byte[n];
        for (int i = 0; i < n; i++) {
            be[i] = b[off + n - 1 - i];
        }
        return SXLTools.bytes2Long(be);
    }

    static byte[] le4(long v) {
        return PubTools.longTo4BytesLittle(v);
    }

    /** True if b[off..off+n-1] is 1, 2, ..., n. */
    private static boolean counts(byte[] b, int off, int n) {
        for (int i = 0; i < n; i++) {
            if (b[off + i] != i + 1) {
                return false;
            }
        }
        return true;
    }

    /** s in n bytes, zero-padded or cut. */
    private static byte[] text(String s, int n) {
        return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), n);
    }

    static byte[] concat(byte[]... parts) {
        return SXLTools.concat(parts);
    }
}
