// Stands in for the Wi-Fi devices within reach of the phone while they are set up over BLE, and for
// the Wi-Fi networks around: three ESP provisioning switches/lights (types 172, 173, 162, in the ESP
// radio), a safe lock over BluFi (170), an EOS module on a DA16600 (165), two alarm hubs on the BLE
// lock radio (160 and the older type 1), and the phone's own Wi-Fi scan results. The hub, safe lock
// and EOS module advertise every second to whoever scans (with Bluetooth usable, as BleLocks does).
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.belberen.da16600.Da16600Radio;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.espressif.provisioning.EspRadio;

import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import blufi.espressif.BlufiRadio;

public class WifiDevices implements host.StandIn {

    /** The networks around: SSID, password (null: open). */
    public static final String HOME = "HomeNet", HOME_PASSWORD = "correct-horse-42";
    public static final String OFFICE = "Office-5G", OFFICE_PASSWORD = "desk-lamp-7";
    public static final String GUEST = "Guest";
    /** Reaches the hubs only faintly: a hub takes longer to join it than the app waits for a type-1 hub. */
    public static final String GARDEN = "Garden-AP", GARDEN_PASSWORD = "rose-bush-3";

    static final long ADVERTISING_INTERVAL_MS = 1000;
    static final int RSSI = -58;

    private static volatile WifiDevices running;

    public final List<EspRadio.Device> switches = new ArrayList<>();
    public BlufiSafeLock safeLock;
    public final String eosName = "165_4_165001", eosMac = "C0:00:00:00:A5:01";
    public final List<HubDevice> hubs = new ArrayList<>();
    private final List<BluetoothDevice> beacons = new ArrayList<>();
    private final List<byte[]> beaconRecords = new ArrayList<>();
    private BluetoothManager manager;
    private ScheduledExecutorService air;

    /** The devices while a host runs, for tests; null otherwise. */
    public static WifiDevices running() {
        return running;
    }

    @Override
    public void start(Context app) {
        manager = BleLocks.phoneRadioOn(app);

        // ESP switches and lights: the app reads type (5..7), subtype (9) and address (11..) from the name.
        switches.add(EspRadio.bringInRange("PROV_172_1_172001", "24:0A:C4:00:AC:01")
                .addNetwork(HOME, -52, HOME_PASSWORD).addNetwork(GUEST, -70, null).addNetwork(OFFICE, -81, OFFICE_PASSWORD));
        switches.add(EspRadio.bringInRange("PROV_173_2_173001", "24:0A:C4:00:AD:01")
                .addNetwork(HOME, -60, HOME_PASSWORD).addNetwork(GUEST, -66, null));
        switches.add(EspRadio.bringInRange("PROV_162_1_162001", "24:0A:C4:00:A2:01")
                .addNetwork(HOME, -47, HOME_PASSWORD));

        safeLock = new BlufiSafeLock(0x01, 170001L, "C0:00:00:00:AA:01", "SL-V1.2.0")
                .accessPoint(GUEST, -71, null).accessPoint(HOME, -64, HOME_PASSWORD)
                .accessPoint(OFFICE, -77, OFFICE_PASSWORD).accessPoint(HOME, -49, HOME_PASSWORD);
        safeLock.inRange();
        beacon(safeLock.address, safeLock.name, safeLock.advertisement());

        Da16600Radio.bringInRange(eosMac).addNetwork(GUEST, 0, -72, null).addNetwork(HOME, 4, -50, HOME_PASSWORD)
                .addNetwork(OFFICE, 4, -63, OFFICE_PASSWORD);
        beacon(eosMac, eosName, SXLTools.concat(new byte[] {(byte) 0xA5, 4, 1}, LockCore.le4(165001L)));

        hubs.add(new HubDevice(manager, "C0:00:00:00:A0:01", "HUB-160001",
                new HubDevice.Hub(0xA0, 0x01, 160001L, "C0:00:00:00:A0:01", "HUB-V2.0.4", "W-V1.0.9")
                        .network(HOME, -55, HOME_PASSWORD).network(GUEST, -68, null).network(GARDEN, -86, GARDEN_PASSWORD)));
        hubs.add(new HubDevice(manager, "C0:00:00:00:01:01", "HUB-100001",
                new HubDevice.Hub(0x01, 0x01, 100001L, "C0:00:00:00:01:01", "HUB-V1.3.2", "W-V1.0.2")
                        .network(HOME, -61, HOME_PASSWORD).network(GARDEN, -88, GARDEN_PASSWORD)));

        // The phone's own Wi-Fi scan, hidden networks (empty SSID) included.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scan = new ArrayList<>();
        scan.add(ShadowScanResult.newInstance(HOME, "a4:2b:b0:11:22:33", "[WPA2-PSK-CCMP][ESS]", -45, 2437));
        scan.add(ShadowScanResult.newInstance("", "a4:2b:b0:11:22:34", "[WPA2-PSK-CCMP][ESS]", -60, 2462));
        scan.add(ShadowScanResult.newInstance(OFFICE, "3c:84:6a:50:60:70", "[WPA2-PSK-CCMP][ESS]", -67, 5180));
        scan.add(ShadowScanResult.newInstance(GUEST, "3c:84:6a:50:60:71", "[ESS]", -74, 2412));
        shadowOf(wifi).setScanResults(scan);

        air = Executors.newSingleThreadScheduledExecutor();
        air.scheduleWithFixedDelay(this::checkLinks, 100, 100, TimeUnit.MILLISECONDS);
        air.scheduleWithFixedDelay(this::advertise, 0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS);
        running = this;
    }

