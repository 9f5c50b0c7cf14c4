/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.*), which no registry serves; the members the app calls, including
 * the two the maker added (ESPProvisionManager.scanBleNull, ESPDevice.sendParameters).
 * Constants: transport, security, the device's provisioning failure reasons, and the event
 * types of DeviceConnectionEvent.
 */
package com.espressif.provisioning;

public class ESPConstants {
    public enum TransportType {
        TRANSPORT_BLE
    }

    public enum SecurityType {
        SECURITY_0,
        SECURITY_1
    }

    public enum ProvisionFailureReason {
        AUTH_FAILED,
        NETWORK_NOT_FOUND,
        DEVICE_DISCONNECTED,
        UNKNOWN
    }

    public static final short EVENT_DEVICE_CONNECTED = 1;
    public static final short EVENT_DEVICE_CONNECTION_FAILED = 2;
    public static final short EVENT_DEVICE_DISCONNECTED = 3;
}
