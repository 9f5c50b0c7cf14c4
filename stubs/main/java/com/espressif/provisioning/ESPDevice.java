/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.ESPDevice), which no registry serves: the phone's handle on one
 * provisioning device found in a scan. Called members only, including the maker-added
 * sendParameters(String, ResponseListener).
 *
 * Robolectric has no radio: the device behind the handle lives in EspRadio (registered there by
 * a test or host) and answers from there. Work runs on one background thread in call order, as
 * over a GATT link; link results are posted on the default EventBus as DeviceConnectionEvent,
 * the others reach the listeners.
 */
package com.espressif.provisioning;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.espressif.provisioning.listeners.ProvisionListener;
import com.espressif.provisioning.listeners.ResponseListener;
import com.espressif.provisioning.listeners.WiFiScanListener;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ESPDevice {
    private static final String TAG = "ESPDevice";

    private final ESPProvisionManager manager;
    private final EspRadio.Device device;
    private final BluetoothDevice bluetoothDevice;
    private final WiFiAccessPoint wifiDevice;
    /** The app never sets a proof of possession. */
    private String proofOfPossession;

    ESPDevice(ESPProvisionManager manager, EspRadio.Device device, BluetoothDevice bluetoothDevice) {
        this.manager = manager;
        this.device = device;
        this.bluetoothDevice = bluetoothDevice;
        this.wifiDevice = new WiFiAccessPoint(device.getName(), device.getRssi());
    }

    public String getDeviceName() {
        return device.getName();
    }

    /** For a BLE device: its name and the RSSI of its advertisement when it was found. */
    public WiFiAccessPoint getWifiDevice() {
        return wifiDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public String getPrimaryServiceUuid() {
        return device.getServiceUuid();
    }

    public ESPConstants.TransportType getTransportType() {
        return ESPConstants.TransportType.TRANSPORT_BLE;
    }

    public ESPConstants.SecurityType getSecurityType() {
        return device.requiresProofOfPossession() ? ESPConstants.SecurityType.SECURITY_1 : ESPConstants.SecurityType.SECURITY_0;
    }

    public String getProofOfPossession() {
        return proofOfPossession;
    }

    /** Connects to the given device's service; the result is posted as a DeviceConnectionEvent. */
    public void connectBLEDevice(final BluetoothDevice bluetoothDevice, String primaryServiceUuid) {
        final UUID service = UUID.fromString(primaryServiceUuid);
        manager.setEspDevice(this);
        EspRadio.BLE.execute(() -> {
            EspRadio.Device target = EspRadio.find(bluetoothDevice.getAddress());
            boolean connected = target != null && target.link(service);
            Log.d(TAG, "connect " + bluetoothDevice.getAddress() + ": " + connected);
            EventBus.getDefault().post(new DeviceConnectionEvent(connected
                    ? ESPConstants.EVENT_DEVICE_CONNECTED : ESPConstants.EVENT_DEVICE_CONNECTION_FAILED));
        });
    }

    public void connectToDevice() {
        connectBLEDevice(bluetoothDevice, getPrimaryServiceUuid());
    }

    public void disconnectDevice() {
        EspRadio.BLE.execute(() -> {
            if (device.unlink()) {
                EventBus.getDefault().post(new DeviceConnectionEvent(ESPConstants.EVENT_DEVICE_DISCONNECTED));
            }
        });
    }

    public void scanNetworks(final WiFiScanListener listener) {
        EspRadio.BLE.execute(() -> {
            if (!device.isLinked()) {
                listener.onWiFiScanFailed(new RuntimeException("Device is not connected"));
                return;
            }
            listener.onWifiListReceived(device.scanWifi());
        });
    }

    public void sendDataToCustomEndPoint(final String path, final byte[] data, final ResponseListener listener) {
        EspRadio.BLE.execute(() -> {
            if (!device.isLinked()) {
                listener.onFailure(new RuntimeException("Device is not connected"));
                return;
            }
            byte[] reply = device.onEndpointData(path, data);
            if (reply == null) {
                listener.onFailure(new RuntimeException("No endpoint " + path + " on the device"));
            } else {
                listener.onSuccess(reply);
            }
        });
    }

    /** Sends the device its parameters (a JSON text) on its parameter endpoint. */
    public void sendParameters(final String json, final ResponseListener listener) {
        EspRadio.BLE.execute(() -> {
            if (!device.isLinked()) {
                listener.onFailure(new RuntimeException("Device is not connected"));
                return;
            }
            listener.onSuccess(device.onParameters(json.getBytes(StandardCharsets.UTF_8)));
        });
    }

    /** Session, Wi-Fi config, apply, then the device's station state. */
    public void provision(final String ssid, final String passphrase, final ProvisionListener listener) {
        EspRadio.BLE.execute(() -> {
            if (!device.isLinked() || !device.acceptsSession(proofOfPossession)) {
                listener.createSessionFailed(new RuntimeException("Failed to create session"));
                return;
            }
            if (!device.setWifiConfig(ssid, passphrase)) {
                listener.wifiConfigFailed(new RuntimeException("Device rejected the Wi-Fi config"));
                return;
            }
            listener.wifiConfigSent();
            EspRadio.WifiState state = device.isLinked() ? device.applyWifiConfig() : null;
            if (state == null) {
                listener.wifiConfigApplyFailed(new RuntimeException("Device did not apply the Wi-Fi config"));
                return;
            }
            listener.wifiConfigApplied();
            if (!device.isLinked()) {
                listener.onProvisioningFailed(new RuntimeException("Device disconnected"));
                return;
            }
            switch (state) {
                case CONNECTED:
                    listener.deviceProvisioningSuccess();
                    break;
                case AUTH_ERROR:
                    listener.provisioningFailedFromDevice(ESPConstants.ProvisionFailureReason.AUTH_FAILED);
                    break;
                default:
                    listener.provisioningFailedFromDevice(ESPConstants.ProvisionFailureReason.NETWORK_NOT_FOUND);
                    break;
            }
        });
    }
}
