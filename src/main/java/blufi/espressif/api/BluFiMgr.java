package blufi.espressif.api;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;

/**
 * BluFi连接管理: holds the one BluFi link of the app (the safe lock) over a BlufiClient.
 */
public class BluFiMgr {

    private final String TAG = "BluFiMgr";

    /**
     * Package length used when the MTU exchange fails: the default ATT MTU of 23 leaves 20 bytes
     * per write.
     */
    private static final int DEFAULT_PACKAGE_LENGTH = 20;

    private static BluFiMgr _this = null;

    protected Context _context = null;
    private volatile BlufiClient mBlufiClient;
    /**
     * Set from the GATT connection state, cleared by disconnectGatt.
     */
    private volatile boolean mConnected = false;

    public static BluFiMgr getInstance(Context arContext) {
        if (_this == null)
            _this = new BluFiMgr(arContext);
        return _this;
    }

    private BluFiMgr(Context arContext) {
        _context = arContext;
    }

    /**
     * Opens a new link to the device. A link still open is closed first. The GATT events reach
     * gattCallback and the BluFi events blufiCallback.
     */
    public void connect(BluetoothDevice device, final BluetoothGattCallback gattCallback, BlufiCallback blufiCallback) {
        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }
        mConnected = false;
        Log.d(TAG, "connect " + device.getAddress());
        mBlufiClient = new BlufiClient(_context, device);
        mBlufiClient.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                mConnected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
                gattCallback.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                gattCallback.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                gattCallback.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                gattCallback.onMtuChanged(gatt, mtu, status);
            }
        });
        mBlufiClient.setBlufiCallback(blufiCallback);
        mBlufiClient.connect();
    }

    public boolean isConnect() {
        return mBlufiClient != null && mConnected;
    }

    public void setPostPackageLengthLimit() {
        BlufiClient client = mBlufiClient;
        if (client != null) {
            client.setPostPackageLengthLimit(DEFAULT_PACKAGE_LENGTH);
        }
    }

    /**
     * Closes the link. No GATT event follows a close.
     */
    public void disconnectGatt() {
        mConnected = false;
        BlufiClient client = mBlufiClient;
        mBlufiClient = null;
        if (client != null) {
            Log.d(TAG, "disconnectGatt");
            client.close();
        }
    }

    public void sendBluFiCustomData(byte[] data) {
        BlufiClient client = mBlufiClient;
        if (client != null) {
            client.postCustomData(data);
        }
    }

    public void requestDeviceWifiScan() {
        BlufiClient client = mBlufiClient;
        if (client != null) {
            client.requestDeviceWifiScan();
        }
    }
}
