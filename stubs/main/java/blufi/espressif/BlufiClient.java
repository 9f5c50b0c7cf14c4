/*
 * Stand-in for the Espressif BluFi client library (lib-blufi, blufi.espressif.BlufiClient), which
 * no registry serves. Called members only, as blufi.espressif.api.BluFiMgr uses them.
 *
 * Robolectric has no radio, so the client does not reach a device over the air: the device it
 * connects to must be in range in BlufiRadio (registered by a test or host by MAC address), and
 * the device's answers come from there. The BluetoothGatt handed to the callbacks is the one
 * BluetoothDevice.connectGatt returns (under Robolectric a shadowed object; requestMtu on it
 * reports onMtuChanged through this client). The link's events are driven from BlufiRadio:
 * - connect: a device not in range never answers, reported as status 133 (0x85) and
 *   disconnected; a device in range connects, its BluFi service (0xFFFF, write 0xFF01, notify
 *   0xFF02) is discovered and onGattPrepared follows.
 * - postCustomData: goes to the device's CustomDataHandler; its reply arrives as custom data.
 * - requestDeviceWifiScan: the device reports the networks it sees.
 * - a device that drops the link is reported as GATT_SUCCESS + STATE_DISCONNECTED; a closed
 *   client reports nothing more.
 * Every write and reply takes one BLE connection interval per packet (packet size from the
 * MTU), and events are delivered on pool threads, so a listener that blocks does not hold up
 * the next event.
 */
package blufi.espressif;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import blufi.espressif.response.BlufiScanResult;

public class BlufiClient {
    private static final String TAG = "BlufiClient";

    private static final UUID SERVICE_UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Status Android reports when a connection attempt gets no answer. */
    private static final int GATT_CONNECT_NO_ANSWER = 0x85;
    /** Bytes per write with the default ATT MTU of 23. */
    private static final int DEFAULT_PACKAGE_LENGTH = 20;
    /** BluFi frame header bytes taken from each packet after an MTU exchange. */
    private static final int FRAME_HEADER_LENGTH = 4;
    /** One BLE connection interval: the air time of one packet. */
    private static final long PACKET_INTERVAL_MS = 15;

