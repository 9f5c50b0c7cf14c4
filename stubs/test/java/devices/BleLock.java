// Stands in for the radio of a BLE smart lock, through Robolectric's Bluetooth shadows: its scan record,
// a GATT server on its type's UUIDs (Nordic UART, or FF12/FF01/FF02 for an M8), chunk reassembly of what
// the app writes, and notifications of the LockCore's reply from the lock's own thread.
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BleLock implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Default ATT MTU 23: 20 bytes per notification. */
    static final int CHUNK = 20;
    /** The app arms its reply latch ~60 ms after its last chunk; the lock answers after this. */
    static final long REPLY_DELAY_MS = 250;
    static final long CONNECT_DELAY_MS = 100;

    public final LockCore core;
    public final BluetoothDevice device;
    private final BluetoothManager manager;
    private final UUID service;
    private final UUID write;
    private final UUID notify;
    /** The lock's own thread: connection events and notifications. */
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private final Chunks chunks = new Chunks();
    private volatile BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notifyCharacteristic;

    public BleLock(BluetoothManager manager, String mac, String name, LockCore core) {
        this.manager = manager;
        this.core = core;
        boolean m8 = core.type == 0x50;
        service = UUID.fromString(m8 ? "0000ff12-0000-1000-8000-00805f9b34fb" : "6e400001-b5a3-f393-e0a9-e50e24dcca9e");
        write = UUID.fromString(m8 ? "0000ff01-0000-1000-8000-00805f9b34fb" : "6e400002-b5a3-f393-e0a9-e50e24dcca9e");
        notify = UUID.fromString(m8 ? "0000ff02-0000-1000-8000-00805f9b34fb" : "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        device = manager.getAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** The advertising packet: flags, then the manufacturer data (AD type 0xFF), zero-filled to 62 bytes. */
    public byte[] scanRecord() {
        byte[] adv = core.advertisement();
        byte[] record = new byte[62];
        System.arraycopy(new byte[] {2, 1, 6, (byte) (adv.length + 1), (byte) 0xFF}, 0, record, 0, 5);
        System.arraycopy(adv, 0, record, 5, adv.length);
        return record;
    }

    /** A central connects: one link at a time, a fresh GATT service for it, connected a moment later. */
    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        BluetoothGattService svc = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        svc.addCharacteristic(new BluetoothGattCharacteristic(write,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(notify,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        svc.addCharacteristic(n);
        shadowOf(newGatt).addDiscoverableService(svc);
        final BluetoothGattCallback appCallback = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(new Tap(appCallback));
        radio.execute(() -> {
            sleep(CONNECT_DELAY_MS);
            synchronized (this) {
                if (gatt != null) {
                    drop();
                }
                gatt = newGatt;
                app = appCallback;
                notifyCharacteristic = n;
                chunks.reset();
                linked(true);
            }
            appCallback.onConnectionStateChange(newGatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** Ends the link once the app has closed its GATT client (the shadow only flips a flag). */
    synchronized void checkLink() {
        if (gatt != null && shadowOf(gatt).isClosed()) {
            drop();
        }
    }

    private void drop() {
        linked(false);
        gatt = null;
        chunks.reset();
        core.disconnected();
    }

    /** What BluetoothManager.getConnectionState reports for this device. */
    private void linked(boolean up) {
        List<?> devices = ReflectionHelpers.getStaticField(ShadowBluetoothManager.class, "bleDevices");
        synchronized (devices) {
            devices.removeIf(d -> device.equals(ReflectionHelpers.callInstanceMethod(d, "device")));
        }
        if (up) {
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        }
    }

    private void onWrite(BluetoothGatt from, byte[] value) {
        if (from != gatt) {
            return;
        }
        if (value.length == 1 && chunks.empty()) {
            return; // the heartbeat byte (0x55): keeps the link, is not a frame, gets no reply
        }
        byte[] frame = chunks.add(value);
        if (frame != null) {
            radio.execute(() -> {
                sleep(REPLY_DELAY_MS);
                if (from == gatt) {
                    answer(frame);
                }
            });
        }
    }

    /** Runs the core on a whole request and notifies its reply, if any. */
    protected void answer(byte[] request) {
        byte[] reply = core.onFrame(request);
        if (reply != null) {
            notifyFrame(reply);
        }
    }

    /** Sends a frame to the app as notifications of CHUNK bytes, as onCharacteristicChanged delivers them. */
    protected void notifyFrame(byte[] frame) {
        for (int off = 0; off < frame.length; off += CHUNK) {
            notifyCharacteristic.setValue(Arrays.copyOfRange(frame, off, Math.min(frame.length, off + CHUNK)));
            app.onCharacteristicChanged(gatt, notifyCharacteristic);
        }
    }

    void stop() {
        radio.shutdownNow();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reassembles written chunks: bytes 0..1 give the frame length - 2; padding past the frame is dropped. */
    public static final class Chunks {
        private byte[] buf;
        private int pos;

        boolean empty() {
            return buf == null;
        }

        void reset() {
            buf = null;
            pos = 0;
        }

        /** The whole frame once its last chunk is in, else null. */
        public byte[] add(byte[] chunk) {
            if (buf == null) {
                if (chunk.length < 2) {
                    return null;
                }
                buf = new byte[(int) LockCore.le(chunk, 0, 2) + 2];
            }
            int n = Math.min(buf.length - pos, chunk.length);
            System.arraycopy(chunk, 0, buf, pos, n);
            pos += n;
            if (pos < buf.length) {
                return null;
            }
            byte[] frame = buf;
            reset();
            return frame;
        }
    }

    /** Receives what the app writes. */
    private final class Tap extends GattTap {
        Tap(BluetoothGattCallback app) {
            super(app);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            onWrite(g, ch.getValue().clone());
            app.onCharacteristicWrite(g, ch, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }
    }
}