    private void beacon(String mac, String name, byte[] advertisement) {
        BluetoothDevice device = manager.getAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        beacons.add(device);
        beaconRecords.add(record(advertisement));
    }

    /** Flags, then the manufacturer data (AD type 0xFF), zero-filled to 62 bytes. */
    static byte[] record(byte[] adv) {
        byte[] record = new byte[62];
        System.arraycopy(new byte[] {2, 1, 6, (byte) (adv.length + 1), (byte) 0xFF}, 0, record, 0, 5);
        System.arraycopy(adv, 0, record, 5, adv.length);
        return record;
    }

    private void advertise() {
        BluetoothAdapter adapter = manager.getAdapter();
        try {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                for (HubDevice h : hubs) {
                    scan.onLeScan(h.device, RSSI, h.scanRecord());
                }
                for (int i = 0; i < beacons.size(); i++) {
                    scan.onLeScan(beacons.get(i), RSSI, beaconRecords.get(i));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void checkLinks() {
        for (HubDevice h : hubs) {
            h.checkLink();
        }
    }

    @Override
    public String address() {
        StringBuilder sb = new StringBuilder("Wi-Fi setup");
        for (EspRadio.Device d : switches) {
            String n = d.getName();
            sb.append(String.format(" | ESP %s dev_type=%s dev_sub_type=%s dev_addr=%s", n, n.substring(5, 8),
                    n.substring(9, 10), n.substring(11)));
        }
        sb.append(String.format(" | BluFi %s dev_type=170 dev_addr=%d mac=%s", safeLock.name, safeLock.devId, safeLock.address));
        sb.append(String.format(" | DA16600 %s dev_type=165 dev_mac=%s", eosName, eosMac));
        for (HubDevice h : hubs) {
            sb.append(String.format(" | hub %s dev_type=%d dev_addr=%d", h.device.getName(), h.hub.type & 0xFF, h.hub.devId));
        }
        sb.append(String.format(" | networks %s/%s %s/%s %s(open) %s/%s(faint)", HOME, HOME_PASSWORD, OFFICE,
                OFFICE_PASSWORD, GUEST, GARDEN, GARDEN_PASSWORD));
        return sb.toString();
    }

    @Override
    public void stop() {
        running = null;
        air.shutdownNow();
        for (HubDevice h : hubs) {
            h.stop();
        }
        for (EspRadio.Device d : switches) {
            EspRadio.takeOutOfRange(d.getAddress());
        }
        BlufiRadio.takeOutOfRange(safeLock.address);
        Da16600Radio.takeOutOfRange(eosMac);
    }
}
