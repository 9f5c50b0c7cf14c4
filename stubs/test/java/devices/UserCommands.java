// Stands in for the user, fingerprint and ID-card part of a smart lock's firmware: user management within
// a session (0x0B: add, list, info, update, time, delete, enable/disable, to admin), user management
// without login (0x1B: add, list, keyed by the no-login key), fingerprints (0x0E: enrol, delete, stop) and
// ID cards (0x53). Each reply is built from the request and the lock's users, in the layout the app's
// result classes read (record sizes by lock type and version, as VersionUtils tells them).
package devices;

import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.VersionUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class UserCommands {

    /** Return codes the app's user classes name: no right, delete failed, illegal password, user exists. */
    public static final int ERR_RIGHT = 15, ERR_DELETE = 27, ERR_ILLEGAL_PWD = 28, ERR_EXISTS = 35;

    private static final Charset GBK = Charset.forName("GBK");

    /** What the lock keeps per user beyond LockCore.users (password, role). */
    public static final class User {
        public String name = "";
        /** 1 enabled, 2 disabled (the app's user_status). */
        public int status = 1;
        public long start, end;
        public final List<Integer> fingers = new ArrayList<>();
        public int cards;
    }

    private static final Map<LockCore, Map<Integer, User>> USERS = new WeakHashMap<>();
    private static final Map<LockCore, int[]> NEXT_FINGER = new WeakHashMap<>();

    private UserCommands() {
    }

    static void register() {
        LockCore.COMMANDS.put(LOCK2CACTION.CMD_USERMGR, UserCommands::session);
        LockCore.COMMANDS.put(LOCK2CACTION.CMD_USERMGR_MGR_NOT_LOGIN, UserCommands::notLogin);
        LockCore.COMMANDS.put(LOCK2CACTION.CMD_USERFPMGR, UserCommands::finger);
        LockCore.COMMANDS.put(LOCKACTION.CMD_UPDATE_IDCARD, UserCommands::idCard);
    }

    /** The lock's user with this id (null: none): password, role from LockCore, the rest from here. */
    public static synchronized User user(LockCore lock, int id) {
        return lock.users.containsKey(id) ? extra(lock, id) : null;
    }

    /** The user ids the lock holds, in order. */
    public static synchronized List<Integer> userIds(LockCore lock) {
        return new ArrayList<>(new TreeMap<>(lock.users).keySet());
    }

    public static synchronized int role(LockCore lock, int id) {
        return Integer.parseInt(lock.users.get(id)[1]);
    }

    public static synchronized String password(LockCore lock, int id) {
        return lock.users.get(id)[0];
    }

    /** The key of commands without login (the app has it from binding as commkey_no_login). */
    public static long noLoginKey(LockCore lock) {
        return lock.keys.getCommkey_no_login();
    }

    private static User extra(LockCore lock, int id) {
        return USERS.computeIfAbsent(lock, l -> new TreeMap<>()).computeIfAbsent(id, i -> new User());
    }

    /** User management within a session: the body decrypts with sessionKeyA, sessionKeyB, commonKeyA, commonKeyB. */
    private static byte[] session(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] k3 = k3(signKeys);
        byte[] p = AES.Decrypt(body, k3);
        synchronized (UserCommands.class) {
            int sub = p[0] & 0xFF;
            if (sub == LOCK2CACTION.CMD_USERMGR_LIST) {
                return lock.reply(head, signKeys, 0, AES.Encrypt(list(lock, p[1] & 0xFF, p[2] & 0xFF,
                        recordSize(lock, false)), k3));
            } else if (sub == LOCK2CACTION.CMD_USERMGR_ADD) {
                boolean touch34 = lock.type == (byte) 0x91 && VersionUtils.isVersion34(lock.version);
                String name = text(p, touch34 ? 18 : 12, 9, GBK);
                Integer id = add(lock, pwd(p, 4), p[3], name);
                if (id == null) {
                    return failure(lock, head, signKeys, ERR_EXISTS, "USER EXISTS");
                }
                if (touch34) {
                    extra(lock, id).start = LockCore.le(p, 8, 4);
                    extra(lock, id).end = LockCore.le(p, 12, 4);
                }
                return lock.reply(head, signKeys, 0, AES.Encrypt(LockCore.concat(new byte[] {(byte) (int) id},
                        counting(15)), k3));
            }
            int id = p[sub == LOCK2CACTION.CMD_USERMGR_UPDATE || sub == 0x45 || sub == 0x50 ? 2 : 1] & 0xFF;
            if (sub == LOCK2CACTION.CMD_USERMGR_UPDATE_ADMIN) {
                // 03 (long password) 01 (make admin), then the password of the user to promote
                for (Map.Entry<Integer, String[]> u : lock.users.entrySet()) {
                    if (Long.parseLong(u.getValue()[0]) == LockCore.le(p, 3, 4)) {
                        u.getValue()[1] = String.valueOf(LockCore.ROLE_ADMIN);
                        return lock.reply(head, signKeys, 0, new byte[0]);
                    }
                }
                return failure(lock, head, signKeys, ERR_ILLEGAL_PWD, "PWD ERROR");
            }
            if (sub == LOCK2CACTION.CMD_USERMGR_DELETE) {
                List<Integer> ids = new ArrayList<>();
                for (int i = 0; i < (p[1] & 0xFF); i++) {
                    ids.add(p[2 + i] & 0xFF);
                }
                if (ids.isEmpty() || !lock.users.keySet().containsAll(ids)) {
                    return failure(lock, head, signKeys, ERR_DELETE, "DEL FAILED");
                }
                for (int i : ids) {
                    lock.users.remove(i);
                    USERS.computeIfAbsent(lock, l -> new TreeMap<>()).remove(i);
                }
                return lock.reply(head, signKeys, 0, AES.Encrypt(counting(16), k3));
            }
            if (!lock.users.containsKey(id)) {
                return failure(lock, head, signKeys, LockCore.ERR_DATA, "NO SUCH USER");
            }
            User u = extra(lock, id);
            if (sub == LOCK2CACTION.CMD_USERMGR_INFO) {
                return lock.reply(head, signKeys, 0, AES.Encrypt(info(lock, id), k3));
            } else if (sub == LOCK2CACTION.CMD_USERMGR_UPDATE) {
                boolean touch34 = lock.type == (byte) 0x91 && VersionUtils.isVersion34(lock.version);
                String name = text(p, touch34 ? 18 : 12, 9, touch34 ? StandardCharsets.UTF_8 : GBK);
                if (name.isEmpty()) {
                    return failure(lock, head, signKeys, LockCore.ERR_DATA, "NO NAME");
                }
                long pwd = pwd(p, 4);
                // 0 and FFFFFFFF keep the password
                if (pwd != 0 && pwd != 0xFFFFFFFFL) {
                    lock.users.get(id)[0] = String.valueOf(pwd);
                }
                lock.users.get(id)[1] = String.valueOf(p[3]);
                u.name = name;
                if (touch34) {
                    u.start = LockCore.le(p, 8, 4);
                    u.end = LockCore.le(p, 12, 4);
                } else {
                    u.status = p[11];
                }
                return lock.reply(head, signKeys, 0, new byte[0]);
            } else if (sub == LOCK2CACTION.CMD_USERMGR_UPDATE_TIME) {
                if (!counts(p, 12, 4) || LockCore.le(p, 6, 4) < LockCore.le(p, 2, 4)) {
                    return failure(lock, head, signKeys, LockCore.ERR_DATA, "TIME ERROR");
                }
                u.start = LockCore.le(p, 2, 4);
                u.end = LockCore.le(p, 6, 4);
                return lock.reply(head, signKeys, 0, new byte[0]);
            } else if (sub == 0x45 || sub == 0x50) {
                // 'E' enables, 'P' disables
                u.status = sub == 0x45 ? 1 : 2;
                return lock.reply(head, signKeys, 0, new byte[0]);
            }
        }
        return lock.error(head, signKeys, LockCore.ERR_CMD);
    }

    /** User management without login (SID FF): 01 00 add, 05 00 list; the body decrypts with the no-login key. */
    private static byte[] notLogin(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        long nl = lock.keys.getCommkey_no_login();
        byte[] key = LockCore.concat(LockCore.le4(Hash.APHash(LockCore.concat(LockCore.le4(signKeys[0]), LockCore.le4(nl)))),
                LockCore.le4(Hash.APHash(LockCore.concat(LockCore.le4(signKeys[1]), LockCore.le4(nl)))),
                LockCore.le4(nl), LockCore.le4(signKeys[0]));
        byte[] p = AES.Decrypt(body, key);
        // 03, then the day, month and year three days after today: the code is good for that long
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(lock.clock());
        c.add(Calendar.DATE, 3);
        long due = c.getTimeInMillis();
        c.set(2000 + p[5], p[4] - 1, p[3]);
        if (p[2] != 3 || Math.abs(c.getTimeInMillis() - due) > 36 * 3600 * 1000L) {
            return failure(lock, head, signKeys, LockCore.ERR_DATA, "CODE EXPIRED");
        }
        synchronized (UserCommands.class) {
            if (p[0] == 5) {
                return lock.reply(head, signKeys, 0, AES.Encrypt(list(lock, 0, 255, recordSize(lock, true)), key));
            }
            boolean touch34 = lock.type == (byte) 0x91 && VersionUtils.isVersion34(lock.version);
            String name = touch34 ? text(p, 24, 9, StandardCharsets.UTF_8) : text(p, 18, 9, GBK);
            Integer id = p[0] == 1 ? add(lock, pwd(p, 10), p[9], name) : null;
            if (id == null) {
                return failure(lock, head, signKeys, ERR_EXISTS, "USER EXISTS");
            }
            if (touch34) {
                extra(lock, id).start = LockCore.le(p, 14, 4);
                extra(lock, id).end = LockCore.le(p, 18, 4);
            }
            return lock.reply(head, signKeys, 0, AES.Encrypt(LockCore.concat(new byte[] {0, (byte) (int) id}, counting(14)), key));
        }
    }

    /** Fingerprints: 'C' enrols one more finger for the user (the finger is put on at once), 0x44 deletes them, 'S' stops. */
    private static byte[] finger(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, k3(signKeys));
        int sub = p[0] & 0xFF;
        int id = p[1] & 0xFF;
        if (!counts(p, 8, 8)) {
            return failure(lock, head, signKeys, LockCore.ERR_DATA, "DATA ERROR");
        }
        // the delete and stop replies are keyed like a sign-in: commonKeyA, commonKeyB, the random, orgKeyA
        byte[] k1 = LockCore.concat(LockCore.le4(signKeys[0]), LockCore.le4(signKeys[1]),
                Arrays.copyOfRange(frame, LOCKCMD.LOCKCMDHEAD.POS_RANDOM, LOCKCMD.LOCKCMDHEAD.POS_RANDOM + 4),
                LockCore.le4(lock.keys.getOrgKeyA()));
        synchronized (UserCommands.class) {
            if (sub == LOCK2CACTION.CMD_USERFPMGR_S) {
                return lock.reply(head, signKeys, 0, AES.Encrypt(counting(16), k1));
            }
            if (!lock.users.containsKey(id)) {
                return failure(lock, head, signKeys, LockCore.ERR_DATA, "NO SUCH USER");
            }
            User u = extra(lock, id);
            if (sub == LOCK2CACTION.CMD_USERFPMGR_C) {
                u.fingers.add(++NEXT_FINGER.computeIfAbsent(lock, l -> new int[1])[0]);
                byte[] r = new byte[16];
                r[0] = (byte) u.fingers.size();
                System.arraycopy(counting(4), 0, r, 12, 4);
                return lock.reply(head, signKeys, 0, AES.Encrypt(r, k3(signKeys)));
            } else if (sub == LOCK2CACTION.CMD_USERFPMGR_DELETE) {
                if (u.fingers.isEmpty()) {
                    return failure(lock, head, signKeys, ERR_DELETE, "NO FINGER");
                }
                u.fingers.clear();
                byte[] r = counting(16);
                r[15] = 0;
                return lock.reply(head, signKeys, 0, AES.Encrypt(r, k1));
            }
        }
        return lock.error(head, signKeys, LockCore.ERR_CMD);
    }

    /** ID cards: 'C' adds a card to the user (the card is held to the lock at once), 'D' deletes one. */
    private static byte[] idCard(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, k3(signKeys));
        int id = p[1] & 0xFF;
        synchronized (UserCommands.class) {
            if (!counts(p, 8, 8) || !lock.users.containsKey(id)) {
                return failure(lock, head, signKeys, LockCore.ERR_DATA, "NO SUCH USER");
            }
            User u = extra(lock, id);
            if (p[0] == LOCKACTION.CMD_IDCARD_ADD) {
                u.cards++;
            } else if (p[0] == LOCKACTION.CMD_IDCARD_DELETE && u.cards > 0) {
                u.cards--;
            } else {
                return failure(lock, head, signKeys, ERR_DELETE, "NO CARD");
            }
            return lock.reply(head, signKeys, 0, new byte[0]);
        }
    }

    /** A new user with this password, role and name; its id, or null when the name or password is taken. */
    private static Integer add(LockCore lock, long pwd, int role, String name) {
        int id = 1;
        for (Map.Entry<Integer, String[]> u : lock.users.entrySet()) {
            if (Long.parseLong(u.getValue()[0]) == pwd || (!name.isEmpty() && name.equals(extra(lock, u.getKey()).name))) {
                return null;
            }
        }
        while (lock.users.containsKey(id)) {
            id++;
        }
        lock.user(id, String.valueOf(pwd), role);
        User u = extra(lock, id);
        u.name = name;
        return id;
    }

    /**
     * Bytes per user record in a list: 13 (id, role, name, enable, has-password) for A8/A9 (0xA8, 0xA9),
     * 0x97, D8 Pro and D8 0x95/5 and for new-version D8 locks, 12 (no has-password) for old D8 locks, 11
     * (id, role, name) for the others. Without login: 13 for new versions, else 12.
     */
    private static int recordSize(LockCore lock, boolean notLogin) {
        boolean newVersion = VersionUtils.isVersionD8NewVersion(lock.version);
        if (notLogin) {
            return newVersion ? 13 : 12;
        }
        int t = lock.type;
        if (t == -88 || t == -87 || t == -105 || (t == -107 && lock.subType == 5)
                || DeviceTypeUtils.isD8ProLock(lock.type, lock.subType)
                || (DeviceTypeUtils.isD8(lock.type, lock.subType) && newVersion)) {
            return 13;
        }
        return DeviceTypeUtils.isD8(lock.type, lock.subType) ? 12 : 11;
    }

    /** Count, the records of the users from..to, then 1, 2, 3... up to a multiple of 16. */
    private static byte[] list(LockCore lock, int from, int to, int size) {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        int n = 0;
        boolean utf8 = lock.type == (byte) 0x91 && VersionUtils.isVersion34(lock.version);
        for (int id : new TreeMap<>(lock.users).keySet()) {
            if (id < from || id > to) {
                continue;
            }
            User u = extra(lock, id);
            byte[] r = new byte[size];
            r[0] = (byte) id;
            r[1] = (byte) Integer.parseInt(lock.users.get(id)[1]);
            byte[] name = u.name.getBytes(utf8 ? StandardCharsets.UTF_8 : GBK);
            System.arraycopy(name, 0, r, 2, Math.min(9, name.length));
            if (size > 11) {
                r[11] = (byte) (u.status == 1 ? 1 : 0);
            }
            if (size > 12) {
                r[12] = 1;
            }
            s.write(r, 0, size);
            n++;
        }
        byte[] records = s.toByteArray();
        return padCounting(LockCore.concat(new byte[] {(byte) n}, records));
    }

    /** A user's info: id, role, password, (short password | start, end), login way, state, name, fingers, phones (, cards). */
    private static byte[] info(LockCore lock, int id) {
        User u = extra(lock, id);
        boolean touch = lock.type == (byte) 0x91 || (lock.type == (byte) 0x95 && lock.subType == 5);
        boolean touch34 = lock.type == (byte) 0x91 && VersionUtils.isVersion34(lock.version);
        String pwd = lock.users.get(id)[0];
        long value = Long.parseLong(pwd);
        // touch locks keep the password's length in the top nibble
        byte[] pwdBytes = LockCore.le4(touch ? (value & 0x0FFFFFFFL) | ((long) pwd.length() << 28) : value);
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        s.write(id);
        s.write(Integer.parseInt(lock.users.get(id)[1]));
        s.write(pwdBytes, 0, 4);
        if (touch34) {
            s.write(LockCore.le4(u.start), 0, 4);
            s.write(LockCore.le4(u.end), 0, 4);
        } else {
            s.write(0);
            s.write(0);
        }
        s.write(1);
        s.write(u.status);
        s.write(Arrays.copyOf(u.name.getBytes(touch34 ? StandardCharsets.UTF_8 : GBK), 9), 0, 9);
        s.write(u.fingers.size());
        for (int f : u.fingers) {
            s.write(f & 0xFF);
            s.write(f >> 8);
        }
        s.write(0);
        if (lock.type == (byte) 0xA8 || lock.type == (byte) 0xA9 || lock.type == (byte) 0x97 || touch && lock.type == (byte) 0x95
                || DeviceTypeUtils.isD8ProLock(lock.type, lock.subType)) {
            s.write(u.cards);
        }
        return padCounting(s.toByteArray());
    }

    private static byte[] failure(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, long[] signKeys, int code,
            String text) {
        return lock.reply(head, signKeys, code, Arrays.copyOf(String.format("%-16s", text).getBytes(StandardCharsets.US_ASCII), 16));
    }

    /** sessionKeyA, sessionKeyB, commonKeyA, commonKeyB. */
    private static byte[] k3(long[] signKeys) {
        return LockCore.concat(LockCore.le4(signKeys[2]), LockCore.le4(signKeys[3]), LockCore.le4(signKeys[0]),
                LockCore.le4(signKeys[1]));
    }

    private static long pwd(byte[] p, int off) {
        return LockCore.le(p, off, 4);
    }

    private static String text(byte[] p, int off, int n, Charset cs) {
        return new String(p, off, n, cs).trim();
    }

    /** 1, 2, ..., n. */
    private static byte[] counting(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i + 1);
        }
        return b;
    }

    private static byte[] padCounting(byte[] b) {
        return AES.AesBuWei(b);
    }

    private static boolean counts(byte[] b, int off, int n) {
        for (int i = 0; i < n; i++) {
            if (b[off + i] != i + 1) {
                return false;
            }
        }
        return true;
    }
}
