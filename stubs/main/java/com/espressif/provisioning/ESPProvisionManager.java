/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.ESPProvisionManager), which no registry serves. Called members
 * only, including the maker-added scanBleNull(QRCodeScanListener).
 *
 * Robolectric has no radio: a scan reports the devices a test or host has brought in range in
 * EspRadio, each once per scan, on a background thread. With Bluetooth off (or no adapter) the
 * scan fails.
 */
package com.espressif.provisioning;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.espressif.provisioning.listeners.QRCodeScanListener;

public class ESPProvisionManager {
    private static ESPProvisionManager instance;

    private final Context context;
    private volatile ESPDevice espDevice;

    private ESPProvisionManager(Context context) {
        this.context = context;
    }

    public static synchronized ESPProvisionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ESPProvisionManager(context);
        }
        return instance;
    }

    /** Scans for provisioning devices without a QR code; each one found is reported. */
    public void scanBleNull(final QRCodeScanListener listener) {
        EspRadio.BLE.execute(() -> {
            BluetoothAdapter adapter = adapter();
            if (adapter == null || !adapter.isEnabled()) {
                listener.onFailure(new RuntimeException("Bluetooth is not enabled"));
                return;
            }
            for (EspRadio.Device device : EspRadio.devicesInRange()) {
                listener.deviceDetected(new ESPDevice(this, device, adapter.getRemoteDevice(device.getAddress())));
            }
        });
    }

    /** The device last asked to connect, or null. */
    public ESPDevice getEspDevice() {
        return espDevice;
    }

    void setEspDevice(ESPDevice device) {
        espDevice = device;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }
}
