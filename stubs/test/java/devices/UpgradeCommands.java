// Stands in for the firmware-upgrade part of a smart lock's firmware: the upgrade query (24: the version
// being received and the 4096-byte blocks it holds), the image packets from the start (22: a 64-byte header,
// then the image) or from a held block (25), and the position query (0x17). Each packet is checked as the
// lock would: a 22 transfer opens with a header whose length, device type and APHash frame check (fcs) the
// image must match; packets are 512 bytes but the last; a 25 transfer goes on from the held blocks; the whole
// image must hash to the fcs, and only then the lock runs the new version.
package devices;

import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.Hash;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

public final class UpgradeCommands {

    static final int PACKET = 512, BLOCK = 4096, HEADER = 64;
    /** The return code of a lock too low on battery to take an upgrade. */
    static final int LOW_BATTERY = 31;

    /** One lock's upgrade: the header of the image being received, the bytes held, the session sending. */
    static final class Transfer {
        byte[] header = new byte[0];
        final ByteArrayOutputStream image = new ByteArrayOutputStream();
        byte sid;
        /** The version the lock runs after its last complete upgrade (null: as built). */
        String installed;
        /** Image packets still taken before the battery runs low and the lock refuses the rest (-1: never). */
        int lowBatteryAfter = -1;

        /** Bytes 0..3 of the header, little-endian. */
        long length() {
            return LockCore.le(header, 0, 4);
        }

        String version() {
            return header.length < HEADER ? null : new String(header, 12, HEADER - 12, StandardCharsets.US_ASCII).trim();
        }
    }

    private static final Map<LockCore, Transfer> TRANSFERS = new WeakHashMap<>();

    private UpgradeCommands() {
    }

    static void register() {
        LockCore.COMMANDS.put(LOCK2CACTION.CMD_SYSTEMUPGRADEPLUSCONTINUE, UpgradeCommands::query);
        LockCore.COMMANDS.put(LOCK2CACTION.CMD_UPGRADE22, UpgradeCommands::fromStart);
        LockCore.COMMANDS.put(LOCK2CACTION.CMD_SYSTEMUPGRADEPLUS, UpgradeCommands::goOn);
        LockCore.COMMANDS.put(LOCKACTION.CMD_UPGRADE22_POSITION, UpgradeCommands::position);
    }

    static synchronized Transfer transfer(LockCore lock) {
        return TRANSFERS.computeIfAbsent(lock, l -> new Transfer());
    }

    /** The version the lock runs: the last image it took whole, else its own. */
    public static String version(LockCore lock) {
        String v = transfer(lock).installed;
        return v == null ? lock.version : v;
    }

    /** Bytes of the image the lock holds (0: none being received). */
    public static int held(LockCore lock) {
        return transfer(lock).image.size();
    }

    /** The lock takes n more image packets, then refuses the next ones (battery low) but keeps what it holds. */
    public static void lowBatteryAfter(LockCore lock, int packets) {
        transfer(lock).lowBatteryAfter = packets;
    }

    /** The battery is fine again. */
    public static void charged(LockCore lock) {
        transfer(lock).lowBatteryAfter = -1;
    }

    /** 24: body 00 01..0F under K = session A, B, common A, B; answers version (11 bytes) and held blocks (byte 16). */
    private static byte[] query(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        byte[] k = key(lock);
        byte[] p = AES.Decrypt(body, k);
        for (int i = 0; i < 16; i++) {
            if (p == null || p.length != 16 || p[i] != i) {
                return lock.error(head, signKeys, LockCore.ERR_DATA);
            }
        }
        Transfer t = transfer(lock);
        String v = t.image.size() > 0 ? t.version() : version(lock);
        byte[] reply = new byte[32];
        byte[] text = v.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(text, 0, reply, 0, Math.min(11, text.length));
        reply[16] = (byte) (t.image.size() / BLOCK);
        return lock.reply(head, signKeys, 0, AES.Encrypt(reply, k));
    }

    /** 22: the image from its start; the first packet of a session's transfer opens with the header. */
    private static byte[] fromStart(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) {
        Transfer t = transfer(lock);
        if (t.sid != head.getSID()) {
            t.sid = head.getSID();
            t.header = new byte[0];
            t.image.reset();
        }
        int h = Math.min(HEADER - t.header.length, body.length);
        if (h > 0) {
            t.header = LockCore.concat(t.header, Arrays.copyOf(body, h));
            if (t.header.length == HEADER && (t.header[4] != lock.type || t.header[6] != 1 || t.header[7] != 0
                    || t.length() == 0)) {
                t.header = new byte[0];
                return lock.error(head, signKeys, LockCore.ERR_DATA);
            }
        }
        return take(lock, t, head, signKeys, Arrays.copyOfRange(body, h, body.length), body.length);
    }

    /** 25: the image from the last whole block the lock holds, in a new session. */
    private static byte[] goOn(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) {
        Transfer t = transfer(lock);
        if (t.sid != head.getSID()) {
            if (t.header.length < HEADER || t.image.size() < BLOCK) {
                return lock.error(head, signKeys, LockCore.ERR_DATA);
            }
            byte[] whole = t.image.toByteArray();
            t.image.reset();
            t.image.write(whole, 0, whole.length / BLOCK * BLOCK);
            t.sid = head.getSID();
        }
        return take(lock, t, head, signKeys, body, body.length);
    }

    /** Appends image bytes: a packet short of 512 ends the image; the whole image must hash to the header's fcs. */
    private static byte[] take(LockCore lock, Transfer t, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, long[] signKeys,
            byte[] data, int packet) {
        if (t.lowBatteryAfter == 0) {
            return lock.reply(head, signKeys, LOW_BATTERY, "LOW BATTERY     ".getBytes(StandardCharsets.US_ASCII));
        }
        long length = t.length();
        if (packet > PACKET || t.image.size() + data.length > length
                || packet < PACKET && t.image.size() + data.length != length) {
            t.header = new byte[0];
            t.image.reset();
            return lock.error(head, signKeys, LockCore.ERR_DATA);
        }
        t.image.write(data, 0, data.length);
        if (t.lowBatteryAfter > 0) {
            t.lowBatteryAfter--;
        }
        if (t.image.size() == length) {
            byte[] image = t.image.toByteArray();
            long fcs = LockCore.le(t.header, 8, 4);
            String v = t.version();
            t.header = new byte[0];
            t.image.reset();
            if (Hash.APHash(image) != fcs) {
                return lock.error(head, signKeys, LockCore.ERR_DATA);
            }
            t.installed = v;
        }
        return lock.reply(head, signKeys, 0, new byte[0]);
    }

    /** 0x17 (plain body 00): the 4096-byte blocks held, one byte. */
    private static byte[] position(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) {
        if (body.length != 1 || body[0] != 0) {
            return lock.error(head, signKeys, LockCore.ERR_DATA);
        }
        return lock.reply(head, signKeys, 0, new byte[] {(byte) (transfer(lock).image.size() / BLOCK)});
    }

    /** Session A, session B, common A, common B, 4 bytes little-endian each. */
    private static byte[] key(LockCore lock) {
        return LockCore.concat(LockCore.le4(lock.keys.getSessionKeyA()), LockCore.le4(lock.keys.getSessionKeyB()),
                LockCore.le4(lock.keys.getCommonKeyA()), LockCore.le4(lock.keys.getCommonKeyB()));
    }
}
