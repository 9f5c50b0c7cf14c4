// Stands in for the firmware of a safe lock (type 170) that is set up over BluFi: the access points
// its Wi-Fi scan reports (an SSID may come from several access points), and its answer to the app's
// custom data, the ASCII hex of a SAFELOCKCMD frame. SET_INFO (body AES under the org keys) makes the
// lock join the named network; the reply is the hex of a LOCKCMD reply frame whose body starts with
// the join outcome (HubDevice.WIFI_*), built the way the app's SAFELOCKCMD classes read it.
package devices;

import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.util.SXLTools;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import blufi.espressif.BlufiRadio;

public class BlufiSafeLock extends LockCore implements BlufiRadio.CustomDataHandler {

    public final String name;
    public final String address;
    /** SSID to password (null: open). */
    private final Map<String, String> passwords = new LinkedHashMap<>();
    private final List<Object[]> accessPoints = new ArrayList<>();
    private String wifi;
    private final List<String> cloud = new ArrayList<>();

    /** The BLE name the app reads type ("aa"), subtype (hex) and address from: aaSS_address. */
    public BlufiSafeLock(int subType, long devId, String mac, String version) {
        super(0xAA, subType, devId, mac, version);
        name = String.format("aa%02x_%d", subType, devId);
        address = mac;
    }

    /** An access point the lock sees; several may serve one SSID (same password). */
    public BlufiSafeLock accessPoint(String ssid, int rssi, String password) {
        passwords.put(ssid, password);
        accessPoints.add(new Object[] {ssid, rssi});
        return this;
    }

    /** Brings the lock in range of the phone's BluFi client, answering its custom data. */
    public void inRange() {
        BlufiRadio.Device radio = BlufiRadio.bringInRange(address);
        for (Object[] ap : accessPoints) {
            radio.addNetwork((String) ap[0], (int) ap[1]);
        }
        radio.setCustomDataHandler(this);
    }

    /** The network the lock joined, or null. */
    public synchronized String wifi() {
        return wifi;
    }

    public synchronized List<String> cloud() {
        return new ArrayList<>(cloud);
    }

    /** Manufacturer data: type, subtype, general broadcast, address. */
    @Override
    public byte[] advertisement() {
        return SXLTools.concat(new byte[] {type, subType, 1}, le4(devId));
    }

    @Override
    public byte[] onCustomData(BlufiRadio.Device device, byte[] data) {
        byte[] frame = SXLTools.hexStringToBytes(new String(data, StandardCharsets.US_ASCII));
        byte[] reply = onFrame(frame);
        return reply == null ? null : SXLTools.BytesToHexString(reply).getBytes(StandardCharsets.US_ASCII);
    }

    @Override
    public synchronized byte[] onFrame(byte[] frame) {
        if (frame == null || frame.length < LOCKCMD.LOCKCMDHEAD.LOCKCMDHEAD_LENGTH || le(frame, 0, 2) + 2 != frame.length) {
            return null;
        }
        LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head = new LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD(frame);
        if (head.getSDevAddr() != devId) {
            return null;
        }
        if ((head.getCMD() & 0xFF) != LOCKACTION.CMD_SET_HUB_INFO) {
            return HubDevice.Frames.reply(head, this, ERR_CMD, "NO SUCH CMD".getBytes(StandardCharsets.US_ASCII));
        }
        byte[] p = HubDevice.Frames.body(frame);
        if (p == null || !HubDevice.Frames.hasTrailer(p)) {
            return HubDevice.Frames.reply(head, this, ERR_DATA, "DATA ERROR".getBytes(StandardCharsets.US_ASCII));
        }
        List<String> fields = HubDevice.fields(p);
        String ssid = fields.get(0);
        byte[] plain = new byte[16];
        if (!passwords.containsKey(ssid)) {
            plain[0] = HubDevice.WIFI_NOT_FOUND;
        } else if (passwords.get(ssid) != null && !passwords.get(ssid).equals(fields.get(1))) {
            plain[0] = HubDevice.WIFI_AUTH_FAILED;
        } else {
            wifi = ssid;
            cloud.clear();
            cloud.addAll(fields.subList(2, fields.size()));
        }
        HubDevice.Frames.trailer(plain);
        return HubDevice.Frames.reply(head, this, 0, HubDevice.Frames.encrypt(plain));
    }
}
