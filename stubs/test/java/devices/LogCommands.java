// Stands in for the log part of a smart lock's firmware: the events it recorded (sign-ins, unlocks, locks,
// binding, time set) read by date window, in the older layout (0x1C: count, records) or the 2000-record one
// (0x11: count, this part, remaining, records), and deleted (0x12).
package devices;

import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.util.AES;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class LogCommands {

    private LogCommands() {
    }

    static void register() {
        LockCore.COMMANDS.put(LOCKACTION.CMD_GETPARTOFLOG, LogCommands::read);
        LockCore.COMMANDS.put(LOCKACTION.CMD_GETLOG, LogCommands::read);
        LockCore.COMMANDS.put(LOCKACTION.CMD_DELETELOG, LogCommands::delete);
    }

    /**
     * The window: start hour, day, month, year - 2000, the same for its end (both hours included), then 01..08
     * (0x1C) or 00 01 02 03 01 02 03 04 (0x11). Each record: id (2 LE), year - 2000, month, day, hour, minute,
     * user, action, operobject; oldest first.
     */
    private static byte[] read(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, SettingCommands.k3(signKeys));
        boolean part = (head.getCMD() & 0xFF) == LOCKACTION.CMD_GETPARTOFLOG;
        byte[] tail = part ? new byte[] {1, 2, 3, 4, 5, 6, 7, 8} : new byte[] {0, 1, 2, 3, 1, 2, 3, 4};
        if (!Arrays.equals(Arrays.copyOfRange(p, 8, 16), tail)) {
            return lock.error(head, signKeys, LockCore.ERR_DATA);
        }
        long from = hourKey(p[3], p[2], p[1], p[0]), to = hourKey(p[7], p[6], p[5], p[4]);
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        int count = 0;
        List<long[]> logs = lock.logs();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < logs.size(); i++) {
            long[] log = logs.get(i);
            c.setTimeInMillis(log[0]);
            int[] t = {c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
            long at = hourKey(t[0], t[1], t[2], t[3]);
            if (at < from || at > to) {
                continue;
            }
            records.write(i + 1);
            records.write((i + 1) >> 8);
            for (int v : t) {
                records.write(v);
            }
            records.write((int) log[1]);
            records.write((int) log[2]);
            records.write((int) log[3]);
            count++;
        }
        byte[] n = {(byte) count, (byte) (count >> 8)};
        byte[] out = part ? LockCore.concat(n, records.toByteArray())
                : LockCore.concat(n, n, new byte[2], records.toByteArray());
        return lock.reply(head, signKeys, 0, out);
    }

    /** Delete all: 00, then 01..09 10..15 (as hex digits). */
    private static byte[] delete(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, SettingCommands.k3(signKeys));
        if (p[0] != 0 || p[1] != 1 || p[15] != 0x15) {
            return lock.error(head, signKeys, LockCore.ERR_DATA);
        }
        lock.logs.clear();
        return lock.reply(head, signKeys, 0, new byte[0]);
    }

    private static long hourKey(int year, int month, int day, int hour) {
        return ((year * 100L + month) * 100 + day) * 100 + hour;
    }
}
