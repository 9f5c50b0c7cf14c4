// Stands in for an alarm hub (type 160, or the older type 1) within BLE range: a BleLock radio (same
// GATT, chunking and notifications as the locks) around a hub firmware built on LockCore. The hub
// answers HUBCMD_GET_STATUS and HUBCMD_SET_INFO, unsigned frames whose body is AES under the org
// keys, with reply frames built the way the app's LOCKCMD classes read them. Given Wi-Fi settings,
// the hub joins that network (from the networks it sees) and answers once the attempt has ended;
// a weak network takes longer to join than the app waits for a type-1 hub.
package devices;

import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

import android.bluetooth.BluetoothManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HubDevice extends BleLock {

    /** Outcome byte of a Wi-Fi join, the first byte of the SET_INFO reply (also used by the safe lock). */
    public static final int WIFI_JOINED = 0, WIFI_NOT_FOUND = 1, WIFI_AUTH_FAILED = 2;
    /** Time to join a network in range; below WEAK_RSSI it takes retries; looking for a missing one. */
    static final long JOIN_MS = 800, JOIN_WEAK_MS = 16000, SEARCH_MS = 1200;
    static final int WEAK_RSSI = -80;

    public final Hub hub;
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor();

    public HubDevice(BluetoothManager manager, String mac, String name, Hub hub) {
        super(manager, mac, name, hub);
        this.hub = hub;
    }

    /** A SET_INFO is answered when the hub's join attempt ends, unless the link has gone by then. */
    @Override
    protected void answer(byte[] request) {
        hub.received(request);
        long wait = hub.startJoin(request);
        if (wait <= 0) {
            super.answer(request);
            return;
        }
        final long link = hub.link();
        later.schedule(() -> {
            if (hub.link() == link) {
                super.answer(request);
            }
        }, wait, TimeUnit.MILLISECONDS);
    }

    @Override
    void stop() {
        later.shutdownNow();
        super.stop();
    }

    /** The hub's firmware: what it advertises, its Wi-Fi state and its answers to HUBCMD frames. */
    public static class Hub extends LockCore {

        final String wifiVersion;
        /** Networks the hub sees: SSID to {RSSI, password or null for open}. */
        private final Map<String, Object[]> networks = new LinkedHashMap<>();
        private long links;
        private String joinSsid;
        private String joinPassword;
        private long joinEnd;
        private int joinOutcome = WIFI_NOT_FOUND;
        private final List<Integer> commands = new ArrayList<>();

        public Hub(int type, int subType, long devId, String mac, String bleVersion, String wifiVersion) {
            super(type, subType, devId, mac, bleVersion);
            this.wifiVersion = wifiVersion;
        }

        public Hub network(String ssid, int rssi, String password) {
            networks.put(ssid, new Object[] {rssi, password});
            return this;
        }

        /** The network the hub is on, or null. */
        public synchronized String wifi() {
            return joinOutcome == WIFI_JOINED && System.currentTimeMillis() >= joinEnd ? joinSsid : null;
        }

        /** The command byte of every frame received, oldest first. */
        public synchronized List<Integer> commands() {
            return new ArrayList<>(commands);
        }

        synchronized void received(byte[] frame) {
            if (frame.length > LOCKCMD.LOCKCMDHEAD.POS_CMD) {
                commands.add(frame[LOCKCMD.LOCKCMDHEAD.POS_CMD] & 0xFF);
            }
        }

        synchronized long link() {
            return links;
        }

        @Override
        public synchronized void disconnected() {
            links++;
            super.disconnected();
        }

        /** The manufacturer data: type, subtype, general broadcast, address, MAC, Wi-Fi state, version, XOR. */
        @Override
        public synchronized byte[] advertisement() {
            byte[] b = new byte[26];
            b[0] = type;
            b[1] = subType;
            b[2] = 1;
            System.arraycopy(le4(devId), 0, b, 3, 4);
            System.arraycopy(mac, 0, b, 7, 6);
            b[13] = (byte) (wifi() != null ? 1 : 0);
            System.arraycopy(Arrays.copyOf(version.getBytes(StandardCharsets.US_ASCII), 11), 0, b, 14, 11);
            b[25] = (byte) SXLTools.checkXOR(b, 25);
            return b;
        }

        /**
         * For a valid SET_INFO: starts joining the network it names unless that join is already under
         * way or done, and returns how long until its outcome is known; 0 for anything else.
         */
        synchronized long startJoin(byte[] frame) {
            byte[] p = request(frame, LOCKACTION.CMD_SET_HUB_INFO);
            if (p == null) {
                return 0;
            }
            List<String> fields = fields(p);
            String ssid = fields.get(0);
            String password = fields.get(1);
            long now = System.currentTimeMillis();
            if (!ssid.equals(joinSsid) || !password.equals(joinPassword)) {
                Object[] n = networks.get(ssid);
                joinSsid = ssid;
                joinPassword = password;
                if (n == null) {
                    joinOutcome = WIFI_NOT_FOUND;
                    joinEnd = now + SEARCH_MS;
                } else if (n[1] != null && !n[1].equals(password)) {
                    joinOutcome = WIFI_AUTH_FAILED;
                    joinEnd = now + JOIN_MS;
                } else {
                    joinOutcome = WIFI_JOINED;
                    joinEnd = now + ((int) n[0] < WEAK_RSSI ? JOIN_WEAK_MS : JOIN_MS);
                }
            }
            return Math.max(0, joinEnd - now);
        }

        @Override
        public byte[] onFrame(byte[] frame) {
            if (frame.length < LOCKCMD.LOCKCMDHEAD.LOCKCMDHEAD_LENGTH || le(frame, 0, 2) + 2 != frame.length) {
                return null;
            }
            LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head = new LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD(frame);
            int cmd = head.getCMD() & 0xFF;
            if (head.getSDevAddr() != devId
                    || (cmd != LOCKACTION.CMD_GET_HUB_STATUS && cmd != LOCKACTION.CMD_SET_HUB_INFO)) {
                return super.onFrame(frame);
            }
            synchronized (this) {
                byte[] p = request(frame, cmd);
                if (p == null) {
                    return Frames.reply(head, this, ERR_DATA, "DATA ERROR".getBytes(StandardCharsets.US_ASCII));
                }
                byte[] plain;
                if (cmd == LOCKACTION.CMD_GET_HUB_STATUS) {
                    plain = new byte[48];
                    System.arraycopy(Arrays.copyOf(wifiVersion.getBytes(StandardCharsets.US_ASCII), 10), 0, plain, 0, 10);
                    System.arraycopy(Arrays.copyOf(version.getBytes(StandardCharsets.US_ASCII), 10), 0, plain, 12, 10);
                    byte[] wifiMac = mac.clone();
                    wifiMac[5]--;
                    System.arraycopy(wifiMac, 0, plain, 24, 6);
                    plain[30] = (byte) (wifi() != null ? 1 : 0);
                    System.arraycopy(mac, 0, plain, 31, 6);
                } else {
                    plain = new byte[16];
                    plain[0] = (byte) joinOutcome;
                }
                Frames.trailer(plain);
                return Frames.reply(head, this, 0, Frames.encrypt(plain));
            }
        }

        /** The decrypted body of a HUBCMD request for this hub, or null if it is not a valid one. */
        private byte[] request(byte[] frame, int cmd) {
            LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head = new LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD(frame);
            if ((head.getCMD() & 0xFF) != cmd || head.getSDevAddr() != devId) {
                return null;
            }
            byte[] p = Frames.body(frame);
            if (p == null || !Frames.hasTrailer(p) || (cmd == LOCKACTION.CMD_GET_HUB_STATUS && p[0] != 0)) {
                return null;
            }
            return p;
        }
    }

    /** The body of a SET_INFO: length-prefixed UTF-8 fields (SSID, password, MQTT and cloud settings) up to the trailer. */
    static List<String> fields(byte[] p) {
        List<String> out = new ArrayList<>();
        int end = p.length - 16;
        int i = 0;
        while (i < end && (out.size() < 2 || p[i] != 0)) {
            int n = p[i] & 0xFF;
            out.add(new String(p, i + 1, Math.min(n, p.length - i - 1), StandardCharsets.UTF_8));
            i += 1 + n;
        }
        while (out.size() < 2) {
            out.add("");
        }
        return out;
    }

    /** Frame work shared by the hub and the safe lock: org-key AES bodies and unsigned reply frames. */
    static final class Frames {

        /** The org keys a..d of the app's LOCKCMD, little-endian, as the AES key of HUBCMD/SAFELOCKCMD bodies. */
        static byte[] orgKey() {
            LOCKCMD keys = new LOCKCMD();
            return SXLTools.concat(LockCore.le4(keys.getOrgkeya()), LockCore.le4(keys.getOrgkeyb()), LockCore.le4(keys.getOrgkeyc()),
                    LockCore.le4(keys.getOrgkeyd()));
        }

        /** The decrypted body of a request frame, or null if it is not whole AES blocks. */
        static byte[] body(byte[] frame) {
            byte[] body = Arrays.copyOfRange(frame, LOCKCMD.LOCKCMDHEAD.LOCKCMDHEAD_LENGTH, frame.length);
            try {
                return body.length == 0 || body.length % 16 != 0 ? null : AES.Decrypt(body, orgKey());
            } catch (Exception e) {
                return null;
            }
        }

        static byte[] encrypt(byte[] plain) {
            try {
                return AES.Encrypt(plain, orgKey());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** The last four bytes are 01 02 03 04. */
        static boolean hasTrailer(byte[] p) {
            int n = p.length;
            return n >= 16 && p[n - 4] == 1 && p[n - 3] == 2 && p[n - 2] == 3 && p[n - 1] == 4;
        }

        /** Sets bytes 12..15 of each reply body to 01 02 03 04, where the app checks them (44..47 of 48). */
        static void trailer(byte[] plain) {
            for (int i = 0; i < 4; i++) {
                plain[plain.length - 4 + i] = (byte) (i + 1);
            }
        }

        /** The reply frame from the device to the phone: same command and random, the code in bytes 4..5. */
        static byte[] reply(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head, LockCore device, int code, byte[] data) {
            byte[] out = new LockCore.Reply(head, device, data).toBytes();
            out[4] = (byte) code;
            out[5] = (byte) (code >> 8);
            return out;
        }
    }
}
