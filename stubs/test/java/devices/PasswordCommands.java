// Stands in for the password and one-time-code part of a smart lock's firmware: a user's unlock password
// added or deleted ('C') and changed ('L') under command 0x0C, the one-time-code time set (0x1D) and the
// one-time codes sent with their validity (0x58, keyed by the common keys without a session). Passwords live
// in LockCore.users, so a password added opens the lock (sign-in) and a deleted one no longer does.
package devices;

import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.util.AES;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PasswordCommands {

    /** The app's "illegal password" code (28). */
    public static final int ERR_ILLEGAL_PWD = 28;

    private static final Map<LockCore, int[]> OTC_TIMES = new WeakHashMap<>();
    private static final Map<LockCore, List<long[]>> OTCS = new WeakHashMap<>();

    private PasswordCommands() {
    }

    static void register() {
        LockCore.COMMANDS.put(LOCK2CACTION.CMD_USER_CHANGEPWD, PasswordCommands::password);
        LockCore.COMMANDS.put(LOCKACTION.CMD_OTC_SETTIME, PasswordCommands::otcTime);
        LockCore.COMMANDS.put(LOCKACTION.CMD_SETOTCS, PasswordCommands::otcs);
    }

    /** The unlock password of a user (null: the lock has none for it). */
    public static String password(LockCore lock, int user) {
        synchronized (lock) {
            String[] u = lock.users.get(user);
            return u == null ? null : u[0];
        }
    }

    /** The one-time-code time last set: year, month, day, hour, minute (null: never). */
    public static synchronized int[] otcTime(LockCore lock) {
        return OTC_TIMES.get(lock);
    }

    /** The one-time codes kept: {code, start (epoch s), end (epoch s, 0xFFFFFFFF: no end)}, in slot order. */
    public static synchronized List<long[]> otcs(LockCore lock) {
        return new ArrayList<>(OTCS.getOrDefault(lock, new ArrayList<>()));
    }

    /**
     * 'C': user, first and second password (both FF..FF: delete the user's password); 'L': old and new
     * password, then 05 06 01..05. A password of 0 (left empty) is illegal.
     */
    private static byte[] password(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, SettingCommands.k3(signKeys));
        if (p[0] == LOCK2CACTION.CMD_USER_PWD_ADD_DELETE) {
            int user = p[1] & 0xFF;
            long first = LockCore.le(p, 2, 4);
            if (first == 0xFFFFFFFFL && LockCore.le(p, 6, 4) == 0xFFFFFFFFL) {
                if (lock.users.remove(user) == null) {
                    return lock.error(head, signKeys, LockCore.ERR_DATA);
                }
                return lock.reply(head, signKeys, 0, new byte[0]);
            }
            if (first == 0) {
                return SettingCommands.failure(lock, head, signKeys, ERR_ILLEGAL_PWD, "PWD ILLEGAL");
            }
            String[] old = lock.users.get(user);
            lock.user(user, String.valueOf(first), old == null ? LockCore.ROLE_USER : Integer.parseInt(old[1]));
            return lock.reply(head, signKeys, 0, new byte[0]);
        }
        if (p[0] != 'L' || p[9] != 5 || p[10] != 6) {
            return lock.error(head, signKeys, LockCore.ERR_DATA);
        }
        long oldPwd = LockCore.le(p, 1, 4), newPwd = LockCore.le(p, 5, 4);
        if (newPwd == 0) {
            return SettingCommands.failure(lock, head, signKeys, ERR_ILLEGAL_PWD, "PWD ILLEGAL");
        }
        for (Map.Entry<Integer, String[]> u : lock.users.entrySet()) {
            if ((Long.parseLong(u.getValue()[0]) & 0xFFFFFFFFL) == oldPwd) {
                u.getValue()[0] = String.valueOf(newPwd);
                return lock.reply(head, signKeys, 0, AES.Encrypt(SettingCommands.counting(16), SettingCommands.k3(signKeys)));
            }
        }
        return lock.error(head, signKeys, LockCore.ERR_PASSWORD);
    }

    /** 01 01, minute, hour, day, month, year - 2000, then 01..09. */
    private static byte[] otcTime(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, SettingCommands.k3(signKeys));
        if (p[0] != 1 || p[1] != 1 || !Arrays.equals(Arrays.copyOfRange(p, 7, 16), SettingCommands.counting(9))) {
            return lock.error(head, signKeys, LockCore.ERR_DATA);
        }
        synchronized (PasswordCommands.class) {
            OTC_TIMES.put(lock, new int[] {2000 + p[6], p[5], p[4], p[3], p[2]});
        }
        return lock.reply(head, signKeys, 0, new byte[0]);
    }

    /**
     * 128 bytes keyed by commonKeyA, commonKeyB, the header random, orgKeyA: up to ten slots of code, start,
     * end (4 bytes LE each; an empty slot is all zero), then 01 02 03 04 at 124. The codes replace the old ones.
     */
    private static byte[] otcs(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        byte[] key = LockCore.concat(LockCore.le4(lock.keys.getCommonKeyA()), LockCore.le4(lock.keys.getCommonKeyB()),
                LockCore.le4(head.getRandom()), LockCore.le4(lock.keys.getOrgKeyA()));
        byte[] p = AES.Decrypt(body, key);
        if (p == null || p.length != 128 || !Arrays.equals(Arrays.copyOfRange(p, 124, 128), SettingCommands.counting(4))) {
            return lock.error(head, signKeys, LockCore.ERR_DATA);
        }
        List<long[]> kept = new ArrayList<>();
        for (int off = 0; off + 12 <= 120; off += 12) {
            long[] slot = {LockCore.le(p, off, 4), LockCore.le(p, off + 4, 4), LockCore.le(p, off + 8, 4)};
            if (slot[0] != 0 || slot[1] != 0 || slot[2] != 0) {
                kept.add(slot);
            }
        }
        synchronized (PasswordCommands.class) {
            OTCS.put(lock, kept);
        }
        return lock.reply(head, signKeys, 0, new byte[0]);
    }
}
