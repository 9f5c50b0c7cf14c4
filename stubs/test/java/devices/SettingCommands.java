// Stands in for the settings part of a smart lock's firmware: settings read (0x14) and write (0x15) in each
// lock type's layout, one setting by type and value (0x24) and the battery type (0x42). The lock keeps one
// 16-byte image of its settings in the layout its read reply carries; each write puts its fields there, so
// what is written is read back.
package devices;

import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.util.AES;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class SettingCommands {

    /** Settings image indexes: language (D8) or keypad (M8), volume, visitor mode, keypad, ID card (D8), battery. */
    public static final int LANGUAGE = 0, M8_KEYPAD = 0, VOLUME = 1, VISITOR = 4, KEYPAD = 5, IDCARD = 6, BATTERY = 8;

    private static final Map<LockCore, byte[]> IMAGES = new WeakHashMap<>();
    private static final Map<LockCore, Map<Integer, Integer>> ONE = new WeakHashMap<>();

    private SettingCommands() {
    }

    static void register() {
        LockCore.COMMANDS.put(LOCKACTION.CMD_SETTING_READ, SettingCommands::read);
        LockCore.COMMANDS.put(LOCKACTION.CMD_SETTING_WRITE, SettingCommands::write);
        LockCore.COMMANDS.put(LOCKACTION.CMD_SETTING_SHY, SettingCommands::one);
        LockCore.COMMANDS.put(LOCKACTION.CMD_SET_BATTERY_TYPE, SettingCommands::battery);
    }

    /** The lock's settings image (a copy); on (1) for everything until written (2 is off, as the app writes it). */
    public static synchronized byte[] image(LockCore lock) {
        return image0(lock).clone();
    }

    /** The settings written one by one (type to value). */
    public static synchronized Map<Integer, Integer> one(LockCore lock) {
        return new TreeMap<>(ONE.computeIfAbsent(lock, l -> new TreeMap<>()));
    }

    private static byte[] image0(LockCore lock) {
        return IMAGES.computeIfAbsent(lock, l -> new byte[] {1, 1, 0, 0, 1, 1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 0});
    }

    /** The image with 01 02 03 04 at 12..15, as every read reply ends. */
    private static byte[] read(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        AES.Decrypt(body, k3(signKeys));
        byte[] out;
        synchronized (SettingCommands.class) {
            out = image0(lock).clone();
        }
        System.arraycopy(new byte[] {1, 2, 3, 4}, 0, out, 12, 4);
        return lock.reply(head, signKeys, 0, AES.Encrypt(out, k3(signKeys)));
    }

    /** Each lock type's write body: E8/V8 keypad at 5; M8 keypad at 5 (read back at 0); Z8 visitor, keypad, auto-lock at 4..7; D8 language, volume, visitor, keypad, ID card at 10. */
    private static byte[] write(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, k3(signKeys));
        int type = lock.type & 0xFF;
        synchronized (SettingCommands.class) {
            byte[] image = image0(lock);
            if (type == 0x90 || type == 0x94) {
                image[KEYPAD] = p[5];
            } else if (type == 0x50 || type == 0x92) {
                image[M8_KEYPAD] = p[5];
            } else if (type == 0x96) {
                System.arraycopy(p, 4, image, 4, 4);
            } else if (type == 0x95) {
                image[LANGUAGE] = p[0];
                image[VOLUME] = p[1];
                image[VISITOR] = p[4];
                image[KEYPAD] = p[5];
                image[IDCARD] = p[10];
            } else {
                return lock.error(head, signKeys, LockCore.ERR_CMD);
            }
        }
        return lock.reply(head, signKeys, 0, AES.Encrypt(counting(16), k3(signKeys)));
    }

    /** One setting: type, value (the app's SetParamterD8VO). */
    private static byte[] one(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, k3(signKeys));
        synchronized (SettingCommands.class) {
            ONE.computeIfAbsent(lock, l -> new TreeMap<>()).put(p[0] & 0xFF, p[1] & 0xFF);
        }
        return lock.reply(head, signKeys, 0, new byte[0]);
    }

    /** Battery type: the model in byte 0 (read back at BATTERY by the Z8 settings read). */
    private static byte[] battery(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, byte[] frame, byte[] body,
            long[] signKeys) throws Exception {
        if (signKeys.length < 4) {
            return lock.error(head, signKeys, LockCore.ERR_SESSION);
        }
        byte[] p = AES.Decrypt(body, k3(signKeys));
        synchronized (SettingCommands.class) {
            image0(lock)[BATTERY] = p[0];
        }
        return lock.reply(head, signKeys, 0, AES.Encrypt(counting(16), k3(signKeys)));
    }

    /** The session key the commands after sign-in use: sessionKeyA, sessionKeyB, commonKeyA, commonKeyB. */
    static byte[] k3(long[] signKeys) {
        return LockCore.concat(LockCore.le4(signKeys[2]), LockCore.le4(signKeys[3]), LockCore.le4(signKeys[0]),
                LockCore.le4(signKeys[1]));
    }

    /** 1, 2, ..., n. */
    static byte[] counting(int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (i + 1);
        }
        return b;
    }

    /** An error reply with a code the lock's ERR_TEXT does not name. */
    static byte[] failure(LockCore lock, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, long[] signKeys, int code,
            String text) {
        return lock.reply(head, signKeys, code, Arrays.copyOf(String.format("%-16s", text).getBytes(StandardCharsets.US_ASCII), 16));
    }
}