    private static final ExecutorService AIR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "blufi-air");
        t.setDaemon(true);
        return t;
    });

    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final Object mWriteLock = new Object();
    private volatile BluetoothGattCallback mUserGattCallback;
    private volatile BlufiCallback mUserBlufiCallback;
    private volatile BluetoothGatt mGatt;
    private volatile BluetoothGattCharacteristic mWriteChar;
    private volatile BlufiRadio.Device mRadioDevice;
    private volatile boolean mLinkUp;
    private volatile boolean mClosed;
    private volatile int mPackageLengthLimit = DEFAULT_PACKAGE_LENGTH;

    /** Receives the GATT events of the link and passes them on, until the client is closed. */
    private final BluetoothGattCallback mInnerGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothGattCallback user = mUserGattCallback;
            if (!mClosed && user != null) {
                user.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCallback user = mUserGattCallback;
            if (!mClosed && user != null) {
                user.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BluetoothGattCallback user = mUserGattCallback;
            if (!mClosed && user != null) {
                user.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (mClosed) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mPackageLengthLimit = mtu - FRAME_HEADER_LENGTH;
            }
            BluetoothGattCallback user = mUserGattCallback;
            if (user != null) {
                user.onMtuChanged(gatt, mtu, status);
            }
        }
    };

    public BlufiClient(Context context, BluetoothDevice device) {
        mContext = context;
        mDevice = device;
    }

    public void setGattCallback(BluetoothGattCallback callback) {
        mUserGattCallback = callback;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        mUserBlufiCallback = callback;
    }

    public void setPostPackageLengthLimit(int lengthLimit) {
        mPackageLengthLimit = lengthLimit;
    }

    public void connect() {
        AIR.execute(() -> {
            BluetoothGatt gatt = mDevice.connectGatt(mContext, false, mInnerGattCallback);
            mGatt = gatt;
            if (mClosed) {
                gatt.close();
                return;
            }
            BlufiRadio.Device device = BlufiRadio.find(mDevice.getAddress());
            if (device == null) {
                Log.d(TAG, "no answer from " + mDevice.getAddress());
                mInnerGattCallback.onConnectionStateChange(gatt, GATT_CONNECT_NO_ANSWER, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            mRadioDevice = device;
            mLinkUp = true;
            device.attach(this);
            mInnerGattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            if (!mLinkUp || mClosed) {
                return;
            }

            BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic writeChar = new BluetoothGattCharacteristic(WRITE_UUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notifyChar = new BluetoothGattCharacteristic(NOTIFY_UUID,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notifyChar.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(writeChar);
            service.addCharacteristic(notifyChar);
            mWriteChar = writeChar;
            mInnerGattCallback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);
            if (!mLinkUp || mClosed) {
                return;
            }

            BlufiCallback callback = mUserBlufiCallback;
            if (callback != null) {
                callback.onGattPrepared(this, gatt, service, writeChar, notifyChar);
            }
        });
    }

    public void postCustomData(final byte[] data) {
        AIR.execute(() -> {
            BlufiCallback callback = mUserBlufiCallback;
            BlufiRadio.Device device = mRadioDevice;
            if (device == null || !send(data.length)) {
                if (!mClosed && callback != null) {
                    callback.onPostCustomDataResult(this, BlufiCallback.CODE_WRITE_DATA_FAILED, data);
                }
                return;
            }
            if (callback != null) {
                callback.onPostCustomDataResult(this, BlufiCallback.STATUS_SUCCESS, data);
            }
            byte[] reply = device.onCustomData(data);
            if (reply != null && receive(reply.length) && callback != null) {
                callback.onReceiveCustomData(this, BlufiCallback.STATUS_SUCCESS, reply);
            }
        });
    }

    public void requestDeviceWifiScan() {
        AIR.execute(() -> {
            BlufiCallback callback = mUserBlufiCallback;
            BlufiRadio.Device device = mRadioDevice;
            if (device == null || !send(1)) {
                if (!mClosed && callback != null) {
                    callback.onDeviceScanResult(this, BlufiCallback.CODE_WRITE_DATA_FAILED, new ArrayList<BlufiScanResult>());
                }
                return;
            }
            List<BlufiScanResult> results = device.scanWifi();
            // Each entry goes out as length, RSSI and SSID bytes.
            int length = 0;
            for (BlufiScanResult r : results) {
                length += 2 + r.getSsid().getBytes(StandardCharsets.UTF_8).length;
            }
            if (receive(length) && callback != null) {
                callback.onDeviceScanResult(this, BlufiCallback.STATUS_SUCCESS, results);
            }
        });
    }

    /** Closes the link. Nothing is reported after a close. */
    public void close() {
        mClosed = true;
        mLinkUp = false;
        BlufiRadio.Device device = mRadioDevice;
        if (device != null) {
            device.detach(this);
        }
        BluetoothGatt gatt = mGatt;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /** The device ended the link. */
    void onLinkLost() {
        if (mClosed || !mLinkUp) {
            return;
        }
        mLinkUp = false;
        final BluetoothGatt gatt = mGatt;
        AIR.execute(() -> mInnerGattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED));
    }

    /** The device sent an error frame. */
    void onDeviceError(final int errCode) {
        if (mClosed || !mLinkUp) {
            return;
        }
        AIR.execute(() -> {
            BlufiCallback callback = mUserBlufiCallback;
            if (receive(1) && callback != null) {
                callback.onError(this, errCode);
            }
        });
    }

    /** Writes length bytes to the device, packet by packet; false if the link is or goes down. */
    private boolean send(int length) {
        synchronized (mWriteLock) {
            for (int i = 0; i < packets(length); i++) {
                if (!airtime()) {
                    return false;
                }
                mInnerGattCallback.onCharacteristicWrite(mGatt, mWriteChar, BluetoothGatt.GATT_SUCCESS);
            }
            return true;
        }
    }

    /** Receives length bytes from the device; false if the link is or goes down. */
    private boolean receive(int length) {
        for (int i = 0; i < packets(length); i++) {
            if (!airtime()) {
                return false;
            }
        }
        return true;
    }

    private boolean airtime() {
        if (!isLinked()) {
            return false;
        }
        try {
            Thread.sleep(PACKET_INTERVAL_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return isLinked();
    }

    private boolean isLinked() {
        BlufiRadio.Device device = mRadioDevice;
        return mLinkUp && !mClosed && device != null && device.isLinkedTo(this);
    }

    private int packets(int length) {
        int limit = mPackageLengthLimit > 0 ? mPackageLengthLimit : DEFAULT_PACKAGE_LENGTH;
        return Math.max(1, (length + limit - 1) / limit);
    }
}
