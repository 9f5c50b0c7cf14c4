// Stands in for the locks within BLE range of the phone (and for the phone's radio being usable: BLE
// present and on, location on and granted). Four locks of different types advertise every second to
// whoever scans (a 0x52, an M8 0x50 with its bind code, a 0x90 in bind mode, a D8 0x95); the cloud stand-in relays
// MQTT lock commands to the same locks (broadcastHex, onFrame).
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BleLocks implements host.StandIn, cloud.LockRelay {

    static final long ADVERTISING_INTERVAL_MS = 1000;
    static final int RSSI = -60;
    /** The password of user 1 (admin) on every lock. */
    public static final String ADMIN_PASSWORD = "123456";

    private static volatile BleLocks running;

    public final List<BleLock> locks = new CopyOnWriteArrayList<>();
    private BluetoothManager manager;
    private ScheduledExecutorService air;

    /** The locks in range while a host runs, for the cloud relay and for tests; null otherwise. */
    public static BleLocks running() {
        return running;
    }

    /** The phone's side of BLE made usable: the BLE feature, location on and granted, the adapter on. */
    static BluetoothManager phoneRadioOn(Context app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((Application) app.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager.getAdapter()).setEnabled(true);
        return manager;
    }

    @Override
    public void start(Context app) {
        manager = phoneRadioOn(app);

        inRange(new BleLock(manager, "C0:00:00:00:52:01", "B22-0001",
                new LockCore(0x52, 0x01, 520001L, "C0:00:00:00:52:01", "B22-V2.1.07")
                        .bound(287454020L, 1432778632L).user(1, ADMIN_PASSWORD, LockCore.ROLE_ADMIN)
                        .user(2, "654321", LockCore.ROLE_USER)));
        inRange(new BleLock(manager, "C0:00:00:00:50:01", "M8-0001",
                new LockCore(0x50, 0x01, 500001L, "C0:00:00:00:50:01", "M8-V1.00.03")
                        .bound(305419896L, 2271560481L).bindCode(12345678L, false)
                        .user(1, ADMIN_PASSWORD, LockCore.ROLE_ADMIN)));
        inRange(new BleLock(manager, "C0:00:00:00:90:01", "V8-0001",
                new LockCore(0x90, 0x02, 900001L, "C0:00:00:00:90:01", "V8-V3.02.11")
                        .bound(168496141L, 16909060L).bindCode(87654321L, true)
                        .user(1, ADMIN_PASSWORD, LockCore.ROLE_ADMIN)));
        inRange(new BleLock(manager, "C0:00:00:00:95:01", "D8-0001", new LockCore(0x95, 0x01, 950001L, "C0:00:00:00:95:01", "V1.3.05").bound(19088743L, 2309737967L).user(1, ADMIN_PASSWORD, LockCore.ROLE_ADMIN)));
        inRange(new BleLock(manager, "C0:00:00:00:96:01", "Z8-0001", new LockCore(0x96, 0x01, 960001L, "C0:00:00:00:96:01", "Z8-V1.0.02").bound(2882400001L, 305441741L).user(1, ADMIN_PASSWORD, LockCore.ROLE_ADMIN)));
        inRange(new BleLock(manager, "C0:00:00:00:52:03", "B22-0003", new LockCore(0x52, 0x03, 520003L, "C0:00:00:00:52:03", "B22-V2.3.01").bound(1122867L, 4008636142L).user(1, ADMIN_PASSWORD, LockCore.ROLE_ADMIN)));

        air = Executors.newSingleThreadScheduledExecutor();
        air.scheduleWithFixedDelay(this::checkLinks, 100, 100, TimeUnit.MILLISECONDS);
        air.scheduleWithFixedDelay(this::advertise, 0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS);
        running = this;
    }

    /** Puts one more lock in range. */
    public void inRange(BleLock lock) {
        locks.add(lock);
    }

    public BluetoothManager manager() {
        return manager;
    }

    public BleLock lock(long devId) {
        for (BleLock l : locks) {
            if (l.core.devId == devId) {
                return l;
            }
        }
        return null;
    }

    /** The broadcast the cloud serves for GET devices/broadcast?dev_id= (a lock's dev_id is its address; null: not in range). */
    @Override
    public String broadcastHex(long devId) {
        BleLock l = lock(devId);
        return l == null ? null : l.core.broadcastHex();
    }

    /** A frame the cloud relays from the app (mob_devcommand to toDevAddr); the lock's reply frame, or null. */
    @Override
    public byte[] onFrame(long devId, byte[] frame) {
        BleLock l = lock(devId);
        return l == null ? null : l.core.onFrame(frame);
    }

    /** Each lock's advertisement to every running LE scan. */
    private void advertise() {
        BluetoothAdapter adapter = manager.getAdapter();
        try {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                for (BleLock l : locks) {
                    scan.onLeScan(l.device, RSSI, l.scanRecord());
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void checkLinks() {
        for (BleLock l : locks) {
            l.checkLink();
        }
    }

    @Override
    public String address() {
        StringBuilder sb = new StringBuilder("BLE");
        for (BleLock l : locks) {
            LockCore c = l.core;
            sb.append(String.format(" | %s type=%d sub=%d dev_addr=%d mac=%s comm_keyM=%d comm_keyL=%d bind_code=%d pwd=%s",
                    l.device.getName(), c.type & 0xFF, c.subType, c.devId, l.device.getAddress(),
                    c.commonKeyA(), c.commonKeyB(), c.bindCode(), ADMIN_PASSWORD));
        }
        return sb.toString();
    }

    @Override
    public void stop() {
        running = null;
        air.shutdownNow();
        for (BleLock l : locks) {
            l.stop();
        }
    }
}
